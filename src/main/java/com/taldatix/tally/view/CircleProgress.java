/*
 * Draws a circular progress ring: a faint full circle as the track, with a white arc over it that
 * starts at twelve o'clock and sweeps clockwise in proportion to progress / maxProgress. The
 * setters store the new value and request a redraw, and the geometry is recomputed from the view
 * size on every draw.
 */
package com.taldatix.tally.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taldatix.tally.R;

public class CircleProgress extends View {

    private int centerX;
    private int centerY;
    private float radius;
    private Paint trackPaint;
    private Paint progressPaint;
    private int strokeWidth;
    private int maxProgress = 100;
    private int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {

        strokeWidth = 12;

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(getResources().getColor(R.color.tab_color));
        trackPaint.setStyle(Paint.Style.STROKE);
        // Alpha is set after the colour, so the track is drawn at about 20% opacity (50 of 255).
        trackPaint.setAlpha(50);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // Shows 30 until setProgress is called.
        progress = 30;
    }

    public int getMaxProgress() {
        return maxProgress;
    }


    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The radius is half the width minus 12, the stroke width, so the centred stroke stays
        // inside the view horizontally; the height is not considered.
        radius = getWidth() / 2 - 12;

        // A negative progress draws nothing, not even the track.
        if (progress >= 0) {
            RectF oval1 = new RectF();
            oval1.left = centerX - radius;
            oval1.top = centerY - radius;
            oval1.right = centerX - radius + radius * 2;
            oval1.bottom = centerY - radius + radius * 2;

            canvas.drawCircle(centerX, centerY, radius, trackPaint);
            // The sweep is 360 * progress / maxProgress starting at -90 degrees, the top; for
            // example, 30 of 100 sweeps 108 degrees, and a sweep of 360 or more draws the whole
            // ring.
            canvas.drawArc(oval1, -90, 360 * ((float) progress / (float) maxProgress), false, progressPaint);
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();//在非UI线程可调用
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
