/*
 * Scroll callback for the investment-record list of a TabItemFragment: each reported scroll
 * position sets the owner's list footer to the no-data text, and reaching the end does nothing.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.widget.AbsListView;

import com.taldatix.iLoans.lmjr.view.ListView;

class ListScrollListener implements ListView.ScrollCallback {
	final TabItemFragment owner;

	ListScrollListener(TabItemFragment tabItemFragment) {
		owner = tabItemFragment;
	}

	@Override
	public void onScrollPosition(int i) {
		owner.listView.setFooterText("暂无数据");
	}

	@Override
	public void onEndReached(AbsListView absListView, int i) {
	}

}
