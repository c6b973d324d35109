/*
 * Confirm button for the bank card delete dialog. When the network is available, it closes the
 * dialog and queues a FundJob with code 353 for the card at the stored position on the app-wide
 * JobManager.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.view.View;

import com.taldatix.iLoans.lmjr.AppContent;
import com.taldatix.iLoans.lmjr.job.FundJob;
import com.taldatix.lib.util.NetworkUtil;
import com.taldatix.lib.view.dialog.CustomDialog;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final BankCardAdapter adapter;
    final CustomDialog dialog;
    final int position;

    ConfirmDeleteClickListener(BankCardAdapter adapter, CustomDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When offline, nothing happens and the dialog stays open. The toast about connecting
        // comes only from DeleteClickListener, before the dialog opens.
        if (NetworkUtil.isNetworkAvailable(adapter.context)) {
            dialog.dismiss();
            // The card is read from bankCards at click time using the position captured when the
            // row was drawn.
            FundJob job = new FundJob(353,
                    adapter.bankCards.get(position),
                    0);
            AppContent.getInstance().getJobManager().addJob(job);
        }

    }
}
