package com.taldatix.tally.activity.remember;

import android.support.design.widget.TabLayout;

class RememberTabListener implements TabLayout.a_2 {
    final RememberActivity activity;
    RememberTabListener(RememberActivity activity){
        this.activity = activity;
    }

    /**
     * Copies tab.c() into currentIndex and scrolls the pager there, keeping the two in step.
     */
    @Override
    public void a(TabLayout.d tab) {
        activity.currentIndex = tab.c();
        activity.viewPager.setCurrentItem(activity.currentIndex,true);
    }

    @Override
    public void b(TabLayout.d tab) {

    }

    @Override
    public void c(TabLayout.d tab) {

    }
}
