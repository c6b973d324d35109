/*
 * Dismisses the fragment's image-browser popup once the close shrink animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.animation.Animation;

class BrowseCloseAnimationListener implements Animation.AnimationListener {

    final BrowseCloseListener owner;

    BrowseCloseAnimationListener(BrowseCloseListener o){
        owner = o;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waiting for the end keeps the shrink visible, and dismissal then runs
        // BrowseDismissListener.
        owner.owner.popupWindow.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
