/*
 * Lets the user pick one date and hands it back to the caller. onCreate reads an optional Calendar
 * and a calendar_type from the launching intent, defaulting the Calendar to now, and starts the
 * DatePicker on that day with a CalendarDateListener that writes each pick into the shared
 * calendar and refreshes the preview text. Confirm returns the edited calendar with calendarType
 * as the result code; forward finishes without setting a result.
 */
package com.taldatix.tally.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    private DatePicker datePicker;
    TextView dateText;
    Calendar calendar;
    private int calendarType;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.forward) {
            finish();
        } else if (viewId == R.id.confirm) {
            // Reuses the launching intent, so its original extras travel back alongside the edited
            // calendar.
            Intent intent = getIntent();
            intent.putExtra("calendar", calendar);
            setResult(calendarType, intent); //回传calendarType
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        calendarType = getIntent().getIntExtra("calendar_type", 0);
        calendar = (Calendar) getIntent().getSerializableExtra("calendar");
        // 控件初始化
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        dateText = (TextView) findViewById(R.id.date);
        // 获取当前时间并在屏幕上预览
        if (calendar == null)
            calendar = Calendar.getInstance();
        dateText.setText(DateUtils.formatDate(calendar.getTime()));
        // 日期选择监听
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, new CalendarDateListener(this));
    }

}
