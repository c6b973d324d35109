/*
 * Rx Action0 that stops the loading state of BuyVipFragment's submit button when invoked.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import rx.functions.Action0;

class ResetRulesAction implements Action0
{
    final BuyVipFragment fragment;

    ResetRulesAction(BuyVipFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.submitButton.stopLoading();
    }
}
