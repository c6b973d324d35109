/*
 * A TextView styled as a red, rounded count badge that starts hidden and sits at the top right
 * inside a FrameLayout. setTargetView places it over another view, wrapping that view in a new
 * FrameLayout when its parent is not one. setBadgeCount updates the text and shows the badge only
 * for positive counts.
 */
package com.taldatix.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count bubble laid over a target view; hidden while the count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(9 * density);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
        setMinWidth((int) (18 * density));
        // Calls the superclass directly so the text is centered; once layout params exist, the
        // override below would move the badge instead.
        super.setGravity(Gravity.CENTER);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setVisibility(View.GONE);
    }

    /**
     * Where the badge sits over its target, once placed; before that, the text gravity.
     */
    @Override
    public void setGravity(int gravity) {
        // The constructor always sets FrameLayout params, so after construction this call
        // positions the badge and no longer changes the text gravity.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        } else {
            super.setGravity(gravity);
        }
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // A count of zero or below hides the badge, but the text is still updated.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the badge over the target: in its FrameLayout parent, or in a FrameLayout that takes the
     * target's place.
     */
    public void setTargetView(View target) {
        // A view can have only one parent, so the badge leaves any earlier target first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The wrapper takes the target's index and layout params, so the surrounding layout stays
        // the same. The badge is added after the target so it draws on top.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
        parent.addView(frame, index, params);
    }
}
