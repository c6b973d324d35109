/*
 * Start button on the guide's last page: marks the guide as seen, then hands routing to enterMain,
 * which may show LockActivity.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.view.View;

import com.taldatix.lib.util.PreferenceUtil;

class SplashStartListener implements View.OnClickListener{
    final SplashActivity activity;
    SplashStartListener(SplashActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onClick(View v) {
        PreferenceUtil.putValue(activity, "isFirstBoot", Boolean.valueOf(false));
        activity.enterMain();
    }
}
