/*
 * Dialog button listener that asks the fragment's host to show a new MyCreditFragment, passing
 * false to showFragment; the host must be an InvestActivity or the cast throws ClassCastException.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.content.DialogInterface;

import com.taldatix.iLoans.lmjr.activity.investor.InvestActivity;

class InvestAgainListener implements DialogInterface.OnClickListener
{
    final TenderFragment fragment;

    InvestAgainListener(TenderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((InvestActivity) fragment.getActivity()).showFragment(new MyCreditFragment(), false);
    }
}
