/*
 * Login button on the first-boot guide: writes false to "isFirstBoot" so the guide is not shown
 * again, then opens LoginActivity without finishing the splash.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.content.Intent;
import android.view.View;

import com.taldatix.iLoans.lmjr.activity.user.LoginActivity;
import com.taldatix.lib.util.PreferenceUtil;

class SplashLoginListener implements View.OnClickListener {
    final SplashActivity activity;
    SplashLoginListener(SplashActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        PreferenceUtil.putValue(activity, "isFirstBoot", Boolean.valueOf(false));
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
