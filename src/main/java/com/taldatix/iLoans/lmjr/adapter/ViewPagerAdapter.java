/*
 * PagerAdapter over a fixed list of views that can optionally loop. When looping with more than
 * one view, getCount reports Integer.MAX_VALUE and instantiateItem maps each position onto the
 * list by modulo, so the pager can keep scrolling in one direction. destroyItem leaves pages in
 * place, so instantiateItem detaches a view from any current parent before adding it.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {


    private List<View> views;

    private boolean looping;

    public ViewPagerAdapter(List<View> views, boolean looping) {
        this.views = views;
        this.looping = looping;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        // Looping with 1 view gives 1 and looping with 3 views gives Integer.MAX_VALUE. A null or
        // empty list also gives Integer.MAX_VALUE when looping. Without looping, the count is the
        // list size, or 0 for null.
        return looping ? views != null && views.size() == 1 ? views.size() : Integer.MAX_VALUE : views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 取出对应位置的页面，若已有父容器则先从父容器中移除
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object result;
        // For a null or empty list, no page is added and null is returned.
        if (views != null && views.size() > 0) {
            // With 3 views, position 7 maps to view 1.
            position = position % views.size();
            ViewGroup parent = (ViewGroup) views.get(position).getParent();
            // A View may have only one parent; adding it while it is still attached throws
            // IllegalStateException, which can happen when the same view comes back at another
            // looped position.
            if (parent != null) {
                parent.removeView(views.get(position));
            }
            container.addView(views.get(position));
            result = views.get(position);
        } else {
            result = null;
        }
        return result;
    }


}
