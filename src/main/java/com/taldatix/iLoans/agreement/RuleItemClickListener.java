/*
 * Item click listener that stores the clicked position as the adapter's selected position;
 * DialogHelper uses it in the red-packet rules dialog with a caller-given title.
 */
package com.taldatix.iLoans.agreement;

import android.view.View;
import android.widget.AdapterView;

import com.taldatix.iLoans.lmjr.adapter.RedEnvelopeRecordAdapter;

final class RuleItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final RedEnvelopeRecordAdapter adapter;

	RuleItemClickListener(
			RedEnvelopeRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		adapter.setSelectedPosition(i);
	}
}
