/*
 * Draws a circular progress indicator made of a background disc or background arc, a filled inner
 * circle, and a stroked ring arc. The ring arc grows clockwise from twelve o'clock in proportion
 * to progress / maxProgress. Sizes, colors, starting values and the background shape come from XML
 * attributes read once in the constructor, which then builds the paints from them. The setters
 * change progress or its maximum and schedule a redraw.
 */
package com.taldatix.iLoans.lmjr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taldatix.iLoans.lmjr.R;

public class CircleProgress extends View {

    private float outerRadius;// 大圆的半径
    private float innerRadius;// 小圆的半径
    private float startAngle;// 扇形的起始角度
    private float sweepAngle;// 扇形的扫过的角度
    private float arcRadius;// 圆弧的半径
    private float strokeWidth;// 圆弧的宽度

    private int bgColor;
    private int innerColor;
    private int arcColor;
    private int textColor;
    private float textSize;

    private int progress;// 进度
    private int maxProgress = 100;// 最大进度

    private int shapeOrdinal;
    private int centerX;// 中心点x坐标
    private int centerY;// 中心点y坐标

    private Paint bgPaint;// 大圆画笔
    private Paint innerPaint;// 小圆画笔
    private Paint arcPaint;// 圆弧画笔
    private Paint textPaint;// 文字画笔

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // Must follow readAttributes, since the paints copy the colors, stroke width and text size
        // that it sets.
        initPaints();
    }

    /**
     * 初始化画笔样式
     */
    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        // Set after setColor because setColor also replaces the alpha. This leaves the background
        // at alpha 50 of 255, whatever alpha the attribute color has.
        bgPaint.setAlpha(50);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);
        innerPaint.setStyle(Paint.Style.FILL);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The indices below are positions in the R.styleable.CircleProgress array, so they must
        // match the order of the attributes declared there.
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgress, 0, 0);
        outerRadius = attributeArray.getDimension(0, 86);
        bgColor = attributeArray.getColor(4, 0xFFFCFCFC);
        innerRadius = attributeArray.getDimension(1, 60);
        strokeWidth = attributeArray.getDimension(2, 18);
        innerColor = attributeArray.getColor(3, 0xFF6ABCE7);
        arcColor = attributeArray.getColor(5, 0xFFFF6353);
        textColor = attributeArray.getColor(6, 0xFF6ABCE7);
        textSize = attributeArray.getDimension(7, 36);
        progress = attributeArray.getInteger(8, 0);
        maxProgress = attributeArray.getInteger(9, 100);
        startAngle = attributeArray.getFloat(10, 90);
        sweepAngle = attributeArray.getFloat(11, 360);
        shapeOrdinal = attributeArray.getInt(12, 0);
        attributeArray.recycle();

        // Centers the stroke just outside the inner disc. With the defaults 60 and 18 the radius
        // is 69, so the ring covers 60 to 78 and touches the inner circle without overlapping it.
        arcRadius = innerRadius + strokeWidth / 2;
    }

    /**
     * 获取最大进度
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 获取进度值
     */
    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 中心位置
        centerX = getWidth() / 2;
        // Recomputed on every draw, so size changes need no extra handling.
        centerY = getHeight() / 2;
        // 进度是否不小于0
        if (progress >= 0) {
            // 定义的圆弧的形状和大小的界限
            RectF oval = new RectF();
            // The oval is a square of side 2 * arcRadius centered on the view. Its right and
            // bottom reduce to centerX + arcRadius and centerY + arcRadius.
            oval.left = (centerX - arcRadius); // 左上角x
            oval.top = (centerY - arcRadius); // 左上角y
            oval.right = arcRadius * 2 + (centerX - arcRadius); // 右下角x
            oval.bottom = arcRadius * 2 + (centerY - arcRadius); // 右下角y

            // shapeOrdinal is compared with the enum order, so 1 selects the sector background and
            // any other value selects the full disc.
            if (Shape.SECTOR.ordinal() == shapeOrdinal) {
                arcPaint.setColor(bgColor);
                canvas.drawArc(oval, startAngle, sweepAngle, false, arcPaint);
                arcPaint.setColor(arcColor);
            } else {
                canvas.drawCircle(centerX, centerY, outerRadius, bgPaint);
            }
            // 绘制内圆
            canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);
            // 绘制圆弧
            canvas.drawArc(oval, -90, 360 * ((float) progress / maxProgress), false, arcPaint);
        }
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        // maxProgress must be nonzero, because the sweep divides by it. For example, progress 25
        // of 100 sweeps 90 degrees.
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    /**
     * 刷新进度
     */
    public void setProgress(int progress) {
        // A negative value makes onDraw draw nothing at all. postInvalidate allows calling this
        // from a non-UI thread.
        this.progress = progress;
        postInvalidate();
    }

    private enum Shape {
        CIRCLE, SECTOR
    }
}
