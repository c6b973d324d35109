/*
 * Tab listener for ModelActivity that keeps the pager and the activity's selectedTab in step with
 * the tab the user picks; unselect and reselect events do nothing.
 */
package com.taldatix.tally.activity.shorthand;

import android.support.design.widget.TabLayout;

class ModelTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final ModelActivity activity;

    ModelTabSelectedListener (ModelActivity modelActivity) {
        this.activity = modelActivity;
    }

    /**
     * Stores tab.getPosition() in selectedTab and scrolls the pager to that page with animation.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getPosition();
        activity.viewPager.setCurrentItem(activity.selectedTab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
