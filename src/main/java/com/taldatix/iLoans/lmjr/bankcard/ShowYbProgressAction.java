/*
 * Shows WithdrawFragment's progress dialog on subscription; YbResultSubscriber dismisses the same
 * dialog.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import rx.functions.Action0;

class ShowYbProgressAction implements Action0 {

    final WithdrawFragment fragment;

    ShowYbProgressAction(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.progressDialog.show();
    }
}
