/*
 * Updates the calculator dialog's earnings text as the user types an amount: each change is parsed
 * as a float and passed to the fragment's calcEarnings with the loan's period, unit and rate.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * description:收益计算器输入框
 */
class AmountWatcher implements TextWatcher {
    final InvestDetailFragment fragment;
    final TextView earningsAmount;
    final EditText investAmount;

    AmountWatcher(InvestDetailFragment investDetailFragment, TextView textview, EditText edittext) {
        fragment = investDetailFragment;
        earningsAmount = textview;
        investAmount = edittext;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        if (!TextUtils.isEmpty(charsequence)) {
            float amount;
            try {
                // Text that isn't a float, such as ".", throws here and the earnings text keeps
                // its previous value. An empty field instead only sets an error on the input.
                amount = Float.valueOf(charsequence.toString()).floatValue();
            } catch (NumberFormatException e) {
                return;
            }
            // While the fragment's borrow is null nothing is shown. The result is followed by a
            // grey 元 suffix in HTML.
            if (fragment.borrow != null) {
                earningsAmount.setText(Html.fromHtml((new StringBuilder()).append(fragment.calcEarnings(amount, fragment.borrow.getBorrowPeriod(), fragment.borrow.getBorrowPeriodUnit(), fragment.borrow.getRate())).append("<font color='#666666'>元</font>").toString()));
            }
        } else {
            investAmount.setError("投资金额应大于0元");
        }
    }
}
