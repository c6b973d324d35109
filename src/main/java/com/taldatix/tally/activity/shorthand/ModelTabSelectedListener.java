package com.taldatix.tally.activity.shorthand;

import android.support.design.widget.TabLayout;

class ModelTabSelectedListener implements TabLayout.a_2 {

    final ModelActivity activity;

    ModelTabSelectedListener (ModelActivity modelActivity) {
        this.activity = modelActivity;
    }

    /**
     * Stores tab.c() in selectedTab and scrolls the pager to that page with animation.
     */
    @Override
    public void a(TabLayout.d tab) {
        activity.selectedTab = tab.c();
        activity.viewPager.setCurrentItem(activity.selectedTab, true);
    }

    @Override
    public void b(TabLayout.d tab) {

    }

    @Override
    public void c(TabLayout.d tab) {

    }
}
