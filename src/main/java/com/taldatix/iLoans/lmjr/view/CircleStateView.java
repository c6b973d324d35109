/*
 * Draws the same ring as CircleProgress, but chooses its center text and ring color from an
 * integer state set through setmState. States 105, 106, 109, 114 and 115 select a countdown with a
 * label, a percentage, or one of three status labels, and any other state shows textFull. The
 * countdown string is formatted once in readAttributes and again on each setCountDown, and onDraw
 * only draws the cached string. All text drawing shares one textPaint and the fields textWidth and
 * textHeight, which each text method overwrites.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CircleStateView extends View {

    /**
     * Labels for state 109 and the default (textFull), for 114 (textRepaying) and for 115
     * (textRepaid).
     */
    private static String textFull = "已满标";
    private static String textRepaying = "还款中";
    private static String textRepaid = "已还清";
    private float outerRadius;// 大圆的半径
    private float innerRadius;// 小圆的半径
    private float startAngle;// 扇形的起始角度
    private float sweepAngle;// 扇形的扫过的角度
    private float arcRadius;// 圆弧的半径
    private float strokeWidth;// 圆弧的宽度
    private float textWidth;// 文本宽
    private float textHeight;// 文本高
    private int bgColor;
    private int innerColor;
    private int arcColor;
    private int textColor;
    private float textSize;

    private int progress;// 当前进度
    private int maxProgress = 100;// 最大进度

    private int shapeOrdinal;
    private int centerX;// 中心点x坐标
    private int centerY;// 中心点y坐标

    private Paint bgPaint;// 大圆画笔
    private Paint innerPaint;// 小圆画笔
    private Paint arcPaint;// 圆弧画笔
    private Paint textPaint;// 圆环短文本

    private int state;// 当前状态
    private int countDown;// 当前倒计时 秒

    private String countDownText;// 格式化后的倒计时文本
    private long endTime = 1420127999000l;// 结束时间
    /**
     * The zero point of the countdown clock. Because the comment in readAttributes gives it as a
     * midnight, adding n seconds yields n as a time of day.
     */
    private long startTime = 1420041600000l;// 开始时间

    /**
     * 86,399 seconds, the last second of a day, used as the initial countdown.
     */
    private int lastSecondOfDay = 3600 * 24 - 1;

    public CircleStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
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
        // Reads the CircleProgress styleable with the same indices, so both views accept the same
        // XML attributes.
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

        // Same ring radius as CircleProgress, where the defaults 60 and 18 give 69.
        arcRadius = innerRadius + strokeWidth / 2;
        // The countdown text is startTime plus the seconds, formatted HH:mm:ss in UTC+8, where
        // startTime is midnight. Only hours, minutes and seconds appear, so whole days drop out.
        SimpleDateFormat countDownFormat = new SimpleDateFormat("HH:mm:ss");
        countDownFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // lastSecondOfDay * 1000 is 86,399,000 ms, so the first text is 23:59:59.
        countDownText = countDownFormat.format(new Date(startTime + lastSecondOfDay * 1000));
        countDown = lastSecondOfDay;
    }

    /**
     * 百分比文本，%号以较小字号绘制
     */
    private void drawPercent(Canvas canvas) {
        // Switches the shared paint to arcColor at double size for the number. Both are restored
        // at the end, so later text calls draw in textColor at textSize.
        textPaint.setColor(arcColor);
        textPaint.setTextSize(textSize * 2);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int percentHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);// 数字的高度
        String s = progress + "";
        String p = s + "%";
        int P_Len = p.length();
        textWidth = textPaint.measureText(p, 0, P_Len);// 文字的宽度
        // textHeight here is whatever the most recent drawStateText or drawCountDownText left, or
        // 0 if neither has run. The number is drawn without the % sign but is positioned using the
        // width of the whole number-plus-sign string.
        canvas.drawText(s, centerX - textWidth / 2 + textHeight / 4, centerY + percentHeight / 4, textPaint);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics2 = textPaint.getFontMetrics();
        int symbolHeight = (int) Math.ceil(fontMetrics2.descent - fontMetrics2.ascent);// %号的高度
        int symbolNum = "%".length();
        // Subtracts the base-size width of % from the double-size width measured above.
        textWidth -= textPaint.measureText("%", 0, symbolNum);// 去掉%号后的宽度
        // With the sign at half the number's size, symbolHeight is about half of percentHeight.
        // This baseline therefore lands near the number's own baseline at centerY + percentHeight
        // / 4.
        canvas.drawText("%", centerX + (textWidth) / 4 + textHeight / 4, (percentHeight - symbolHeight) / 2.0F + centerY, textPaint);
        textPaint.setColor(textColor);
    }

    /**
     * 状态文本
     */
    private void drawStateText(Canvas canvas, String str) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);// 文字的高度
        textWidth = textPaint.measureText(str, 0, str.length());// 文字的宽度
        // The x offset centers the text horizontally. A baseline at centerY + textHeight / 4
        // centers it roughly in the vertical direction.
        canvas.drawText(str, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
    }

    private void drawCountDownText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);// 文字的高度
        textWidth = textPaint.measureText(countDownText, 0, countDownText.length());// 文字的宽度
        // The countdown's baseline is the center line, and the 待开标 label's baseline sits one text
        // height below it.
        canvas.drawText(countDownText, centerX - textWidth / 2, centerY, textPaint);

        // Same paint and size as above, so these metrics repeat the previous values.
        Paint.FontMetrics fontMetrics2 = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fontMetrics2.descent - fontMetrics2.ascent);// 文字的高度
        textWidth = textPaint.measureText("待开标", 0, "待开标".length());// 文字的宽度
        canvas.drawText("待开标", centerX - textWidth / 2, centerY + textHeight, textPaint);
    }

    /**
     * 获取倒计时
     */
    public int getCountDown() {
        return countDown;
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

    /**
     * 获取状态
     */
    public int getmState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 中心位置
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // 进度是否不小于0
        if (progress >= 0) {
            // 定义的圆弧的形状和大小的界限
            RectF oval = new RectF();
            oval.left = (centerX - arcRadius); // 左上角x
            oval.top = (centerY - arcRadius); // 左上角y
            oval.right = arcRadius * 2 + (centerX - arcRadius); // 右下角x
            oval.bottom = arcRadius * 2 + (centerY - arcRadius); // 右下角y
            // arcPaint's color is set again before the progress arc, because this branch borrows
            // it for the background.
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
            switch (state) {
                // The repaying and repaid states draw the progress arc in textColor, and every
                // other state uses arcColor.
                case 114:
                case 115:
                    arcPaint.setColor(textColor);
                    canvas.drawArc(oval, -90, ((float) progress / maxProgress) * 360, false, arcPaint);
                    break;
                default:
                    arcPaint.setColor(arcColor);
                    canvas.drawArc(oval, -90, ((float) progress / maxProgress) * 360, false, arcPaint);
                    break;
            }

            // The text is chosen separately from the arc color, and unknown states fall to
            // textFull.
            switch (state) {
                case 114:// 还款中
                    drawStateText(canvas, textRepaying);
                    break;
                case 109:// 满标
                    drawStateText(canvas, textFull);
                    break;
                case 115:// 已还完
                    drawStateText(canvas, textRepaid);
                    break;
                case 106:// 百分比
                    drawPercent(canvas);
                    break;
                case 105:// 待开标
                    drawCountDownText(canvas);
                    break;
                default:// 默认显示已满标
                    drawStateText(canvas, textFull);
                    break;
            }
        }
    }

    /**
     * 设置倒计时
     */
    public void setCountDown(int countDown) {
        this.countDown = countDown;
        SimpleDateFormat countDownFormat = new SimpleDateFormat("HH:mm:ss");
        countDownFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // countDown * 1000 is int arithmetic, exact only up to about 2,147,483 seconds. For
        // example, 3725 shows 01:02:05, and 90000 shows 01:00:00 because the whole day drops out.
        countDownText = countDownFormat.format(new Date(startTime + countDown * 1000));
        postInvalidate();
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    /**
     * 刷新进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 刷新状态
     */
    public void setmState(int state, int progress) {
        // Sets state and progress together so one redraw shows both. The progress must be
        // non-negative, or onDraw skips everything.
        this.state = state;
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Only the ordinal matters: 1 (SECTOR) is compared with the shapeOrdinal attribute.
     */
    private enum Shape {
        CIRCLE, SECTOR
    }
}
