/*
 * Skip control on the first-boot guide: marks the guide as seen and goes straight to MainActivity,
 * finishing the splash and bypassing enterMain, so no lock-screen check runs.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.content.Intent;
import android.view.View;

import com.taldatix.lib.util.PreferenceUtil;

class SplashSkipListener implements View.OnClickListener{
    final SplashActivity activity;
    SplashSkipListener(SplashActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onClick(View v) {
        PreferenceUtil.putValue(activity, "isFirstBoot", Boolean.valueOf(false));
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
