/*
 * Handles pull-to-refresh on the security grid by queuing a SecurityJob, whose code 64 reply stops
 * the spinner. Offline, the spinner stops at once with no message.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.lib.util.NetworkUtil;

class SecurityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SecurityFragment fragment;
    SecurityRefreshListener(SecurityFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onRefresh() {
        fragment.refreshLayout.setRefreshing(true);
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())){
            // There is no pending-job check, so each pull queues another job.
            CommonJobs.SecurityJob job = new CommonJobs.SecurityJob();
            AppContent.getInstance().getJobManager().addJob(job);
        } else {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
