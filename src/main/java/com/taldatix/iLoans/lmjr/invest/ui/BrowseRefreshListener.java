package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.InvestJob;
import com.taldatix.lib.util.NetworkUtil;

/**
 * Pull-to-refresh reloads images with the same job code as onResume. The fragment's result
 * handlers stop the spinner; offline it is stopped here.
 */
class BrowseRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PicInfoFragment owner;
    BrowseRefreshListener(PicInfoFragment o){
        owner = o;
    }

    @Override
    public void onRefresh() {
        owner.refreshLayout.setRefreshing(true);
        if (NetworkUtil.isNetworkAvailable(owner.getActivity())) {
            InvestJob getImageJob = new InvestJob(407, owner.borrow);
            AppContent.getInstance().getJobManager().addJob(getImageJob);
        } else {
            owner.refreshLayout.setRefreshing(false);
        }
    }
}
