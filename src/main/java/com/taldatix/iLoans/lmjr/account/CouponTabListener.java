/*
 * Keeps RateCouponFragment's pager in step with its tabs: selecting a tab stores its position in
 * the host's selectedTab, and the pager scrolls there with animation. Only tab 0 also resizes the
 * pager to full width and to the screen height less 132. Unselect and reselect do nothing.
 */
package com.taldatix.iLoans.lmjr.account;

import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taldatix.lib.util.DensityUtil;

class CouponTabListener implements TabLayout.OnTabSelectedListener {

    final RateCouponFragment host;

    CouponTabListener(RateCouponFragment host) {
        this.host = host;
    }

    @Override public void onTabSelected(TabLayout.Tab tab) {
        host.selectedTab = tab.getPosition();
        host.viewPager.setCurrentItem(host.selectedTab, true);

        if (host.selectedTab == 0) {
            host.viewPager.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.getScreenHeight(host.getActivity()) - 132));
        }

    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override public void onTabReselected(TabLayout.Tab tab) {

    }

}
