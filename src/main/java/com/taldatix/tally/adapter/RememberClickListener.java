/*
 * Opens RememberActivity for one Remember record when a credit card row is tapped. The record goes
 * in as the "remember" extra, and the activity is started from the adapter's context.
 */
package com.taldatix.tally.adapter;

import android.content.Intent;
import android.view.View;

import com.taldatix.tally.activity.remember.RememberActivity;
import com.taldatix.tally.bean.Remember;

class RememberClickListener implements View.OnClickListener {

	/**
	 * Kept only for its context, which is read when the row is tapped rather than when the
	 * listener is created.
	 */
	final CreditCardExpandableAdapter outer;
	
	final Remember remember;
	
	RememberClickListener(CreditCardExpandableAdapter adapter, Remember remember){
		this.outer = adapter;
		this.remember = remember;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(outer.context, RememberActivity.class);
		intent.putExtra("remember", remember);
		outer.context.startActivity(intent);
	}
	
}
