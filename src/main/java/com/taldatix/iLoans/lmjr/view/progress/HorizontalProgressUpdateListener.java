/*
 * Feeds each value of HorizontalProgress's animator into its displayProgress field and requests a
 * redraw, so the drawn fill follows the animation rather than the stored progress.
 */
package com.taldatix.iLoans.lmjr.view.progress;

import android.animation.ValueAnimator;

class HorizontalProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
     final HorizontalProgress progressView;


    HorizontalProgressUpdateListener(HorizontalProgress progressView) {
        this.progressView = progressView;
    }


    @Override public void onAnimationUpdate(ValueAnimator animation) {

        // The animator is built with ofInt, so the animated value is an Integer and the cast
        // holds.
        progressView.displayProgress = (Integer) animation.getAnimatedValue();

        progressView.postInvalidate();

    }

}
