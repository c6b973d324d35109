/*
 * Loads the next product page when the list settles at its last item. onScrolled records the last
 * visible position, and onScrollStateChanged compares it with the adapter's item count.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.CommonJobs;
import com.taldatix.lib.util.NetworkUtil;

class InvestLoadMoreListener extends RecyclerView.OnScrollListener {
    final InvestListFragment fragment;

    InvestLoadMoreListener(InvestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is the idle state, and the check needs the last item visible; for example, with
        // 20 items the last visible position must be 19.
        if ((newState == 0) && (1 + this.fragment.lastVisiblePosition == this.fragment.adapter.getItemCount()))
            if (NetworkUtil.isConnected(this.fragment.getActivity())) {
                // No page is requested while the refresh spinner shows. Page is raised before the
                // job is built, so page 1 becomes a request for page 2.
                if (!this.fragment.refreshLayout.isRefreshing()) {
                    this.fragment.page = (1 + this.fragment.page);
                    CommonJobs.InvestListJob job = new CommonJobs.InvestListJob(this.fragment.page, null, 504);
                    AppContent.getInstance().getJobManager().addJob(job);
                }
            } else
                Toast.makeText(this.fragment.getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.lastVisiblePosition = this.fragment.layoutManager.findLastVisibleItemPosition();
    }
}
