/*
 * Edits a date and time, or a repayment day, and returns the result to the caller. calendar_type
 * picks the mode: 13002 shows the repayment-day layout with a switch that shows or hides the date
 * picker, and any other value shows date and time tabs. Three listeners share this activity's
 * package-private fields: the date and time pickers write into calendar, and the switch listener
 * keeps switchOn in step and toggles the picker. The forward button is the only exit that sets a
 * result, packing calendar and open_repay_date into the launching intent.
 */
package com.taldatix.tally.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.taldatix.lib.view.SwitchView;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;

import java.util.Calendar;

/**
 * 日期选择页面
 */
public class SettingsDateActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout dateLayout;
    private FrameLayout repayDayLayout;
    DatePicker datePicker;
    private TimePicker timePicker;
    Calendar calendar;
    private int calendarType;
    private SwitchView switchView;
    boolean switchOn;
    private boolean openRepayDate;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.forward) {
            Intent intent = getIntent();
            // 13002: 还款日设置
            if (!switchOn && calendarType == 13002) {
                // The cast picks one putExtra overload, since a bare null matches several. With
                // the switch off in repayment-day mode the caller receives no calendar and
                // open_repay_date false.
                intent.putExtra("calendar", (Parcelable[]) null);
                intent.putExtra("open_repay_date", false);
            } else {
                intent.putExtra("calendar", calendar);
                intent.putExtra("open_repay_date", true);
            }
            // Result code 13002 for repayment-day mode; every other type, including the default 0,
            // answers 13001.
            if (calendarType == 13002){
                setResult(13002, intent);
            }
            else setResult(13001, intent);
            finish();
        } else if (viewId == R.id.settings_date) {
            dateLayout.setSelected(true);
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
        } else if (viewId == R.id.settings_time) {
            dateLayout.setSelected(false);
            timePicker.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_date);
        calendarType = getIntent().getIntExtra("calendar_type", 0);
        openRepayDate = getIntent().getBooleanExtra("open_repay_date", false);
        calendar = (Calendar) getIntent().getSerializableExtra("calendar");
        // 控件初始化
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        repayDayLayout = (FrameLayout)findViewById(R.id.repay_day_layout);
        switchView = (SwitchView) findViewById(R.id.switch_view);

        // Repayment-day mode hides the date/time tabs and the time picker; the date picker shows
        // only while the switch is on.
        if (calendarType == 13002) {
            dateLayout.setVisibility(View.GONE);
            repayDayLayout.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            datePicker.setVisibility(openRepayDate ? View.VISIBLE : View.GONE);
            // Starts the switch from the caller's flag so it agrees with the date picker
            // visibility set just above.
            switchView.setOn(openRepayDate);
        }

        // 获取当前时间并在屏幕上预览
        if (calendar == null)
            calendar = Calendar.getInstance();
        // 日期选择、时间选择监听
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        timePicker.setOnTimeChangedListener(new SettingsTimeListener(this));
        datePicker.init(year, month, day, new SettingsDateListener(this));

        // Read only after setOn above, so in mode 13002 switchOn starts from the incoming
        // open_repay_date; outside that mode onClick ignores it.
        switchOn = switchView.isOn();
        switchView.setOnSwitchStateChangeListener(new SettingsSwitchListener(this));
    }

}
