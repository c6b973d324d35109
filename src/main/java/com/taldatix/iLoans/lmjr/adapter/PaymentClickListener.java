/*
 * Opens the payment detail fragment for the clicked row. It passes the row's Borrow, cast to
 * Serializable, and the adapter's creditType as arguments, then asks the adapter's InvestActivity
 * to show the fragment. The cast throws ClassCastException if the Borrow is not Serializable.
 */
package com.taldatix.iLoans.lmjr.adapter;

import android.os.Bundle;
import android.view.View;

import com.taldatix.iLoans.lmjr.home.BaseFragment;
import com.taldatix.iLoans.lmjr.invest.ui.PaymentDetailFragment;

import java.io.Serializable;

class PaymentClickListener implements View.OnClickListener {
	final PaymentAdapter owner;
	int position;

	PaymentClickListener(PaymentAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		BaseFragment investRecordFragment = new PaymentDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("BORROW_info", (Serializable) owner.borrows.get(position));
		bundle.putInt("creditType", owner.creditType);
		investRecordFragment.setArguments(bundle);
		owner.investActivity.showFragment(investRecordFragment, false);
	}
}
