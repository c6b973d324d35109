/*
 * A pill-shaped horizontal progress bar drawn entirely in onDraw. It draws a grey track, a colored
 * fill sized by displayProgress over maxProgress and, optionally, a percentage badge with a
 * pointer at the right end. progress is the caller's value, shown in the badge text.
 * displayProgress is the width actually drawn; setProgress sets it directly, and so does the
 * listener of the zero-length animator started from onSizeChanged. With the badge on, the track is
 * shortened by textReserve so bar and badge do not overlap.
 */
package com.taldatix.iLoans.lmjr.view.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.lib.util.DensityUtil;

public class HorizontalProgress extends View {

    private Paint progressPaint;

    private int progress;

    private Paint textPaint;
    /**
     * Width kept free at the right for the badge, recomputed on each draw as text width plus 16
     * plus half the height, or 0 with the badge off.
     */
    private float textReserve;

    private int maxProgress;


    private boolean showProgressText;

    /**
     * Package-visible so HorizontalProgressUpdateListener can write it.
     */
    int displayProgress;

    public HorizontalProgress(Context context) {
        this(context, null);
    }


    public HorizontalProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HorizontalProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        progressPaint = new Paint();

        progressPaint.setAntiAlias(true);

        progressPaint.setStyle(Paint.Style.FILL);

        progressPaint.setColor(getResources().getColor(R.color.light_red));


        textPaint = new Paint();

        textPaint.setAntiAlias(true);

        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(getResources().getColor(R.color.text_grey));

        // 12 sp converted to pixels, so the badge text follows the user's font scale.
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 12));


        maxProgress = 100;

    }


    /**
     * A duration of 0 jumps straight to progress. This runs only from onSizeChanged; setProgress
     * sets displayProgress itself and redraws.
     */
    private void animateProgress() {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getProgress());

        valueAnimator.setDuration(0);

        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.start();

        // The listener writes each animated value into displayProgress and requests a redraw.
        valueAnimator.addUpdateListener(new HorizontalProgressUpdateListener(this));

    }



    public int getMaxProgress() {
        return maxProgress;
    }


    public int getProgress() {
        return progress;
    }


    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);

        // Padded with a space on each side, e.g. " 45% ", so the badge text does not touch the
        // badge edges.
        String content = " " + progress + "% ";

        float progressLength = textPaint.measureText(content, 0, content.length());


        if (showProgressText) {

            // Example: text 40 px wide and height 20 gives 40 + 16 + 10 = 66 px reserved.
            textReserve = progressLength + 16 + getHeight() / 2f;

        } else {

            textReserve = 0;

        }


        // The track is drawn with textPaint, which is grey here because the badge block below
        // resets it to text_grey after use.
        canvas.drawRoundRect(new RectF(0,0, getWidth() - textReserve, getHeight()),getHeight() / 2f, getHeight() / 2f, textPaint);

        // Example: track 300 px, displayProgress 45, max 100 gives a 135 px fill; a corner radius
        // of half the height rounds both ends.
        canvas.drawRoundRect(new RectF(0,0,(getWidth() - textReserve) * (displayProgress / (maxProgress * 1f)),getHeight()),getHeight() / 2f, getHeight() / 2f, progressPaint);



        if (showProgressText) {


            // The badge box spans exactly the text width at the right edge, with smaller corners
            // of height / 5.
            canvas.drawRoundRect(new RectF(getWidth() - progressLength, 0, getWidth(), getHeight()),getHeight() / 5f,getHeight() / 5f, progressPaint);

            Path path = new Path();

            // Triangle pointing left from the badge: its tip sits height/3 left of the badge at
            // mid-height, and its base runs from a quarter to three quarters of the height.
            path.moveTo(getWidth() - progressLength - getHeight() / 3f, getHeight() / 2f);
            path.lineTo(getWidth() - progressLength, getHeight() / 4f);
            path.lineTo(getWidth() - progressLength, getHeight() * 3 /  4f);
            path.lineTo(getWidth() - progressLength - getHeight() / 3f, getHeight() / 2f);

            canvas.drawPath(path,progressPaint);

            // textPaint is shared with the track, so it is switched to white only for the badge
            // text and restored right after.
            textPaint.setColor(Color.WHITE);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            // The baseline sits textHeight / 6 above the bottom edge, and x is the badge's left
            // edge, so the leading space pads the text.
            canvas.drawText(content, getWidth() - progressLength, getHeight() - textHeight / 6 ,textPaint);

            textPaint.setColor(getResources().getColor(R.color.text_grey));

        }

    }


    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs on every size change, including the first layout.
        animateProgress();

    }


    public void setMaxProgress(int maxProgress) {

        this.maxProgress = maxProgress;

        // Redraws without starting any animation.
        postInvalidate();

    }


    public void setProgress(int progress) {
        this.progress = progress;
        this.displayProgress = progress;

        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();

    }


    /**
     * No redraw is requested; the change shows on the next draw.
     */
    public void setShowPorgress(boolean showProgressText) {

        this.showProgressText = showProgressText;

    }
}
