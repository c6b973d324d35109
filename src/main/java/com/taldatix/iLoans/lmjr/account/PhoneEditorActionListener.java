/*
 * Turns the keyboard Go action on the phone field into a click on the fragment's code button, so
 * it runs the same phone check and code request; returning false lets the default handling
 * continue.
 */
package com.taldatix.iLoans.lmjr.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhoneEditorActionListener implements TextView.OnEditorActionListener{
	
	final ForgotLoginPassFragment fragment;
	
	PhoneEditorActionListener(ForgotLoginPassFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			fragment.freeCodeButton.performClick();
		}
		return false;
	}
	

	
}
