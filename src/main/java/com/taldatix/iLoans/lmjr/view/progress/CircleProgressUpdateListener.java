/*
 * Copies each value from CircleProgress's fill animator into the view's animatedProgress and
 * schedules a redraw, so the rising wave follows the animation.
 */
package com.taldatix.iLoans.lmjr.view.progress;

import android.animation.ValueAnimator;

class CircleProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleProgress progressView;


    CircleProgressUpdateListener(CircleProgress progressView) {
        this.progressView = progressView;
    }


    @Override public void onAnimationUpdate(ValueAnimator animation) {

        progressView.animatedProgress = (Integer) animation.getAnimatedValue();

        // postInvalidate can be called from any thread and only schedules the redraw.
        progressView.postInvalidate();

    }

}
