/*
 * Pull-to-refresh listener for ReceivingLoanListFragment. It resets owner.page to 1 and queues an
 * InvestJob built with 414 for that page. It does nothing while owner.refreshing is already true.
 * The fragment's response and error handlers clear that flag, so the next pull is accepted.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.InvestJob;

class ReceivingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ReceivingLoanListFragment owner;

    ReceivingRefreshListener(ReceivingLoanListFragment receivingLoanListFragment) {
        owner = receivingLoanListFragment;
    }

    @Override
    public void onRefresh() {
        if (!owner.refreshing) {
            owner.refreshing = true;
            // Setting page to 1 restarts paging, so the next load-more asks for page 2.
            owner.page = 1;

            InvestJob investJob = new InvestJob(414, owner.page);
            AppContent.getInstance().getJobManager().addJob(investJob);
        }
    }

}
