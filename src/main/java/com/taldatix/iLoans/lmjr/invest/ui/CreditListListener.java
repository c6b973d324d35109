/*
 * Drives paging for MyLendFragment's list. Reaching the end of the list queues a job for the next
 * page of records. The fragment's shared page and loadingMore fields guard that request, and the
 * fragment's job result handlers reset loadingMore.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.widget.AbsListView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.iLoans.lmjr.view.ListView;
import com.taldatix.lib.util.NetworkUtil;

class CreditListListener implements ListView.ScrollCallback {
    final MyLendFragment fragment;

    CreditListListener(MyLendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollPosition(int position) {
        // Every reported scroll position shows the footer with the no-data text, and onEndReached
        // may later replace that text.
        this.fragment.listView.setFooterVisible(true, "暂无数据");
    }

    @Override
    public void onEndReached(AbsListView listView, int position) {
        if (NetworkUtil.isConnected(this.fragment.getActivity())) {
            // Because page starts at 1, this branch is skipped only while loadingMore is set. The
            // pre-increment means page 1 becomes a request for page 2.
            if ((this.fragment.page > 0) && (!this.fragment.loadingMore)) {
                this.fragment.loadingMore = true;
                InvestJob job = new InvestJob(413, ++this.fragment.page);
                AppContent.getInstance().getJobManager().addJob(job);
            } else {
                this.fragment.listView.setFooterVisible(true, "已加载完成");
            }
        } else
            Toast.makeText(this.fragment.getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
    }
}
