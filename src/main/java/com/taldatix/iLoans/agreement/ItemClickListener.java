/*
 * Item click listener that records the clicked row's position as the selected position on the
 * RedEnvelopeRecordAdapter of the default red-packet rules dialog.
 */
package com.taldatix.iLoans.agreement;

import android.view.View;
import android.widget.AdapterView;

import com.taldatix.iLoans.lmjr.adapter.RedEnvelopeRecordAdapter;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final RedEnvelopeRecordAdapter adapter;

	ItemClickListener(
			RedEnvelopeRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		adapter.setSelectedPosition(i);
	}
}
