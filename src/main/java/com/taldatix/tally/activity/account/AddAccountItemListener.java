/*
 * Handles a tap in the add-account list. It sends type code 10008 together with the tapped
 * position.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddAccountItemListener implements AdapterView.OnItemClickListener {
    final AddAccountActivity activity;

    AddAccountItemListener(final AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode the activity's own launch intent goes back to the caller with result code
        // 10008 and the position. Otherwise AddCashActivity starts, and the position travels as
        // pre_paid_type.
        if (activity.editMode) {
            Intent intent = activity.getIntent();
            intent.putExtra("account_type", 10008);
            intent.putExtra("position", position);
            activity.setResult(10008, intent);
            activity.finish();

        } else {
            Intent intent = new Intent(activity, AddCashActivity.class);
            intent.putExtra("account_type", 10008);
            intent.putExtra("pre_paid_type", position);
            activity.startActivity(intent);
        }
    }
}
