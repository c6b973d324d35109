/*
 * Returns the tapped bank name to the caller with result code 10010 and closes BanksActivity,
 * reusing the activity's launch intent as the result.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BanksItemClickListener implements AdapterView.OnItemClickListener {
    final BanksActivity activity;

    BanksItemClickListener(final BanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While activity.filtering is true, taps do nothing. Otherwise position indexes
        // displayItems, the list that mixes section headers with names.
        if (!activity.filtering) {
            Intent intent = activity.getIntent();
            intent.putExtra("bankName", activity.displayItems.get(position));
            activity.setResult(10010, intent);
            activity.finish();
        }
    }
}
