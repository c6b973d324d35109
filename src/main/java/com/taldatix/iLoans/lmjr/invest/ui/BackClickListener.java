/*
 * Click listener that pops the given fragment's back stack, leaving the BorrowInfoFragment page.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BorrowInfoFragment fragment;

    BackClickListener(BorrowInfoFragment borrowinfofragment) {
        fragment = borrowinfofragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
