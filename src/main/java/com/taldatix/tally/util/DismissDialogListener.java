/*
 * Cancel-button handler that only dismisses the dialog it was built with.
 */
package com.taldatix.tally.util;

import android.view.View;

import com.taldatix.lib.view.dialog.CustomDialog;

final class DismissDialogListener implements View.OnClickListener {
    final CustomDialog dialog;

    DismissDialogListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
