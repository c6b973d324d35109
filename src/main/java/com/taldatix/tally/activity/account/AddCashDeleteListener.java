/*
 * Deletes the account being edited in AddCashActivity and lets the activity replace its default
 * account if the deleted one was the default. It then saves a Record of the deletion for the
 * current user and returns to AccountActivity.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.TAccount;
import com.taldatix.tally.util.DateUtils;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

class AddCashDeleteListener implements View.OnClickListener {
    final AddCashActivity activity;

    AddCashDeleteListener(final AddCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.editAccount != null) {
            // The row is deleted by its local id, while the Record below refers to it by its
            // server id.
            DataSupport.delete(TAccount.class, activity.editAccount.getId());
            activity.replaceDefaultAccountIfDeleted(activity.editAccount);
            Record record = new Record();
            // Operation flag 3 and type 2 classify this Record, and create_date is the current
            // time in milliseconds.
            record.setOper_flag(3);
            record.setUser_name(DateUtils.currentUser.getUserName());
            record.setData_id(activity.editAccount.getServer_id());
            record.setType(2);
            record.setCreate_date(Calendar.getInstance().getTimeInMillis());
            record.save();
            activity.startActivity(new Intent(activity, AccountActivity.class));
        }
        Toast.makeText(activity, "成功删除账户", Toast.LENGTH_SHORT).show();

    }
}
