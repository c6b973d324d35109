/*
 * Load-more trigger for TradingRecordFragment. When the list's end is reached and the network is
 * up, it queues a FundJob with code 354 for page pageIndex + 1; for example, pageIndex 2 asks for
 * page 3. Scroll positions are ignored.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.widget.AbsListView;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.iLoans.lmjr.view.ListView;
import com.taldatix.lib.util.NetworkUtil;

class TradingRecordLoadMoreListener implements ListView.ScrollCallback {

    final TradingRecordFragment owner;

    TradingRecordLoadMoreListener(TradingRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollPosition(int scrollTop) {

    }

    @Override
    public void onEndReached(AbsListView view, int firstVisibleItem) {
        if (NetworkUtil.isNetworkAvailable(owner.getActivity())) {
            FundJob job = new FundJob(354, null, owner.pageIndex + 1);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }
}
