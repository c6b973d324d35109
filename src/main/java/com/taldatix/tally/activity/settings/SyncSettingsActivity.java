/*
 * Screen for editing the current user's sync preferences. loadSettings reads or creates the user's
 * Settings row, and later changes are collected in the shared ContentValues values instead of
 * being written at once. onPause computes the next reminder time when reminders are chosen, writes
 * values to that row with DataSupport.update and calls ReminderAlarms.applyAutoSync. The
 * SwitchView swaps between the sync-type rows and the reminder rows through setAutoSync, the
 * ToggleButton sets the type through updateSyncType, and selectedType indexes optionViews so
 * refreshOptionIcons can mark the chosen row.
 */
package com.taldatix.tally.activity.settings;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taldatix.lib.util.DateFormatter;
import com.taldatix.lib.util.DrawableUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.view.SwitchView;
import com.taldatix.tally.R;
import com.taldatix.tally.activity.BaseActivity;
import com.taldatix.tally.activity.calendar.CalendarActivity;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.util.DateUtils;
import com.taldatix.tally.sync.ReminderAlarms;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SyncSettingsActivity extends BaseActivity
        implements View.OnClickListener {

    private Settings settings;
    ToggleButton autoSyncToggle;
    private SwitchView switchView;
    private TextView onlyWifiText;
    private TextView hasNetworkText;
    private TextView oneDayText;
    private TextView threeDayText;
    private TextView sevenDayText;
    private TextView thirtyDayText;
    private TextView notRemindText;
    private TextView startSyncTimeText;
    private FrameLayout syncStartLayout;
    /**
     * Order is fixed in onCreate: the Wi-Fi row, the any-network row, then the rows for one,
     * three, seven and thirty days and no reminder, so indices 0 to 6 match selectedType.
     */
    private List<TextView> optionViews;

    private Calendar syncStartCalendar;
    /**
     * Pending column changes, written to the Settings row only in onPause; each loadSettings
     * replaces it with a new, empty instance.
     */
    private ContentValues values;
    /**
     * Index into optionViews of the checked row; -1 means none is checked, and refreshOptionIcons
     * then draws nothing.
     */
    private int selectedType = -1;
    /**
     * Mirrors the ToggleButton and is written by SyncToggleCheckListener; true becomes type 1 in
     * updateSyncType.
     */
    boolean autoSync;

    final void updateSyncType() {
        // Shows the sync start row only when autoSync is true and queues the matching type, 1 or
        // 0; values must already exist, so this can only run after loadSettings.
        if (autoSync) {
            syncStartLayout.setVisibility(View.VISIBLE);
            values.put("type", 1);
        } else {
            syncStartLayout.setVisibility(View.GONE);
            values.put("type", 0);
        }
    }

    // auto_sync 0 means automatic sync is on, 1 means reminders are used instead
    final void setAutoSync(boolean checked) {
        // true shows the two sync-type rows and hides the five reminder rows; false does the
        // reverse.
        if (checked) {
            onlyWifiText.setVisibility(View.VISIBLE);
            hasNetworkText.setVisibility(View.VISIBLE);
            oneDayText.setVisibility(View.GONE);
            threeDayText.setVisibility(View.GONE);
            sevenDayText.setVisibility(View.GONE);
            thirtyDayText.setVisibility(View.GONE);
            notRemindText.setVisibility(View.GONE);
            if (settings != null) {
                // sync_type is used directly as the row index, 0 for Wi-Fi and 1 for any network.
                selectedType = settings.getSync_type();
                refreshOptionIcons();
            }
            // Only values records the change; the settings object keeps its loaded auto_sync.
            values.put("auto_sync", 0);
        } else {
            onlyWifiText.setVisibility(View.GONE);
            hasNetworkText.setVisibility(View.GONE);
            oneDayText.setVisibility(View.VISIBLE);
            threeDayText.setVisibility(View.VISIBLE);
            sevenDayText.setVisibility(View.VISIBLE);
            thirtyDayText.setVisibility(View.VISIBLE);
            notRemindText.setVisibility(View.VISIBLE);
            if (settings != null) {
                // Reminder types shift by 2 to reach their rows: for example, sync_remind_type 2
                // gives selectedType 4, the seven-day row.
                selectedType = settings.getSync_remind_type() + 2;
                refreshOptionIcons();
            }
            values.put("auto_sync", 1);
        }
    }

    // Positions 0 and 1 are the sync type options, the rest are reminder periods
    final void refreshOptionIcons() {
        // Each row is redrawn. The selected row also gets ic_confirm, rows 0 and 1 keep icon_wifi
        // or icon_internet whether selected or not, and all other drawables are cleared.
        if (selectedType > -1) {
            for (int i = 0; i < optionViews.size(); i++) {
                if (i == selectedType) {
                    if (selectedType == 0) {
                        DrawableUtil.setCompoundDrawablesCompat(this, optionViews.get(i),
                                DrawableUtil.getDrawableCompat(this, R.drawable.icon_wifi),
                                null,
                                DrawableUtil.getDrawableCompat(this, R.drawable.ic_confirm),
                                null);
                    } else if (1 == selectedType) {
                        DrawableUtil.setCompoundDrawablesCompat(this, optionViews.get(i),
                                DrawableUtil.getDrawableCompat(this, R.drawable.icon_internet),
                                null,
                                DrawableUtil.getDrawableCompat(this, R.drawable.ic_confirm),
                                null);
                    } else {
                        DrawableUtil.setCompoundDrawablesCompat(this, optionViews.get(i),
                                null,
                                null,
                                DrawableUtil.getDrawableCompat(this, R.drawable.ic_confirm),
                                null);
                    }
                } else {
                    if (i == 0) {
                        DrawableUtil.setCompoundDrawablesCompat(this, optionViews.get(i),
                                DrawableUtil.getDrawableCompat(this, R.drawable.icon_wifi),
                                null,
                                null,
                                null);
                    } else if (1 == i) {
                        DrawableUtil.setCompoundDrawablesCompat(this, optionViews.get(i),
                                DrawableUtil.getDrawableCompat(this, R.drawable.icon_internet),
                                null,
                                null,
                                null);
                    } else {
                        DrawableUtil.setCompoundDrawablesCompat(this, optionViews.get(i),
                                null,
                                null,
                                null,
                                null);
                    }
                }
            }
        }
    }

    private void loadSettings() {
        // Keeps the first Settings row for the user name.
        List<Settings> list = DataSupport
                .where("user_name = ?", DateUtils.currentUser.getUserName())
                .find(Settings.class);
        if (list != null && list.size() > 0) {
            settings = list.get(0);
        } else {
            // With no row, it saves a new one that holds only the user name, then queries again so
            // settings carries the stored id that onPause updates by.
            settings = new Settings();
            settings.setUser_name(DateUtils.currentUser.getUserName());
            settings.save();
            List<Settings> list1 = DataSupport
                    .where("user_name = ?", DateUtils.currentUser.getUserName())
                    .find(Settings.class);
            if (list1 != null && list1.size() > 0) {
                settings = list1.get(0);
            }
        }

        // A fresh ContentValues on each load drops any earlier unsaved edits.
        values = new ContentValues();

        // setAutoSync puts auto_sync into values here, so onPause always finds that key before it
        // unboxes it.
        setAutoSync(settings.getAuto_sync() == 0);
        switchView.setOn(settings.getAuto_sync() == 0);
        syncStartCalendar = Calendar.getInstance();
        // A stored start time of 0 or less leaves the current time as the start shown.
        if (settings.getSyncStartTime() > 0) {
            syncStartCalendar.setTimeInMillis(settings.getSyncStartTime());
        }
        startSyncTimeText.setText(DateFormatter.formatDisplay(syncStartCalendar.getTime()) + "起");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 12007 comes from the CalendarActivity opened in onClick; both the millisecond
        // value and the storage-format string are queued for saving.
        if (resultCode == 12007) {
            if (data != null) {
                syncStartCalendar = (Calendar) data.getSerializableExtra("calendar");
                startSyncTimeText.setText(DateFormatter.formatDisplay(syncStartCalendar.getTime()) + "起");
                values.put("syncStartTime", syncStartCalendar.getTimeInMillis());
                values.put("sync_start_time", DateFormatter.formatStorage(syncStartCalendar.getTime()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forward) {
            finish();
        } else if (id == R.id.only_wifi) {
            // Each option click sets the row index, redraws the icons, queues the column in values
            // and mirrors it on settings.
            selectedType = 0;
            refreshOptionIcons();

            values.put("sync_type", 0);
            settings.setSync_type(0);

        } else if (id == R.id.has_network) {
            selectedType = 1;
            refreshOptionIcons();

            values.put("sync_type", 1);
            settings.setSync_type(1);

        } else if (id == R.id.one_day_remind) {
            // A reminder row's stored value is its index minus 2, the inverse of the +2 in
            // setAutoSync: row 2 stores 0 and row 6 stores 4.
            selectedType = 2;
            refreshOptionIcons();

            // settings is updated too, because onPause takes the reminder period from
            // settings.getSync_remind_type, not from values.
            values.put("sync_remind_type", 0);
            settings.setSync_remind_type(0);

        } else if (id == R.id.three_day_remind) {
            selectedType = 3;
            refreshOptionIcons();

            values.put("sync_remind_type", 1);
            settings.setSync_remind_type(1);

        } else if (id == R.id.seven_day_remind) {
            selectedType = 4;
            refreshOptionIcons();

            values.put("sync_remind_type", 2);
            settings.setSync_remind_type(2);

        } else if (id == R.id.thirty_day_remind) {
            selectedType = 5;
            refreshOptionIcons();

            values.put("sync_remind_type", 3);
            settings.setSync_remind_type(3);

        } else if (id == R.id.not_remind) {
            selectedType = 6;
            refreshOptionIcons();

            values.put("sync_remind_type", 4);
            settings.setSync_remind_type(4);

        } else if (id == R.id.sync_start_layout) {
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("calendar_type", 12007);
            // onActivityResult acts on result code 12007.
            startActivityForResult(intent, 12007);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_settings);

        startSyncTimeText = (TextView) findViewById(R.id.start_sync_time);
        syncStartLayout = (FrameLayout) findViewById(R.id.sync_start_layout);

        switchView = (SwitchView) findViewById(R.id.switch_view);
        onlyWifiText = (TextView) findViewById(R.id.only_wifi);
        hasNetworkText = (TextView) findViewById(R.id.has_network);
        oneDayText = (TextView) findViewById(R.id.one_day_remind);
        threeDayText = (TextView) findViewById(R.id.three_day_remind);
        sevenDayText = (TextView) findViewById(R.id.seven_day_remind);
        thirtyDayText = (TextView) findViewById(R.id.thirty_day_remind);
        notRemindText = (TextView) findViewById(R.id.not_remind);

        autoSyncToggle = (ToggleButton) findViewById(R.id.ib_switch);

        // Both listeners are attached before loadSettings, so the state changes made during
        // loading can reach them.
        switchView.setOnSwitchStateChangeListener(new SyncSwitchListener(this));

        autoSyncToggle.setOnCheckedChangeListener(new SyncToggleCheckListener(this));

        // Built before loadSettings, because setAutoSync calls refreshOptionIcons, which walks
        // this list.
        optionViews = new ArrayList<>();
        optionViews.add(onlyWifiText);
        optionViews.add(hasNetworkText);
        optionViews.add(oneDayText);
        optionViews.add(threeDayText);
        optionViews.add(sevenDayText);
        optionViews.add(thirtyDayText);
        optionViews.add(notRemindText);

        loadSettings();
        // Must come after loadSettings, which creates values. autoSync follows the stored type, so
        // that type is put back and the start layout shown to match.
        autoSync = settings.getType() == 1;
        // setChecked fires SyncToggleCheckListener only when the state changes; the explicit
        // updateSyncType call covers the unchanged case, so type is always queued.
        autoSyncToggle.setChecked(autoSync);
        updateSyncType();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // auto_sync 1 means reminders are used, so the next reminder time is computed and queued
        // before saving.
        if (values.getAsInteger("auto_sync") == 1) {
            Calendar remindTime = Calendar.getInstance();
            // With type 0, the period counts from now: if periodToDays returns 7, the reminder
            // falls seven days from now.
            if (values.getAsInteger("type") == 0) {
                remindTime.add(Calendar.DAY_OF_MONTH,
                        ReminderAlarms.periodToDays(settings.getSync_remind_type()));
            } else {
                // Otherwise it counts from a start time picked in this visit if one is queued,
                // else from the stored start time.
                remindTime.setTimeInMillis(values.containsKey("syncStartTime")
                        ? values.getAsLong("syncStartTime") : settings.getSyncStartTime());
                remindTime.add(Calendar.DAY_OF_MONTH,
                        ReminderAlarms.periodToDays(settings.getSync_remind_type()));
            }
            values.put("syncRemindTime", remindTime.getTimeInMillis());
        }
        // Writes every queued column to the loaded row by id; ReminderAlarms.applyAutoSync then
        // receives that id.
        DataSupport.update(Settings.class, values, settings.getId());
        Logger.logLong(values.toString());
        ReminderAlarms.applyAutoSync(this, settings.getId());
    }
}
