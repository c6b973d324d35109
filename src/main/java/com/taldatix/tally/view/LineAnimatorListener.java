/*
 * Drives a LineView scroll animation frame by frame. Each frame shifts scrollOffset by how far the
 * animated value moved since the previous frame. A value of zero ends the run by committing the
 * offset and clearing the running state.
 */
package com.taldatix.tally.view;

import android.animation.ValueAnimator;

class LineAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final LineView view;
    final float direction;

     LineAnimatorListener(LineView view, float direction) {
        this.view = view;
        this.direction = direction;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float angle = (float) animation.getAnimatedValue();
        // With direction 0 the delta is subtracted from a positive offset and added to any other,
        // pulling the offset toward zero while the value falls. Otherwise the sign of direction
        // picks. Example: animatedOffset 30 and a new value of 20 give a delta of 10, so with a
        // positive direction a scrollOffset of 100 becomes 90.
        if (direction == 0) {
            view.scrollOffset = view.scrollOffset > 0 ? view.scrollOffset  - (view. animatedOffset  - angle) : view.scrollOffset + (view.animatedOffset - angle);
        } else {
            if (direction > 0) {
               view. scrollOffset = view.scrollOffset - (view.animatedOffset - angle);
            } else {
                view.scrollOffset = view.scrollOffset + (view.animatedOffset - angle);

            }
        }
        view.animatedOffset = angle;
        view.postInvalidate();
        if (angle == 0) {
            view.lastScrollOffset = view.scrollOffset;
            view.currentOffset = 0;
            view.isRunning = false;
        }
    }
}
