/*
 * Opens the calculator to edit the month's total budget. It sets editingTotal first so that
 * BudgetActivity.onActivityResult applies the returned amount to the total row.
 */
package com.taldatix.tally.activity.budget;

import android.content.Intent;
import android.view.View;

import com.taldatix.tally.activity.CalculatorActivity;

class BudgetHeaderClickListener implements View.OnClickListener {
	final BudgetActivity activity;

	BudgetHeaderClickListener(BudgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.editingTotal = true;
		Intent intent = new Intent(activity, CalculatorActivity.class);
		intent.putExtra("calculator_type", 13003);
		activity.startActivityForResult(intent, 13003);
	}
}
