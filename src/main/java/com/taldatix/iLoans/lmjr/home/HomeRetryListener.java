/*
 * Retry handler for the home screen's LoadingView: it shows a loading message and queues a fresh
 * HomeJob, whose result reaches HomeFragment through the same code-61 event handlers.
 */
package com.taldatix.iLoans.lmjr.home;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.iLoans.lmjr.view.LoadingView;

class HomeRetryListener implements LoadingView.RetryListener {

    final HomeFragment fragment;

    HomeRetryListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadingView.showMessageOnly("加载中...");
        CommonJobs.HomeJob homeJob = new CommonJobs.HomeJob();
        AppContent.getInstance().getJobManager().addJob(homeJob);
    }
}
