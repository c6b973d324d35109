/*
 * Swipe handler that InvestListFragment installs last. When no reload is pending, it logs the flag
 * and starts a page-1 list job; otherwise it only stops the spinner. Unlike InvestRefreshListener,
 * it leaves firstLoad unchanged.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.lib.util.Logger;

class LogRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final InvestListFragment fragment;

    LogRefreshListener(InvestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!this.fragment.reloadPending) {
            this.fragment.reloadPending = true;
            Logger.logLong("lend:  " + this.fragment.reloadPending);
            CommonJobs.InvestListJob job = new CommonJobs.InvestListJob(1, null, 504);
            AppContent.getInstance().getJobManager().addJob(job);
        } else {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
