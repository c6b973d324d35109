/*
 * Click handler that dismisses the CustomDialog given at construction, whichever view it is
 * attached to.
 */
package com.taldatix.tally.activity.account;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;

class DismissDialogListener implements View.OnClickListener {
    final AddCashActivity activity;
    final CustomDialog dialog;

    DismissDialogListener(final AddCashActivity activity, final CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
