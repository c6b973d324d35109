/*
 * Records the chosen city: each selection writes the string at that position in items to the
 * fragment's city field.
 */
package com.taldatix.iLoans.lmjr.bankcard;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final List items;
    final AddBankCardFragment fragment;

    SpinnerSelectListener(AddBankCardFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // items is read at selection time, so a list refilled in place is seen without rebuilding
        // this listener.
        this.fragment.city = (String) items.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
