/*
 * Rx Action0 that shows TenderFragment's progress dialog; submitInvest runs it through
 * doOnSubscribe on the main thread.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import rx.functions.Action0;

class ShowProgressAction implements Action0
{
    final TenderFragment fragment;

    ShowProgressAction(TenderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.progressDialog.show();
    }
}
