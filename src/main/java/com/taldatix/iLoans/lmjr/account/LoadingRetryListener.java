/*
 * Retry callback for a MoreFragment's loading view: it shows a loading message on the owner's
 * loadingView and queues a UserJobs.GetUserInfo job with argument 29 on the app's job manager.
 */
package com.taldatix.iLoans.lmjr.account;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.UserJobs;
import com.taldatix.iLoans.lmjr.view.LoadingView;

class LoadingRetryListener implements LoadingView.RetryListener {
    final MoreFragment owner;

    LoadingRetryListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        owner.loadingView.showMessageOnly("加载中...");
        UserJobs.GetUserInfo job = new UserJobs.GetUserInfo(29);
        AppContent.getInstance().getJobManager().addJob(job);
    }
}
