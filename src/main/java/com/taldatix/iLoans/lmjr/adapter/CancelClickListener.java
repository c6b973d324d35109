/*
 * Cancel button for the bank card delete dialog. It only dismisses the dialog, so no job is queued
 * and the list is left as it is.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;

class CancelClickListener implements View.OnClickListener {
    final BankCardAdapter adapter;
    final CustomDialog dialog;

    CancelClickListener(BankCardAdapter adapter, CustomDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
