/*
 * Closes the delete confirmation dialog from BankCardListFragment without queuing any job, so the
 * card list stays unchanged.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;

class CancelDialogListener implements  View.OnClickListener {

    final CustomDialog dialog;
    final BankCardListFragment fragment;

    CancelDialogListener(BankCardListFragment fragment, CustomDialog dialog) {
        this.fragment=fragment;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
