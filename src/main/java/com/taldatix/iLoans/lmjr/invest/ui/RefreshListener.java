/*
 * Pull-to-refresh handler for the investment-record tab of a TabItemFragment. With network it
 * shows the spinner and queues an InvestJob with code 408 for the owner's Borrow;
 * TabItemFragment's 408 handlers stop the spinner. Without network it stops the spinner at once
 * and shows the no-data message.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.lib.util.NetworkUtil;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final TabItemFragment owner;

	RefreshListener(TabItemFragment tabItemFragment) {
		owner = tabItemFragment;
	}

	@Override
	public void onRefresh() {
		owner.refreshLayout.setRefreshing(true);// 设置显示刷新
		if (NetworkUtil.isNetworkAvailable(owner.getActivity())) {
			InvestJob investTaskJob = new InvestJob(408, owner.borrow);
			AppContent.getInstance().getJobManager().addJob(investTaskJob);
		} else {
			owner.refreshLayout.setRefreshing(false);
			owner.listView.setEmptyMessage(owner.records, "暂无数据");
		}
	}
}
