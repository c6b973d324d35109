/*
 * Copies every switch state change into AddCashActivity.isNa, so the field follows the switch from
 * the first toggle on.
 */
package com.taldatix.tally.activity.account;

import com.taldatix.lib.view.SwitchView;

class AddCashSwitchListener implements SwitchView.OnSwitchStateChangeListener {
    final AddCashActivity activity;

    AddCashSwitchListener(final AddCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean isOpen) {
        activity.isNa = isOpen;
    }
}
