/*
 * Draws an on/off switch whose logical state (on) and thumb position (fraction) are kept apart.
 * setOn stores the state at once, cancels any running animation, then either animates fraction
 * over 200 ms from wherever the thumb is to 0 or 1, or jumps there, and finally notifies the
 * listener. A tap reaches setOn with animation through performClick. onDraw derives both track
 * colour and thumb position from fraction alone, so during an animation the picture lags behind
 * isOn().
 */
package com.taldatix.lib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round thumb, toggled by a tap. Every state set, by a
 * tap or by setOn, is reported to the listener.
 */
public class SwitchView extends View {
    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    /** Thumb position, 0 at the off end and 1 at the on end. */
    private float fraction;
    private ValueAnimator animator;
    private OnSwitchStateChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without being clickable the view would not get taps, and performClick, which toggles the
        // switch, would never run.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        setOn(!on, true);
        return super.performClick();
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        setOn(on, true);
    }

    public void setOn(boolean on, boolean animate) {
        this.on = on;
        // Cancelling first stops an earlier animator from still writing fraction while the new one
        // runs, for example after a quick double tap.
        if (animator != null) {
            animator.cancel();
        }
        float target = on ? 1f : 0f;
        if (animate) {
            // The animation starts from the current fraction rather than the opposite end, so a
            // reversal halfway through continues from where the thumb is.
            animator = ValueAnimator.ofFloat(fraction, target).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
        // The listener is told even when the new state equals the old one, and before any
        // animation has finished.
        if (listener != null) {
            listener.onSwitchStateChange(on);
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With no constraint from the parent the switch asks for 51dp by 31dp.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = h / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        // The track colour flips when the thumb passes the middle of its travel, not at the moment
        // on changes.
        paint.setColor(fraction > 0.5f ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(rect, r, r, paint);
        // The thumb centre runs from left + r to left + w - r: with w = 102 and h = 62, r is 31,
        // and fraction 0.5 gives cx = left + 31 + 40 * 0.5 = left + 51.
        float cx = getPaddingLeft() + r + (w - 2 * r) * fraction;
        paint.setColor(Color.WHITE);
        // The thumb's radius is 2px less than half the height, which leaves a thin ring of track
        // colour around it.
        canvas.drawCircle(cx, getPaddingTop() + r, r - 2, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean on);
    }
}
