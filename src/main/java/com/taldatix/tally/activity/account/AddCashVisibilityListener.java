/*
 * Shows AddCashActivity's warning-amount layout while the switch is open. When the switch closes,
 * the layout is set to GONE so it takes no space in the form.
 */
package com.taldatix.tally.activity.account;

import android.view.View;

import com.taldatix.lib.view.SwitchView;

class AddCashVisibilityListener implements SwitchView.OnSwitchStateChangeListener {
    final AddCashActivity activity;

    AddCashVisibilityListener(final AddCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean isOpen) {

        activity.warnAmountLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);

    }
}
