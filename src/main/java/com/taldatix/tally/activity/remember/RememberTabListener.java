package com.taldatix.tally.activity.remember;

import android.support.design.widget.TabLayout;

class RememberTabListener implements TabLayout.OnTabSelectedListener {
    final RememberActivity activity;
    RememberTabListener(RememberActivity activity){
        this.activity = activity;
    }

    /**
     * Copies tab.getPosition() into currentIndex and scrolls the pager there, keeping the two in step.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.currentIndex = tab.getPosition();
        activity.viewPager.setCurrentItem(activity.currentIndex,true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
