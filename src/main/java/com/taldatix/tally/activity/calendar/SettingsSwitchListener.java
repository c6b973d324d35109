/*
 * Mirrors the repayment switch into the activity: records its state in switchOn, which decides
 * what onClick returns, and shows the date picker only while the switch is on.
 */
package com.taldatix.tally.activity.calendar;

import android.view.View;

import com.taldatix.lib.view.SwitchView;

class SettingsSwitchListener implements SwitchView.OnSwitchStateChangeListener {

    final SettingsDateActivity activity;

    SettingsSwitchListener(SettingsDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        activity.switchOn = isOn;
        if (isOn) {
            activity.datePicker.setVisibility(View.VISIBLE);
        } else {
            activity.datePicker.setVisibility(View.GONE);
        }
    }

}
