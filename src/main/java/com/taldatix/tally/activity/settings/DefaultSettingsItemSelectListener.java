/*
 * Despite its name, this is an item click listener: each tap on the DefaultSettingsActivity list
 * forwards the position to AccountSelectAdapter.setSelectedPosition.
 */
package com.taldatix.tally.activity.settings;

import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.adapter.AccountSelectAdapter;

class DefaultSettingsItemSelectListener implements AdapterView.OnItemClickListener {

    final DefaultSettingsActivity activity;

    DefaultSettingsItemSelectListener(DefaultSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast requires the activity's listView to hold an AccountSelectAdapter when the click
        // arrives.
        AccountSelectAdapter adapter = (AccountSelectAdapter) activity.listView
                .getAdapter();
        adapter.setSelectedPosition(position);
    }
}
