/*
 * Confirms a card deletion: when online it closes the dialog and queues FundJob 353 with the card
 * at the stored position, and BankCardListFragment handles the reply.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.view.View;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.dialog.CustomDialog;

class ConfirmDeleteListener implements View.OnClickListener {

    final BankCardListFragment fragment;
    final CustomDialog dialog;
    final int position;

    ConfirmDeleteListener( BankCardListFragment fragment,CustomDialog dialog, int position) {
        this.fragment=fragment;
        this.dialog=dialog;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // Offline, nothing happens and the dialog stays open. The card is looked up at click time,
        // so position must still be a valid index into bankCards.
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            dialog.dismiss();
            FundJob job = new FundJob(353, fragment.bankCards.get(position), 0);
            AppContent.getInstance().getJobManager().addJob(job);
        }
    }
}
