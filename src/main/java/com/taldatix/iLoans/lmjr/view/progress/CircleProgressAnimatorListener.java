/*
 * Acts only at the end of CircleProgress's fill animation, setting the view's package-visible
 * animationFinished flag so onDraw switches to the scrolling wave.
 */
package com.taldatix.iLoans.lmjr.view.progress;

import android.animation.Animator;

class CircleProgressAnimatorListener implements Animator.AnimatorListener {
    final CircleProgress progressView;


    CircleProgressAnimatorListener(CircleProgress progressView) {
        this.progressView = progressView;
    }


    @Override public void onAnimationStart(Animator animator) {

    }


    @Override public void onAnimationEnd(Animator animator) {

        // No redraw is requested here; the switch shows on the view's next draw.
        progressView.animationFinished = true;

    }


    @Override public void onAnimationCancel(Animator animator) {

    }


    @Override public void onAnimationRepeat(Animator animator) {

    }

}
