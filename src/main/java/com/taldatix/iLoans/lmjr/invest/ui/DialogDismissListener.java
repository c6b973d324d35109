/*
 * Click listener that closes the AlertDialog it was built with whenever the view it is attached to
 * is clicked.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final InvestDetailFragment owner;
    final AlertDialog dialog;

    DialogDismissListener(InvestDetailFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
