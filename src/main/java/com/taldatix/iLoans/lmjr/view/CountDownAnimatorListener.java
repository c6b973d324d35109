/*
 * Restores a CountDownButton's label when a nineoldandroids animation finishes, by reading and
 * writing the button's package-visible fields directly.
 */
package com.taldatix.iLoans.lmjr.view;

import com.nineoldandroids.animation.Animator;

/**
 * onAnimationEnd puts the button's originalText back; the other callbacks do nothing.
 */
class CountDownAnimatorListener implements Animator.AnimatorListener {
    final CountDownButton button;


    CountDownAnimatorListener(CountDownButton button) {
        this.button = button;
    }


    @Override public void onAnimationStart(Animator animation) {

    }


    @Override public void onAnimationEnd(Animator animation) {

        // originalText is read when the animation ends, not when the listener is built, so any
        // change to the field before the end is what gets shown.
        button.setText(button.originalText);

    }


    @Override public void onAnimationCancel(Animator animation) {

    }


    @Override public void onAnimationRepeat(Animator animation) {

    }

}
