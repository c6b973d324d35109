/*
 * Opens the calculator to edit one category budget after storing the tapped row's index in
 * BudgetActivity.selectedIndex.
 */
package com.taldatix.tally.activity.budget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldatix.tally.activity.CalculatorActivity;

class BudgetItemClickListener implements AdapterView.OnItemClickListener {

	final BudgetActivity activity;

	BudgetItemClickListener(BudgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id comes from the header-wrapping adapter, which subtracts the header row before
		// asking BudgetAdapter; what the id holds depends on BudgetAdapter.getItemId.
		activity.selectedIndex = (int) parent.getAdapter().getItemId(position);
		Intent intent = new Intent(activity, CalculatorActivity.class);
		intent.putExtra("calculator_type", 13003);
		activity.startActivityForResult(intent, 13003);
	}
}
