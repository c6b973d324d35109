/*
 * Dialog button listener for CalculatorFragment that closes the dialog on any button, ignoring
 * which one was pressed.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {


    final CalculatorFragment owner;

    DismissDialogListener(CalculatorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
