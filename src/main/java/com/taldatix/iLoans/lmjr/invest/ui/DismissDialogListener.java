/*
 * Dialog button listener that only dismisses the dialog it was clicked in; the held fragment plays
 * no part in the click.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final TenderFragment fragment;

    DismissDialogListener(TenderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
