/*
 * Shows BankCardListFragment's progress dialog when the bind chain is subscribed;
 * BankCardSubscriber dismisses it.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import rx.functions.Action0;

class ShowFundProgressAction implements Action0 {

    final BankCardListFragment fragment;

    ShowFundProgressAction(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.progressDialog.show();
    }
}
