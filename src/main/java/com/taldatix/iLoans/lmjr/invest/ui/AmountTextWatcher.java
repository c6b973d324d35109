package com.taldatix.iLoans.lmjr.invest.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Passes the typed invest amount to TenderFragment, which checks it against the maximum and
 * refreshes the expected earnings and the red-envelope deduction. Empty input counts as 0.
 */
class AmountTextWatcher implements TextWatcher {
    final TenderFragment fragment;

    AmountTextWatcher(TenderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            int amount = TextUtils.isEmpty(s) ? 0 : Integer.valueOf(s.toString().trim());
            fragment.remainAmount = amount;
            fragment.setInvestAmount(amount);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
