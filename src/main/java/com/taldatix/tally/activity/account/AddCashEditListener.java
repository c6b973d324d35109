/*
 * Opens a new AddCashActivity for the sub-card tapped in the current one's subCards list. It
 * passes type code 10007, the card and the edit_account flag.
 */
package com.taldatix.tally.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AddCashEditListener implements AdapterView.OnItemClickListener {
    final AddCashActivity activity;

    AddCashEditListener(final AddCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(activity, AddCashActivity.class);
        intent.putExtra("account_type", 10007);
        // The cast selects the Serializable overload of putExtra; it throws at runtime if the
        // element does not implement Serializable.
        intent.putExtra("tAccount", (Serializable) activity.subCards.get(position));
        intent.putExtra("edit_account", true);
        activity.startActivity(intent);
    }
}
