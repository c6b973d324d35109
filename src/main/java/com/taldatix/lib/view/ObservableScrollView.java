/*
 * Reports scroll position to a listener as top, bottom or an in-between change, and only takes
 * over touch gestures that move mainly vertically. onInterceptTouchEvent resets the tracked
 * movement on each ACTION_DOWN, adds up the movement on every ACTION_MOVE, and then asks
 * shouldIntercept whether the gesture's axis is vertical. onScrollChanged compares the scroll
 * offset with the first child's measured height to pick which callback to fire.
 */
package com.taldatix.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private float mLastX;
    private float mLastY;
    /**
     * Running totals of absolute movement since the last ACTION_DOWN, so they never decrease
     * within a gesture.
     */
    private float mDistanceX;
    private float mDistanceY;

    private final int DIRECTION_VERTICAL = 0;
    private final int DIRECTION_HORIZONTAL = 1;
    private final int DIRECTION_NO_VALUE = -1;

    /**
     * Holds DIRECTION_NO_VALUE until shouldIntercept fixes an axis, then keeps that axis until the
     * next ACTION_DOWN.
     */
    private int mGestureDirection;
    /**
     * Platform distance in pixels a touch must travel before it counts as a drag, scaled for this
     * device's density.
     */
    private final int mTouchSlop;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs){
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    // Once the gesture passes the touch slop its axis is fixed; only vertical gestures are intercepted.
    private boolean shouldIntercept() {
        if (mDistanceY > mTouchSlop || mDistanceX > mTouchSlop) {
            if (mGestureDirection == DIRECTION_NO_VALUE) {
                // Ties go to horizontal: with a slop of 8 and totals X=12, Y=12, the gesture is
                // fixed as horizontal and never intercepted.
                if (Math.abs(mDistanceY) > Math.abs(mDistanceX)) {
                    mGestureDirection = DIRECTION_VERTICAL;
                } else {
                    mGestureDirection = DIRECTION_HORIZONTAL;
                }
            }
        }

        // With a slop of 8 and totals X=3, Y=10, the axis becomes vertical and this returns true
        // for the rest of the gesture.
        return mGestureDirection == DIRECTION_VERTICAL;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mDistanceX = 0;
                mDistanceY = 0;
                mGestureDirection = DIRECTION_NO_VALUE;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                mDistanceX += Math.abs(currentX - mLastX);
                mDistanceY += Math.abs(currentY - mLastY);
                mLastX = currentX;
                mLastY = currentY;

                break;
        }

        // Both the ScrollView's own decision and the axis check must agree, so horizontal drags
        // stay with the children even when ScrollView would take them.
        return super.onInterceptTouchEvent(ev) && shouldIntercept();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        int scrollViewMeasuredHeight = getHeight();
        View view = getChildAt(0);
        // Expects a child at index 0 and uses its measured height as the full scrollable content
        // height.
        int scrollViewHeight = view.getMeasuredHeight();

        // The top check runs first, so content shorter than the view reports top rather than
        // bottom.
        if (y <= 0) {
            if (scrollViewListener != null) {
                scrollViewListener.onScrollTop();
            }
        } else if ((scrollViewMeasuredHeight + y) >= scrollViewHeight) {
            if (scrollViewListener != null) {
                scrollViewListener.onScrollBottom();
            }
        } else {
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(x, y, oldX, oldY);
            }
        }
    }

    private OnScrollViewListener scrollViewListener = null;

    public void setOnScrollViewListener(OnScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface OnScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollBottom();
        void onScrollTop();
    }

}
