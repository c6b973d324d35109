/*
 * Stores the selected spinner position in WithdrawFragment.selectedBankIndex; clearing the
 * selection leaves the previous index in place.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.view.View;
import android.widget.AdapterView;

class YbBankSelectListener implements AdapterView.OnItemSelectedListener {

    final  WithdrawFragment fragment;

    YbBankSelectListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedBankIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
