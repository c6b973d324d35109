/*
 * Forwards a row click, with the position captured when the row was bound, to the adapter's
 * current listener, and ignores the click while no listener is set.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final InvestListAdapter owner;
	int position;

	ItemClickListener(InvestListAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onItemClick(v, position);
		}
	}
}
