/*
 * Pull-to-refresh handler for TradingRecordFragment. It keeps the spinner showing, and unless a
 * refresh is already outstanding it sets reloading and queues a FundJob with code 354 for page 1.
 * The fragment's response handler then replaces the list.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.FundJob;

class TradingRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TradingRecordFragment owner;

    TradingRecordRefreshListener(TradingRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshLayout.setRefreshing(true);
        // 刷新，只会加载第一页数据，其它页面的数据不进行同步
        if (!owner.reloading) {
            owner.reloading = true;
            FundJob job = new FundJob(354, null, 1);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }
}
