/*
 * Bridges the boot-image zoom to navigation: when the 3-second scale animation ends it calls
 * SplashActivity.enterMain; start and repeat are ignored.
 */
package com.taldatix.iLoans.lmjr.activity;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener{
    final SplashActivity activity;
    SplashAnimationListener(SplashActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.enterMain();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
