/*
 * Saves the chosen spinner position into CalculatorFragment's selectedGradeIndex each time the
 * selection changes. When nothing is selected, the previous index is kept.
 */
package com.taldatix.iLoans.lmjr.fragment;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final CalculatorFragment owner;

    SpinnerSelectionListener(CalculatorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedGradeIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
