/*
 * Forwards a row click to the owning AccountListAdapter's listener with the position captured at
 * bind time, and does nothing while no listener is set.
 */
package com.taldatix.tally.adapter;

import android.view.View;

class ItemClickWrapper implements View.OnClickListener {

    final AccountListAdapter adapter;
    final int position;

    ItemClickWrapper(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, position);
        }
    }

}
