/*
 * Copies each picked hour (0 to 23) and minute into the activity's calendar; year, month, day and
 * seconds keep whatever values they already held.
 */
package com.taldatix.tally.activity.calendar;

import android.widget.TimePicker;

import java.util.Calendar;

class SettingsTimeListener implements TimePicker.OnTimeChangedListener {

    final SettingsDateActivity activity;

    SettingsTimeListener(SettingsDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.calendar.set(Calendar.MINUTE, minute);
    }

}
