/*
 * Confirm handler that wipes local data: it deletes every row of eight bean tables, deletes JzBase
 * rows with system_flag 1, resets the reminder sync time, closes the dialog and shows a toast.
 */
package com.taldatix.tally.activity.settings;

import android.view.View;
import android.widget.Toast;

import com.taldatix.lib.view.dialog.CustomDialog;
import com.taldatix.tally.bean.Budget;
import com.taldatix.tally.bean.JzBase;
import com.taldatix.tally.bean.Message;
import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.Settings;
import com.taldatix.tally.bean.Shorthand;
import com.taldatix.tally.bean.SubRemember;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.sync.ReminderAlarms;

import org.litepal.crud.DataSupport;

class ClearDataClickListener implements View.OnClickListener {
    SettingsActivity activity;
    CustomDialog dialog;

    ClearDataClickListener(SettingsActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DataSupport.deleteAll(Budget.class);
        DataSupport.deleteAll(Message.class);
        DataSupport.deleteAll(Settings.class);
        DataSupport.deleteAll(Shorthand.class);
        DataSupport.deleteAll(TAccount.class);
        DataSupport.deleteAll(Remember.class);
        DataSupport.deleteAll(SubRemember.class);
        DataSupport.deleteAll(Record.class);
        // Only JzBase rows whose system_flag matches 1 are removed, so rows with other flags, such
        // as 0, stay.
        DataSupport.deleteAll(JzBase.class, "system_flag like ?", "1");
        // Resets the static ReminderAlarms.lastSyncTime to 0 along with the wipe.
        ReminderAlarms.lastSyncTime = 0L;
        dialog.dismiss();
        Toast.makeText(activity, "成功清除本地数据", Toast.LENGTH_SHORT).show();
    }
}
