/*
 * Swipe-to-refresh handler for MyLendFragment. It restarts paging at page 1 and queues a job, and
 * sets the shared refreshing flag so the response handler clears the old rows first.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.InvestJob;

class CreditRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyLendFragment fragment;

    CreditRefreshListener(MyLendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Repeat refreshes are dropped until MyLendFragment's result handlers clear the flag.
        if (!this.fragment.refreshing) {
            this.fragment.refreshing = true;
            this.fragment.page = 1;
            InvestJob job = new InvestJob(413, this.fragment.page);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }
}
