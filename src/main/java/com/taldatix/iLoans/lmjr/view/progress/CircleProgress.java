/*
 * A circular wave-fill progress view. A sine wave is drawn column by column into an offscreen
 * bitmap, cut to a circle by a DST_IN mask and copied onto the view. onSizeChanged builds all
 * size-dependent state (centre, wave table, mask, buffer) and starts a 1.5 s fill animation. While
 * that runs, CircleProgressUpdateListener writes animatedProgress and the wave rises. Once
 * CircleProgressAnimatorListener sets animationFinished, onDraw switches to a fixed-level wave
 * that shifts sideways on each draw. onDraw needs the buffers from onSizeChanged, so sizing has to
 * come first, and the level shown is clamped to 20..80 of maxProgress.
 */
package com.taldatix.iLoans.lmjr.view.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.lib.util.DensityUtil;

public class CircleProgress extends View {

    private Paint circlePaint;
    private int circleColor;

    /**
     * Written each frame by CircleProgressUpdateListener; drawProgressWave lifts the wave by this
     * share of maxProgress times the height.
     */
    int animatedProgress;

    /**
     * Outer edge of a ring stroked on radius: with the defaults, 60 + 18 / 2 = 69.
     */
    private float drawRadius;

    private int centerX;
    private int centerY;

    private Paint progressPaint;
    private int fillColor;

    private Paint strokePaint;
    private float strokeWidth;
    private int strokeColor;
    private float radius;


    private Paint textPaint;
    private float textSize;
    private int textColor;
    private int progress;
    private int maxProgress = 100;

    private Paint defaultPaint;
    private Bitmap maskBitmap;
    private Canvas bufferCanvas;
    private Bitmap bufferBitmap;
    private long frameCount;
    private float startAngle;
    private float sweepAngle;
    private int mode;
    private float angle;
    private float circleSize;

    private float[] waveY;
    private Paint waveFillPaint;
    private Paint maskPaint;
    /**
     * Sample of waveY drawn at the left edge; it advances by waveSpeed on each scrolling draw and
     * wraps to 0 at the width.
     */
    private int waveOffset;
    private int waveSpeed;
    private float angleStep;
    /**
     * Pixel lift of the scrolling wave, set from the clamped progress in onSizeChanged and
     * startAnimation.
     */
    private float waveLevel;

    /**
     * Set by CircleProgressAnimatorListener when the fill animation ends; it selects which wave
     * onDraw draws.
     */
    boolean animationFinished;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        initPaints();

    }


    private void initPaints() {

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        // Called after setColor, so alpha 50 out of 255 replaces the color's own alpha.
        circlePaint.setAlpha(50);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(fillColor);
        progressPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);

        waveFillPaint = new Paint();
        waveFillPaint.setAntiAlias(true);
        waveFillPaint.setColor(getResources().getColor(R.color.red_btn_bg_color));
        waveFillPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // DST_IN keeps buffer pixels only where the mask is opaque, so drawing the mask over the
        // wave leaves just the part inside the circle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


        // The scroll step is 7 dp per draw, converted to pixels once.
        waveSpeed = DensityUtil.dp2px(getContext(), 7);

    }


    private void createBuffer(int width, int height) {

        // The old buffer's pixels are freed before a buffer of the new size replaces it.
        if (bufferBitmap != null && !bufferBitmap.isRecycled()) {

            bufferBitmap.recycle();

        }

        // A width or height of 0 becomes 1, because Bitmap.createBitmap rejects a zero size.
        bufferBitmap = Bitmap.createBitmap(width <= 0 ? width + 1 : width,
                                                  height <= 0 ? height + 1 : height,
                                                  Bitmap.Config.ARGB_8888);

        bufferCanvas = new Canvas(bufferBitmap);

    }


    private void readAttributes(Context context, AttributeSet attrs) {

        // Values are read by index into the CircleProgress styleable, so each number has to follow
        // the attribute order declared there.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgress, 0, 0);

        circleSize = typedArray.getDimension(0, 86);

        circleColor = typedArray.getColor(4, 0xf27474);

        radius = typedArray.getDimension(1, 60);

        strokeWidth = typedArray.getDimension(2, 18);

        fillColor = typedArray.getColor(3, 0xf7f7f7);

        strokeColor = typedArray.getColor(5, 0xf27474);

        textColor = typedArray.getColor(6, 0x999999);

        textSize = typedArray.getDimension(7, 36);

        progress = typedArray.getInteger(8, 0);

        maxProgress = typedArray.getInteger(9, 100);

        startAngle = typedArray.getFloat(10, 90);

        sweepAngle = typedArray.getFloat(11, 360);

        mode = typedArray.getInt(12, 0);

        typedArray.recycle();

        drawRadius = radius + strokeWidth / 2;

    }


    /**
     * Draws one frame of the settled wave: each pixel column gets a vertical line from the wave
     * down to the bottom, starting at sample waveOffset so the pattern shifts left as the offset
     * grows.
     */
    private void drawScrollingWave(Canvas canvas) {

        // Clear the buffer
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // Draw the wave from the current offset to its end
        int index1 = waveOffset, index2 = 0;


        // The first pass maps samples waveOffset onwards to columns from 0, and the second fills
        // the remaining columns from sample 0. Example: width 100, offset 30 puts samples 30-99 in
        // columns 0-69 and samples 0-29 in columns 70-99.
        while (index1 < getWidth() && index2 < getWidth()) {

            bufferCanvas.drawLine(index2, getHeight() - waveY[index1] - waveLevel, index2, getHeight(), waveFillPaint);
            index1++;
            index2++;

        }

        // Wrap around and draw the start of the wave
        index1 = 0;

        while (index1 < waveOffset && index2 < getWidth()) {

            bufferCanvas.drawLine(index2, getHeight() - waveY[index1] - waveLevel, index2, getHeight(), waveFillPaint);
            index1++;
            index2++;

        }

        // Clip the wave to the circle mask
        bufferCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        canvas.save();
        // Only the scrolling wave is rotated, about the centre, by the angle from setAngle; the
        // rising wave is drawn unrotated.
        canvas.rotate(angle, centerX, centerY);
        canvas.drawBitmap(bufferBitmap, 0, 0, null);
        canvas.restore();
        // The offset advances once per draw, so the sideways speed depends on how often the view
        // is redrawn.
        waveOffset += waveSpeed;

        if (waveOffset >= getWidth()) {

            waveOffset = 0;

        }

    }


    private void startAnimation() {

        int endLevel = 20;

        // Clamp to 20..80; example: progress 50 gives 50, 5 gives 20, 95 gives 80.
        if (progress > 20) {

            if (progress >= 80) {

                endLevel = 80;

            } else {

                endLevel = progress;

            }

        }

        // Example: height 200, endLevel 50, maxProgress 100 gives a 100 px lift; the value comes
        // from getHeight, so it is 0 before layout.
        waveLevel = (getHeight() * endLevel) / (maxProgress * 1f);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, endLevel);

        valueAnimator.setDuration(1500);

        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.start();

        // The update listener copies each value into animatedProgress and requests a redraw; the
        // end listener sets animationFinished.
        valueAnimator.addUpdateListener(new CircleProgressUpdateListener(this));

        valueAnimator.addListener(new CircleProgressAnimatorListener(this));

    }

    /**
     * Draws the rising wave while the fill animation runs: the same sine shape, unshifted, lifted
     * by animatedProgress as a share of the height. Example: height 200, animatedProgress 40, max
     * 100 lifts it 80 px from the bottom.
     */
    private void drawProgressWave(Canvas canvas) {

        // Clear the buffer
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);


        for (int index1 = 0; index1 < getWidth(); index1++) {

            bufferCanvas.drawLine(index1, getHeight() - waveY[index1] - getHeight() * animatedProgress / (maxProgress * 1f), index1, getHeight(), waveFillPaint);

        }

        // Clip the wave to the circle mask
        bufferCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(bufferBitmap, 0, 0, null);

    }



    public float getAngle() {
        return angle;
    }

    public int getMaxProgress() {
        return maxProgress;
    }


    public int getProgress() {
        return progress;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (progress >= 0) {



            defaultPaint.setColor(getResources().getColor(R.color.divider));

            defaultPaint.setColor(getResources().getColor(R.color.tab_color));


            RectF bgRect = new RectF();

            bgRect.left = centerX - drawRadius;

            bgRect.top = centerY - drawRadius;

            bgRect.right = centerX - drawRadius + drawRadius * 2;

            bgRect.bottom =  centerY - drawRadius + drawRadius * 2;

        }


        // Until the end listener fires, the rising wave is drawn; after that, the scrolling one.
        if (animationFinished) {
            drawScrollingWave(canvas);
        } else {
            drawProgressWave(canvas);
        }

        frameCount++;


    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer halves of the size; the circle mask and the rotation both use this centre.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        int currentLevel = getHeight();

        int currentProgress = 20;

        if (progress >= 20) {

            if (progress > 80) {

                currentProgress = 80;

            } else {

                currentProgress = progress;

            }

        }

        // Same 20..80 clamp as startAnimation, applied to the new height. Example: height 300 and
        // progress 100 clamp to 80, giving 240.
        waveLevel = (currentLevel * currentProgress) / (maxProgress * 1f);

        // One sample per pixel column, with one full sine period across the width and an amplitude
        // of 20 px, so the sample at w/4 is the peak of 20.
        waveY = new float[getWidth()];
        angleStep = (float) (Math.PI * 2 / w);

        for (int index = 0; index < w; index++) {
            waveY[index] = (float) (0 + 20 * Math.sin(angleStep * index));
        }

        // The mask is an opaque filled circle of radius (not drawRadius) on a transparent
        // view-sized bitmap, drawn with a default paint, which is opaque black.
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        maskCanvas.drawCircle(centerX, centerY, radius, paint);

        // The buffer matches the view size, so the mask and the wave columns line up pixel for
        // pixel.
        createBuffer(w, h);

        // Each size change restarts the fill from 0, replaying the rising animation.
        animationFinished = false;
        startAnimation();


    }


    /**
     * The new angle is used on the next scrolling draw; no redraw is requested here.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }


    /**
     * The new maximum takes effect in drawProgressWave on the next draw, but waveLevel changes
     * only on the next startAnimation or size change.
     */
    public void setMaxProgress(int maxProgress) {

        this.maxProgress = maxProgress;

        postInvalidate();

    }


    /**
     * Starts a new fill animation toward the new clamped level; animationFinished is not reset
     * here, so once the first fill has ended the new level shows on the scrolling wave.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        startAnimation();
    }


}
