/*
 * Copies each frame's animated value into the HorizontalProgress's animatedProgress and requests a
 * redraw; the cast needs an animator producing Integer values.
 */
package com.taldatix.tally.view;

import android.animation.ValueAnimator;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final HorizontalProgress progress;
    ProgressAnimatorListener(HorizontalProgress progress) {
        this.progress = progress;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress.animatedProgress = (int) animation.getAnimatedValue();
        progress.postInvalidate();
    }
}
