/*
 * Draws a paired bar chart with labels underneath. Each visible slot shows a bar from firstSeries
 * and a red bar from secondSeries side by side, and the entries of values are printed as y-axis
 * labels down the left side. setData stores the lists and resets the scroll window; onDraw then
 * recomputes the layout from the view size and paints. onTouchEvent reports taps to an
 * OnBarClickListener and uses horizontal drags to slide a window of at most five slots across the
 * data. drawBars records each slot's position, and hitTestBar compares later taps against those
 * positions.
 */
package com.taldatix.tally.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarView extends View {

    /**
     * Labels drawn under the slots, read at scrollOffset + slot, so the list needs at least as
     * many entries as firstSeries.
     */
    public List<String> labels;
    /**
     * Y-axis labels, one row each from the baseline upward; their maximum also sets the bar scale
     * through maxValue.
     */
    public List<Long> values;
    /**
     * Heights of the left bar in each slot; its size sets dataCount, totalSize and the visible
     * window.
     */
    public List<Float> firstSeries;
    /**
     * Heights of the right, red bar, read at the same indices as firstSeries.
     */
    private List<Float> secondSeries;
    /**
     * Half of a bar's drawn width, since each bar spans startX ± barWidth; set to 8sp in pixels
     * and also used as the corner radius and cap height.
     */
    private float barWidth;
    private int coordColor;
    private int fillColor;
    private int textColor;
    private float textSize;
    /**
     * X of the first slot's tick; the y-axis label column sits to its left.
     */
    public float originX;
    /**
     * Y that bars grow up from and where the first y-axis label is drawn.
     */
    public float baseline;
    public float chartWidth;
    public float chartHeight;
    private Paint gridPaint;
    private Paint textPaint;
    private Paint fillPaint;
    private float gap;
    /**
     * Largest entry of values, floored at 0.00001 so the bar-height formula never divides by zero.
     */
    private float maxValue;

    /**
     * 柱子的间隔
     */
    public float barSpacing;
    /**
     * Vertical distance between consecutive y-axis label rows.
     */
    public float unitHeight;

    private int dataCount;
    /**
     * Tick positions of the visible slots from the last drawBars call, so taps are matched against
     * the layout last painted.
     */
    private List<PointF> barPoints;

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ChartView, defStyleAttr, 0);

        coordColor = ta.getColor(R.styleable.ChartView_mCoordColor,
                getResources().getColor(R.color.divider));
        textColor = ta.getColor(R.styleable.ChartView_mTexColor,
                getResources().getColor(R.color.text_default));
        fillColor = ta.getColor(R.styleable.ChartView_mFillColor,
                getResources().getColor(R.color.divider));
        textSize = ta.getDimension(R.styleable.ChartView_mTexSize, 12);
        ta.recycle();
        barWidth = DensityUtil.spToPx(getContext(), 8);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeWidth(barWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        gap = DensityUtil.dpToPx(context, 4);
        barPoints = new ArrayList<>();
        gridPaint = new Paint();
        gridPaint.setColor(getResources().getColor(R.color.divider));
        gridPaint.setTextSize(textSize);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(3);
        visibleCount = 5;
        scrollOffset = 0;
        lastTouch = new PointF();
    }

    /**
     * Number of slots drawn, at most five.
     */
    private int visibleCount;
    /**
     * Data index of the leftmost visible slot, kept between 0 and totalSize - visibleCount.
     */
    private int scrollOffset;
    /**
     * Where the current touch began, or where a drag last moved the window.
     */
    private PointF lastTouch;
    private boolean scrollable;

    private void drawBars(Canvas canvas, int textHeight) {
        int bottomMargin = textHeight;
        fillPaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < visibleCount; i++) {
            // The left bar is centred 1.5 barWidth left of the tick, and the right bar (shifted
            // 2.5 barWidth) is centred 1 barWidth right of it, so the pair straddles the tick.
            float startX = originX + barSpacing * i - barWidth * 1.5f;
            // Height above baseline is unitHeight * value * dataCount / maxValue; for example,
            // with unitHeight 100, dataCount 4, maxValue 1000 and value 500, the top sits 200 px
            // above baseline.
            float startY = baseline - unitHeight * firstSeries.get(scrollOffset + i) * dataCount / maxValue;
            float startYCp = baseline - unitHeight * secondSeries.get(scrollOffset + i) * dataCount / maxValue;


            // Bars end half a text height above baseline rather than at it.
            RectF rectF = new RectF(startX - barWidth, startY, startX + barWidth, baseline - bottomMargin / 2f);
            canvas.drawRoundRect(rectF, barWidth, barWidth / 2, fillPaint);

            // The colour changes only after the left bar is drawn; it is restored to fillColor at
            // the end of the loop so the next left bar is drawn in fillColor again.
            fillPaint.setColor(0xFFff6666);
            RectF rectF2 = new RectF(startX - barWidth + barWidth * 2.5f, startYCp, startX + barWidth + barWidth * 2.5f, baseline - bottomMargin / 2f);
            canvas.drawRoundRect(rectF2, barWidth, barWidth / 2, fillPaint);

            // For a positive value, a cap barWidth tall sits at the bar's top; for zero or a
            // negative value, it sits just above the bar's bottom edge, so an empty slot still
            // shows a dot.
            float startCircleTop = firstSeries.get(scrollOffset + i) > 0 ? startY : baseline - bottomMargin / 2f - barWidth;
            float startCircleBottom = firstSeries.get(scrollOffset + i) > 0 ? startY + barWidth : baseline - bottomMargin / 2f;
            RectF rectFCircle = new RectF(startX - barWidth, startCircleTop, startX + barWidth,
                    startCircleBottom);
            fillPaint.setColor(0xDD0FACFD);

            canvas.drawOval(rectFCircle, fillPaint);

            float startCircleTop1 = secondSeries.get(scrollOffset + i) > 0 ? startYCp : baseline - bottomMargin / 2f - barWidth;
            float startCircleBottom1 = secondSeries.get(scrollOffset + i) > 0 ? startYCp + barWidth : baseline - bottomMargin / 2f;

            RectF rectFCircle2 = new RectF(startX - barWidth + barWidth * 2.5f, startCircleTop1, startX + barWidth +
                    barWidth * 2.5f, startCircleBottom1);

            fillPaint.setColor(0xFFEF4649);

            canvas.drawOval(rectFCircle2, fillPaint);

            fillPaint.setColor(fillColor);
        }

        // Rebuilt on every draw, with one point per visible slot at its tick x on the baseline.
        barPoints.clear();
        for (int i = 0; i < visibleCount; i++) {
            PointF point = new PointF(originX + barSpacing * i, baseline);
            barPoints.add(point);
        }


    }


    private int totalSize;
    private boolean hasSelection;

    /**
     * Finds the first visible slot whose tick lies within 60 px of the touch horizontally; y is
     * not compared. mPosition becomes the slot index (0 to visibleCount - 1), not the data index.
     * Before the first draw barPoints is empty, so nothing matches.
     */
    private boolean hitTestBar(int x, int y) {
        for (int i = 0; i < barPoints.size(); i++) {
            Logger.log("bar-point.x: " + barPoints.get(i).x);
            Logger.log("bar-x: " + x);
            if (Math.abs(barPoints.get(i).x - x) < 60) {
                mPosition = i;
                hasSelection = true;
                return true;
            }
        }
        hasSelection = false;
        return false;
    }

    /**
     * Stays -1 until the first tap hits a slot.
     */
    private int mPosition = -1;
    OnBarClickListener listener;

    public void setOnBarClickListener(OnBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all four lists and scrolls back to the start. values must not be empty, because
     * Collections.max throws NoSuchElementException on an empty collection.
     */
    public void setData(List<String> labels, List<Long> values, List<Float> firstSeries, List<Float> secondSeries) {
        this.labels = labels;
        this.values = values;
        this.firstSeries = firstSeries;
        this.secondSeries = secondSeries;

        //显示数据数量
        dataCount = firstSeries.size();
        // For example, 8 items give visibleCount 5, scrolling enabled and offsets 0 to 3; 3 items
        // give visibleCount 3 and no scrolling.
        visibleCount = firstSeries.size() <= 5 ? firstSeries.size() : 5;
        totalSize = firstSeries.size();
        scrollable = totalSize > 5;
        scrollOffset = 0;

        //数据最大值
        maxValue = Collections.max(values);
        maxValue = Math.max(maxValue, 0.00001f);

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (labels == null || values == null || firstSeries == null) {
            return;
        }
        if (labels.size() == 0 || values.size() == 0 || firstSeries.size() == 0) {
            return;
        }

        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height from the font metrics, rounded up to whole pixels.
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        // The label column is as wide as maxValue formatted with two decimals, plus two bar
        // widths.
        float originXAdd = textPaint.measureText(NumberUtil.formatFloatTwoDecimals(maxValue)) + barWidth * 2;
        originX = getPaddingLeft() + getPaddingRight() + originXAdd + gap;
        baseline = getMeasuredHeight() - getPaddingBottom() - textHeight - gap;
        chartWidth = getMeasuredWidth() - originX - getPaddingRight() - getPaddingLeft();
        chartHeight = baseline - getPaddingTop() - textHeight - gap * 2;
        // The width is split into visibleCount - 1 intervals (at least one), less a third of a bar
        // width; for example, chartWidth 600 with 5 slots gives 150 - barWidth/3.
        barSpacing = chartWidth / Math.max(visibleCount - 1, 1) - barWidth / 3;
        // One row per entry of values, so the first label sits on the baseline and the last at the
        // top of the chart.
        unitHeight = chartHeight / Math.max(values.size() - 1, 1);

        //绘制背景颜色  圆角矩形
        canvas.drawColor(Color.WHITE);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(2);
        // The border is drawn with textPaint in stroke mode before the paint is switched to fill
        // for the text.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 12, 12, textPaint);
        //绘制刻度标记;
        textPaint.setStyle(Paint.Style.FILL);

        // Values above 100,000,000 use 80% text size so the wider numbers fit the label column.
        if (maxValue > 100000000) {
            textPaint.setTextSize(textSize * 0.8f);
        }
        for (int i = 0; i < values.size(); i++) {
            canvas.drawText(values.get(i) + "", originX - originXAdd - gap / 2, baseline - i * unitHeight + textHeight / 2f, textPaint);
        }

        //绘制标签
        textPaint.setTextSize(textSize);
        for (int i = 0; i < visibleCount; i++) {
            // Labels are read at scrollOffset + i so they move with the visible window.
            String labelText = labels.get(scrollOffset + i);
            float textWidth = textPaint.measureText(labelText);
            textPaint.setColor(textColor);
            if (i == 0) {
                canvas.drawText(labelText, originX + i * barSpacing - textWidth / 2, getHeight() - textHeight, textPaint);
            } else {
                canvas.drawText(labelText, originX + i * barSpacing - textWidth / 2, getHeight() - textHeight, textPaint);
            }
        }

        //绘制数据柱状图
        fillPaint.setColor(fillColor);
        drawBars(canvas, textHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Drag distance in ACTION_MOVE is measured from this point.
                lastTouch.set(event.getX(), event.getY());
                if (hitTestBar(x, y)) {
                    Logger.log("bar-mPosition: " + mPosition);
                    if (listener != null) {
                        // Adding scrollOffset turns the visible slot index into a data index.
                        listener.onBarSelected(mPosition + scrollOffset);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // Fires on every lift, whether or not a slot was hit.
                    listener.onTouchReleased();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float lastX = lastTouch.x;
                if (scrollable) {
                    // A rightward drag of at least barSpacing moves the window one item toward the
                    // start; a leftward drag moves it toward the end while items remain past the
                    // window. lastTouch.x moves only when a step happens, so each further step
                    // needs another full barSpacing of movement.
                    if (moveX - lastX >= barSpacing) {
                        if (scrollOffset > 0) {
                            scrollOffset--;
                            lastTouch.x = moveX;
                            invalidate();
                        }
                    } else if (lastX - moveX >= barSpacing && scrollOffset >= 0 && scrollOffset + visibleCount < totalSize) {
                        scrollOffset++;
                        lastTouch.x = moveX;
                        invalidate();
                    }
                }
                break;

            default:
                // Any other action clears the selection flag and redraws.
                if (hasSelection) {
                    hasSelection = false;
                    invalidate();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * onBarSelected receives the data index of the tapped slot; onTouchReleased fires whenever the
     * finger lifts.
     */
    public interface OnBarClickListener {
        void onTouchReleased();

        void onBarSelected(int position);
    }
}
