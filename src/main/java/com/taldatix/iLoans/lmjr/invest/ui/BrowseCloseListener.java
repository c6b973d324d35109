/*
 * Handles the image browser's close button by shrinking the pager layout to nothing over 500 ms.
 * BrowseCloseAnimationListener then dismisses the popup.
 */
package com.taldatix.iLoans.lmjr.invest.ui;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

class BrowseCloseListener implements View.OnClickListener {

    final PicInfoFragment owner;
    final int[] loc;
    final FrameLayout pagerLayout;

    BrowseCloseListener(PicInfoFragment o, int[] l, FrameLayout pagelayout){
        owner = o;
        loc = l;
        pagerLayout = pagelayout;
    }

    @Override
    public void onClick(View v) {
        // loc holds the tapped grid cell's screen x and y, the same pivot showBrowser grows from,
        // so the browser collapses back toward that cell.
        ScaleAnimation endScaleAnimation = new ScaleAnimation(1f, 0, 1f, 0, loc[0], loc[1]);
        endScaleAnimation.setDuration(500);
        pagerLayout.startAnimation(endScaleAnimation);
        endScaleAnimation.setAnimationListener(new BrowseCloseAnimationListener(this));
    }
}
