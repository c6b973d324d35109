package com.taldatix.iLoans.lmjr.account;

import android.view.MotionEvent;
import android.view.View;

/**
 * Installed on the red envelope pager so that only header taps, through selectTab, change the
 * page.
 */
class TouchBlockListener implements View.OnTouchListener {

    final RedEnvelopeAccountFragment host;

    TouchBlockListener(RedEnvelopeAccountFragment host) {
        this.host = host;
    }

    // Consumes every touch so the pager cannot be swiped.
    @Override public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
