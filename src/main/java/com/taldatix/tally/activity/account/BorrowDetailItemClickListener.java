/*
 * Opens RememberActivity for the record tapped in BorrowDetailActivity's list. It logs the
 * record's text form first and passes the Remember object as the remember extra.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.bean.Remember;

class BorrowDetailItemClickListener implements AdapterView.OnItemClickListener {
    final BorrowDetailActivity activity;

    BorrowDetailItemClickListener(final BorrowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.rememberList directly, so the list view must show that list in
        // the same order with no header rows.
        Remember remember = activity.rememberList.get(position);
        Logger.logLong(remember.toString());
        Intent intent = new Intent(activity, RememberActivity.class);
        intent.putExtra("remember", remember);
        activity.startActivity(intent);
    }
}
