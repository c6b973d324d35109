/*
 * Opens the entry editor for a tapped record. It takes the Remember at the tapped position from
 * the activity's records list and passes it to RememberActivity under the "remember" extra, which
 * that activity reads back when it starts.
 */
package com.taldatix.tally.activity.details;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.bean.Remember;

class DetailsRememberClickListener implements AdapterView.OnItemClickListener {

    final DetailsActivity activity;

    DetailsRememberClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position i is used directly as an index, so records must hold the same rows in the
        // same order as the list's adapter.
        final Remember remember = activity.records.get(i);
        Intent intent = new Intent(activity, RememberActivity.class);
        intent.putExtra("remember", remember);
        activity.startActivity(intent);
    }
}
