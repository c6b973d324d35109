/*
 * Shows the AddBankCardFragment's progressDialog when run, for use as an Rx Action0 callback.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import rx.functions.Action0;

class ShowProgressAction implements Action0 {
    final AddBankCardFragment fragment;

    ShowProgressAction(AddBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        this.fragment.progressDialog.show();
    }
}
