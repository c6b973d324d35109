/*
 * Draws a horizontal bar with gray text at each end. A white track spans the width left after the
 * left text, a redColor fill grows in proportion to progress, and style picks an optional vertical
 * connector near the left edge. setData supplies the texts, progress and style together, while the
 * other setters change one value. One Paint is reused for every shape and text, so its color and
 * style are reset before each.
 */
package com.taldatix.iLoans.lmjr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taldatix.iLoans.lmjr.R;
import com.taldatix.lib.util.DensityUtil;

public class CustomProgress extends View {
    private String leftText;
    private String rightText;
    private int maxProgress;
    private int progress;

    private float textSize;
    private int drawHeight;
    private int drawWidth;

    private boolean currentPdColor = true;
    /**
     * Resolved during field initialization, after the View constructor has run, so getResources is
     * available.
     */
    private int whiteColor = getResources().getColor(android.R.color.white);
    private int progressColor = getResources().getColor(R.color.progress_color);
    private int redColor = getResources().getColor(R.color.color_red);
    private Paint paint;
    /**
     * 0 上下连线 1 仅下方连线 2 仅上方连线
     */
    private int style;

    private float value;
    //paddingTop
    private int paddingTop;
    //paddingLeft
    private int paddingLeft;

    public CustomProgress(Context context) {
        this(context, null);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attributes and style 0, so the defaults are
     * set in one place.
     */
    public CustomProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = DensityUtil.toPx(context, 14.0F); // 默认文字大小
        maxProgress = 100;
        leftText = "0.00元";
        rightText = "";

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(whiteColor);
        paint.setTextSize(textSize);
    }

    /**
     * value is used only to widen the reserved left-text width. rightText starts empty until
     * this is called.
     */
    public void setData(String leftText, String rightText, int progress, boolean currentPdColor, int style, float value) {
        this.leftText = leftText;
        this.progress = progress;
        this.rightText = rightText;
        this.currentPdColor = currentPdColor;
        this.style = style;
        this.value = value;

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // 可绘制区域的宽高
        drawWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        drawHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();

        // leftText + value concatenates the printed float, so the reserved width grows with its
        // digits. per spreads the rest over maxProgress steps. With drawWidth 300, a left width of
        // 60 and maxProgress 100, per is 2.4, and progress 50 ends the red bar at paddingLeft +
        // 180.
        float leftTextWidth = paint.measureText(leftText + value);
        // 每个百分点走过的宽度
        float per = (drawWidth - leftTextWidth) / maxProgress;

        paint.setColor(progressColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        // Style values other than 0, 1 and 2 draw no connector.
        switch (style) {
            case 0:
                // The upper segment stops 9 px above the vertical center and the lower one starts
                // 9 px below it, which leaves an 18 px gap at x = paddingLeft + 20.
                canvas.drawLine(paddingLeft + 20, 0, paddingLeft + 20, drawHeight / 2.0F - 9 + paddingTop, paint);
                canvas.drawLine(paddingLeft + 20, drawHeight / 2.0F + 9 + paddingTop, paddingLeft + 20, drawHeight + paddingTop * 2, paint);
                break;
            case 1:
                // Lower segment only. It ends at drawHeight + 2 * paddingTop, which is the full
                // view height when the top and bottom padding are equal.
                canvas.drawLine(paddingLeft + 20, drawHeight / 2.0F + 9 + paddingTop, paddingLeft + 20, drawHeight + paddingTop * 2, paint);
                break;
            case 2:
                canvas.drawLine(paddingLeft + 20, 0, paddingLeft + 20, drawHeight / 2.0F - 9 + paddingTop, paint);
                break;
        }


        paint.setColor(whiteColor);
        paint.setStyle(Paint.Style.FILL);
        // The track uses maxProgress * per, so it spans the full remaining width. The
        // radii 0 / 2 are integer 0, so corners are square.
        canvas.drawRoundRect(new RectF(paddingLeft, paddingTop, paddingLeft + leftTextWidth + maxProgress * per, drawHeight + paddingTop), 0 / 2, 0 / 2, paint);
        paint.setColor(redColor);
        paint.setStyle(Paint.Style.FILL);
        // Drawn after the track, so it covers the track's left part. A progress above maxProgress
        // extends past the track's end.
        canvas.drawRoundRect(new RectF(paddingLeft, paddingTop, paddingLeft + leftTextWidth + progress * per, drawHeight + paddingTop), 0 / 2, 0 / 2, paint);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        paint.setColor(Color.GRAY);
        // The left text starts 16 px plus a third of the bar height right of the padding. Adding
        // textHeight / 4 to the center line roughly centers it in the vertical direction.
        canvas.drawText(leftText, 16 + paddingLeft + drawHeight / 3.0F, drawHeight / 2.0F + textHeight / 4 + paddingTop, paint);
        float rightTextWidth = paint.measureText(rightText, 0, rightText.length());
        // Right-aligned so that it ends 16 px before drawWidth, measured from the canvas origin
        // without adding paddingLeft.
        canvas.drawText(rightText, drawWidth - rightTextWidth - 16, textHeight / 4 + drawHeight / 2.0F + paddingTop, paint);
    }

    public void setCurrentPdColor(boolean currentPdColor) {
        this.currentPdColor = currentPdColor;
        postInvalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

}
