/*
 * Refresh listener used for the first product load. It marks a reload as pending, clears firstLoad
 * and queues a page-1 list job. InvestListFragment's result handlers clear reloadPending again.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.CommonJobs;

class InvestRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final InvestListFragment fragment;

    InvestRefreshListener(InvestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!this.fragment.reloadPending) {
            this.fragment.reloadPending = true;
            this.fragment.firstLoad = false;
            CommonJobs.InvestListJob job = new CommonJobs.InvestListJob(1, null, 504);
            AppContent.getInstance().getJobManager().addJob(job);
        } else {
            // While a reload is still pending, a further call only hides the spinner.
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
