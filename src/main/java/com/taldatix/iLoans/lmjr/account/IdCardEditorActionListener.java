/*
 * Turns the keyboard Done action on the ID-card field into a click on the next button, which runs
 * the fragment's full validation and submission; returning false leaves the editor's default
 * handling in place.
 */
package com.taldatix.iLoans.lmjr.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

class IdCardEditorActionListener implements TextView.OnEditorActionListener{

	final ForgotLoginPassFragment fragment;
	final Button nextButton;
	
	IdCardEditorActionListener(ForgotLoginPassFragment fragment, Button nextButton){
		this.fragment = fragment;
		this.nextButton = nextButton;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			nextButton.performClick();
		}
		return false;
	}

}
