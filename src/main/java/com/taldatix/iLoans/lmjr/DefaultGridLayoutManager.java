/*
 * GridLayoutManager whose only change is that an IndexOutOfBoundsException thrown while laying out
 * children is caught and dropped instead of crashing the app.
 */
package com.taldatix.iLoans.lmjr;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DefaultGridLayoutManager extends GridLayoutManager {
    public DefaultGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DefaultGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public DefaultGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, this layout pass ends early and the children may stay
        // partly laid out until the next pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 忽略布局时可能出现的越界异常
        }
    }
}
