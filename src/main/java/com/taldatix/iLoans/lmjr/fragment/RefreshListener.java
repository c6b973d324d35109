/*
 * Starts a reload on pull-to-refresh by queueing a 301 job with argument 1 and marking the owner
 * as reloading.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.MessageJobs;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MessageFragment owner;

    RefreshListener(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshLayout.setRefreshing(true);
        // A second pull while a reload is pending is ignored unless no rows are shown yet.
        if (!owner.reloading || owner.messages.size() == 0) {
            owner.reloading = true;
            MessageJobs m = new MessageJobs(301, "1");
            AppContent.getInstance().getJobManager().addJob(m);
        }
    }
}
