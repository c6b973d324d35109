/*
 * Copies each date the picker reports into the activity's shared calendar, keeping its time of day
 * since only year, month and day are set, then re-renders the preview text.
 */
package com.taldatix.tally.activity.calendar;

import android.widget.DatePicker;

import com.taldatix.tally.util.DateUtils;

class CalendarDateListener implements DatePicker.OnDateChangedListener {

    final CalendarActivity activity;

    CalendarDateListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        activity.calendar.set(year, month, day);
        activity.dateText.setText(DateUtils.formatDate(activity.calendar.getTime()));
    }

}
