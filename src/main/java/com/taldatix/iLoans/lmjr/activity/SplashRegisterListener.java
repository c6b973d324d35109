/*
 * Register button on the first-boot guide: writes false to "isFirstBoot" and opens LoginActivity
 * with extra "login" set to 1. That extra is all that sets it apart from the login button.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.content.Intent;
import android.view.View;

import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.lib.util.PreferenceUtil;

class SplashRegisterListener implements View.OnClickListener{
    final SplashActivity activity;

    SplashRegisterListener(SplashActivity activity){

        this.activity = activity ;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtil.putValue(activity, "isFirstBoot", Boolean.valueOf(false));
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login", 1);
        activity.startActivity(intent);
    }
}
