/*
 * Click handler for one row of the borrow list: it opens a payment detail fragment for the record
 * at the stored group and child position, using the group index as the credit type.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.os.Bundle;
import android.view.View;

import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.invest.ui.PaymentDetailFragment;

import java.io.Serializable;

class BorrowDetailClickListener implements View.OnClickListener {
	final BorrowExpandableAdapter adapter;
	final int     groupPosition;
	final int childPosition;

	BorrowDetailClickListener(BorrowExpandableAdapter expandableadapter, int i, int j) {
		this.adapter = expandableadapter;
		groupPosition = i;
		childPosition = j;
	}

	@Override
	public void onClick(View view) {
		BaseFragment fragment = new PaymentDetailFragment();
		Bundle bundle = new Bundle();
		// The record is looked up when the click happens, not when the row was bound. The cast
		// throws ClassCastException if the stored element does not implement Serializable.
		bundle.putSerializable("BORROW_info", (Serializable) adapter.borrows.get(groupPosition).get(childPosition));
		bundle.putInt("creditType", groupPosition);
		fragment.setArguments(bundle);
		adapter.activity.showFragment(fragment, false);
	}
}
