/*
 * A ListView that always carries one inflated footer row for a load-more or empty message, and
 * hands its scroll events to a ListViewScrollListener. That listener writes lastVisibleIndex and
 * calls the registered ScrollCallback. Footer visibility is set both by callers, through
 * setEmptyMessage and setFooterVisible, and by the scroll listener as rows come and go. The
 * constructor chain ends in the three-argument constructor, which builds the footer and installs
 * the listener. While autoAnimate is on, each size change reapplies the item layout animation.
 */
package com.taldatix.iLoans.lmjr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.TextView;

import com.taldatix.iLoans.lmjr.R;

import java.util.List;

public class ListView extends android.widget.ListView {
    /**
     * Package-visible so ListViewScrollListener can hide it directly while scrolling.
     */
    View footerView;
    /**
     * Written by the scroll listener on each onScroll as firstVisibleItem + visibleItemCount - 1,
     * and read back when scrolling goes idle.
     */
    int lastVisibleIndex;
    private TextView footerText;
    private boolean autoAnimate;

    public ListView(Context context) {
        this(context, null);
    }

    public ListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Defaults to true, so the first size change applies the layout animation unless
        // setAutoAnimate(false) is called before layout.
        autoAnimate = true;

        footerView = LayoutInflater.from(context).inflate(R.layout.load_more_layout, null);

        footerText = (TextView) footerView.findViewById(R.id.load_more);

        // Added in the constructor, before a caller can set an adapter, so the footer row is
        // present whatever adapter is used later.
        addFooterView(footerView);

        // The listener keeps this view and reads its package fields footerView, lastVisibleIndex
        // and scrollCallback.
        setOnScrollListener(new ListViewScrollListener(this));

    }

    public void applyLayoutAnimation() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.list_item_anim);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // setDelay is a fraction of the item animation's duration, so 1 starts each row one full
        // animation length after the one before it.
        controller.setDelay(1);
        setLayoutAnimation(controller);
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Null until setScrollCallback is called; the scroll listener checks for null before each
     * call.
     */
    ScrollCallback scrollCallback;

    public void setFooterText(String text) {
        footerText.setText(text);
    }

    public void setEmptyMessage(List list, String message) {

        // A null or empty list shows the footer with the message, and any non-empty list hides it.
        if (list != null && list.size() > 0) {

            footerView.setVisibility(GONE);

        } else {
            footerText.setText(message);
            footerView.setVisibility(VISIBLE);
        }
    }

    public void setAutoAnimate(boolean autoAnimate) {
        this.autoAnimate = autoAnimate;
    }

    public void setFooterVisible(boolean footeVisible, String text) {
        if (footeVisible) {
            footerText.setText(text);
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    /**
     * Size changes include the first layout from zero size, so with autoAnimate on, the rows
     * animate in when the list first appears.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (autoAnimate) {
            applyLayoutAnimation();
        }
    }

    /**
     * onEndReached fires when scrolling stops with the last adapter row visible; onScrollPosition
     * fires while the last visible index is 0 or less.
     */
    public interface ScrollCallback {
        public void onEndReached(AbsListView view, int lastVisibleIndex);

        public void onScrollPosition(int lastVisibleIndex);
    }
}
