/*
 * Starts a pull-to-refresh load of notices. When the network is up, it marks the fragment as
 * refreshing and queues NoticeJob(1), whose code 65 reply replaces the list. Offline, it shows a
 * toast and stops the spinner.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.lib.util.NetworkUtil;

/**
 * Pull-to-refresh for NoticeFragment.
 */
class NoticeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NoticeFragment fragment;

    NoticeRefreshListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.setRefreshing(true);
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            // No new job is queued while an earlier refresh or resume load is pending, unless the
            // list is empty; the spinner then stays on until that pending reply turns it off.
            if (!fragment.refreshing || fragment.notices.size() == 0) {
                fragment.refreshing = true;
                CommonJobs.NoticeJob job = new CommonJobs.NoticeJob(1);
                AppContent.getInstance().getJobManager().addJob(job);
            }
        } else {
            Toast.makeText(fragment.getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
