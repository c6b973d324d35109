/*
 * Confirm-button handler that deletes a Remember by its local id, together with the SubRemember
 * rows stored under that id. It then moves account balances through RememberBalanceHelper and
 * saves a type-3, oper-3 Record holding the server id and the current time, which
 * toSyncRememberJson exports. Finally it closes the activity.
 */
package com.taldatix.tally.util;

import android.app.Activity;
import android.view.View;

import com.taldatix.tally.bean.Record;
import com.taldatix.tally.bean.Remember;
import com.taldatix.tally.bean.SubRemember;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

final class DeleteRememberListener implements View.OnClickListener {
    final Remember remember;
    final Activity activity;

    DeleteRememberListener(Remember remember, Activity activity) {
        this.remember = remember;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DataSupport.delete(Remember.class, remember.getId());
        DataSupport.deleteAll(SubRemember.class, "user_name like ? and remember_id like ?",
                DateUtils.currentUser.getUserName(),""+remember.getId());
        // This still works after the delete because it reads the in-memory remember, not the
        // removed row.
        RememberBalanceHelper.adjustAccountBalances(remember);
        Record record = new Record();
        record.setType(3);
        record.setData_id(remember.getServer_id());
        record.setUser_name(DateUtils.currentUser.getUserName());
        record.setOper_flag(3);
        record.setCreate_date(Calendar.getInstance().getTimeInMillis());
        record.save();
        activity.finish();
    }
}
