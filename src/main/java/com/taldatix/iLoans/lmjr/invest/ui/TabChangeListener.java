/*
 * Keeps TargetDetailFragment's pager in step with its tabs: choosing a tab stores its position in
 * the owner's selectedTab and scrolls the pager there with animation, while unselect and reselect
 * do nothing.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.design.widget.TabLayout;

class TabChangeListener implements TabLayout.OnTabSelectedListener {
	final TargetDetailFragment owner;

	TabChangeListener(TargetDetailFragment targetDetailFragment) {
		owner = targetDetailFragment;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		owner.selectedTab = tab.getPosition();
		owner.viewPager.setCurrentItem(owner.selectedTab, true);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
