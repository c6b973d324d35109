/*
 * Records the bank spinner's selected position in AddBankCardFragment.bankIndex, which
 * submitBankCard checks and rejects when it is 0; clearing the selection leaves the old index.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.view.View;
import android.widget.AdapterView;

class BankListSelectListener implements  AdapterView.OnItemSelectedListener {


    final AddBankCardFragment fragment;

    BankListSelectListener(AddBankCardFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.bankIndex = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
