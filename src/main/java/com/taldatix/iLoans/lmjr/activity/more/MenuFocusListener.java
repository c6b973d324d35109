/*
 * Recolours MoreActivity's header menu text when it gains or loses focus: dark when focused, grey
 * otherwise. It reads the package-private menuView field directly, so that view must already be
 * assigned before any focus change arrives.
 */
package com.taldatix.iLoans.lmjr.activity.more;

import android.view.View;

import com.taldatix.iLoans.lmjr.R;

class MenuFocusListener implements View.OnFocusChangeListener {
    final MoreActivity activity;

    MenuFocusListener(MoreActivity more) {
        activity = more;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.menuView.setTextColor(activity.getResources().getColor(R.color.text_dark));
        } else {
            activity.menuView.setTextColor(activity.getResources().getColor(R.color.text_grey));
        }
    }
}
