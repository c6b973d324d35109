/*
 * Writes each picked year, month (zero-based, as Calendar uses) and day into the activity's
 * calendar, leaving its hour and minute untouched.
 */
package com.taldatix.tally.activity.calendar;

import android.widget.DatePicker;

class SettingsDateListener implements DatePicker.OnDateChangedListener {

    final SettingsDateActivity activity;

    SettingsDateListener(SettingsDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        activity.calendar.set(year, month, day);
    }

}
