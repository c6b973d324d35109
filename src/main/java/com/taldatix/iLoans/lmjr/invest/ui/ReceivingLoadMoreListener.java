/*
 * Scroll callback that ReceivingLoanListFragment attaches in onResume to load further pages. When
 * the list end is reached, it raises owner.page and queues an InvestJob built with 414 and the new
 * page, unless a load is already pending. The fragment's event handlers clear loadingMore and, on
 * an error, undo the page increment.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.widget.AbsListView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.view.ListView;
import com.taldatix.lib.util.NetworkUtil;

class ReceivingLoadMoreListener implements ListView.ScrollCallback {
    final ReceivingLoanListFragment owner;

    ReceivingLoadMoreListener(ReceivingLoanListFragment receivingLoanListFragment) {
        owner = receivingLoanListFragment;
    }

    @Override
    public void onScrollPosition(int position) {
        // The footer is shown with this text on every position callback, whatever the position.
        owner.listView.setFooterVisible(true, "暂无数据");
    }

    @Override
    public void onEndReached(AbsListView view, int scrollState) {
        if (NetworkUtil.isNetworkAvailable(owner.getActivity())) {
            // The loadingMore flag lets only one page request be pending at a time; a second
            // end-of-list callback during a load shows the other footer text instead.
            if (owner.page > 0 && !owner.loadingMore) {
                owner.loadingMore = true;

                // The pre-increment changes page before the job is built, so page 1 becomes a
                // request for page 2.
                InvestJob investJob = new InvestJob(414, ++owner.page);
                AppContent.getInstance().getJobManager().addJob(investJob);
            } else {
                owner.listView.setFooterVisible(true, "已加载完成");
            }
        } else {
            Toast.makeText(owner.getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

}
