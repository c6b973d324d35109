/*
 * Lets the keyboard's send action log in by clicking the login button, which passes the same
 * rapid-click filter and validation; returning false keeps normal editor handling.
 */
package com.taldatix.iLoans.lmjr.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorListener implements TextView.OnEditorActionListener{
    LoginEditorListener(LoginFragment fragment){
        loginFragment = fragment;
    }
    private final LoginFragment loginFragment;
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            loginFragment.loginButton.performClick();
        }
        return false;
    }
}
