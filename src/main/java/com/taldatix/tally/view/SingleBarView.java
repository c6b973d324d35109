/*
 * Draws a bar chart below a row of two-line labels and lets a tap select a bar, which then gets a
 * price callout. setData stores the lists. onDraw derives the chart area, x step and y scale from
 * the view size and list sizes, then draws the labels and the baseline. drawBarsAndPoints then
 * draws the bars, records their tops in points, and adds the callout and the zero markers.
 * selectPoint hit-tests taps against points, so a tap uses the positions from the latest draw.
 */
package com.taldatix.tally.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleBarView extends View {
    public List<String> labels;
    public List<Float> maxValues;
    public List<Float> values;
    public String unit;
    private Paint barPaint;
    private Paint textPaint;
    public float chartLeft, chartBottom;
    public float chartWidth, chartHeight;
    private float pointRadius;
    private float textSize;
    public float xStep, yScale;
    private int valueCount;
    private float padding;
    private int coordColor;
    private int textColor;
    private int fillColor;
    private List<Point> points;
    private List<PointF> pointCache;
    private Paint calloutPaint;
    private Path calloutPath;
    private boolean hasPoints;
    private boolean hasSelection;
    private int selectedIndex = -1;

    public SingleBarView(Context context) {
        this(context, null);
    }

    public SingleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.ChartView, defStyle, 0);
        coordColor = ta.getColor(R.styleable.ChartView_mCoordColor,
                getResources().getColor(R.color.divider));
        textColor = ta.getColor(R.styleable.ChartView_mTexColor,
                getResources().getColor(R.color.text_dark));
        fillColor = ta.getColor(R.styleable.ChartView_mFillColor,
                getResources().getColor(R.color.divider));
        textSize = ta.getDimension(R.styleable.ChartView_mTexSize, 12);
        ta.recycle();
        // Twelve pixels serve as the marker radius and the bar paint's stroke width. At two
        // thirds, the same value is the bar half-width and corner radius, so bars are 16 px wide.
        pointRadius = 12;
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setAntiAlias(true);
        barPaint.setColor(fillColor);
        barPaint.setStrokeWidth(pointRadius);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        padding = DensityUtil.dp2px(context, 4);
        points = new ArrayList<>();
        calloutPaint = new Paint();
        calloutPaint.setColor(getResources().getColor(R.color.divider));
        calloutPaint.setTextSize(textSize);
        calloutPaint.setAntiAlias(true);
        calloutPaint.setStyle(Paint.Style.STROKE);

        calloutPaint.setStrokeWidth(3);
        calloutPath = new Path();
        pointCache = new ArrayList<>();
        setFocusable(true);
    }

    private void drawBarsAndPoints(Canvas canvas,int textHeight) {
        barPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.size(); i++) {
            final float x = chartLeft + i * xStep;
            // Bar height is valueCount times value times yScale, divided by the largest maxValues
            // entry. Example: four values, five maxValues entries and a chartHeight of 200 give a
            // yScale of 50. A value equal to the maximum then rises 4 * 50 = 200, the full chart
            // height.
            final float y = chartBottom - valueCount * (values.get(i) * yScale) / Collections.max(maxValues);
            canvas.drawRoundRect(new RectF(x - pointRadius * 2 / 3, y, pointRadius * 2 / 3 + x, chartBottom), pointRadius * 2 / 3, pointRadius * 2 / 3, barPaint);
            // Positions are stored only while points is empty. onDraw empties it, so hit-testing
            // and callouts use the positions from the latest draw.
            if (!hasPoints) {
                Point point = new Point((int) x, (int) y);
                points.add(point);
            }
        }
        // A second pass draws callouts and markers after all bars are drawn, so no bar paints over
        // them.
        for (int i = 0; i < values.size(); i++) {
            final float x = chartLeft + i * xStep;
            final float y = chartBottom - valueCount * (values.get(i) * yScale) / Collections.max(maxValues);
            if (hasSelection && selectedIndex >= 0 && selectedIndex == i) {
                drawCallout(canvas, i,textHeight);
                // Values that are not above zero, NaN included, get a round marker at their
                // computed y. When the bar is selected, the marker is a white disc with a smaller
                // fill-colored disc on top.
                if (!(values.get(i) > 0)) {
                    barPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, pointRadius, barPaint);
                    barPaint.setColor(fillColor);
                    canvas.drawCircle(x, y, pointRadius * 3 / 4, barPaint);
                }
            } else {
                // Unselected markers are a white ring, then a fill-colored ring six pixels wide,
                // then a white center. The stroke width is set back to pointRadius afterwards,
                // while the style stays FILL.
                if (!(values.get(i) > 0)) {
                    barPaint.setColor(Color.WHITE);
                    barPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(x, y, pointRadius, barPaint);
                    barPaint.setColor(fillColor);
                    barPaint.setStrokeWidth(pointRadius / 2);
                    canvas.drawCircle(x, y, pointRadius * 2 / 3, barPaint);
                    barPaint.setColor(Color.WHITE);
                    barPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, pointRadius / 2, barPaint);
                    barPaint.setStrokeWidth(pointRadius);
                }
            }
        }
    }

    private void drawCallout(Canvas canvas, int index, int textHeight) {
        String price = "￥" + NumberUtil.formatFloatTwoDecimals(values.get(index));
        float textWidth = textPaint.measureText(price);
        final boolean lastPoint = index == values.size() - 1;
        final boolean firstPoint = index == 0;
        final float width = textWidth;
        float offset = 0;
        // The box moves left by a third of its width for the last bar and right by a quarter for
        // the first, shifting it toward the middle of the chart.
        if (lastPoint) {
            offset = width/3;
        } else if (firstPoint) {
            offset = -width/4;
        }
        // Needs this index already filled in points, which drawBarsAndPoints does in its first
        // pass before calling here.
        Point p = points.get(index);
        Path callout = new Path();
        // Example with a textHeight of 20: the box runs from p.y - 48 to p.y - 20, and the notch
        // tip sits at p.y - 18. The price baseline is at p.y - 30.
        callout.moveTo(p.x - width / 2 - 6-offset, p.y - textHeight*2 - 8);
        callout.lineTo(p.x + width / 2 + 6-offset, p.y - textHeight*2  - 8);
        callout.lineTo(p.x + width / 2 + 6-offset, p.y - textHeight);
        callout.lineTo(p.x + textHeight/3f, p.y - textHeight);
        callout.lineTo(p.x , p.y - textHeight/2f  - 8f);
        callout.lineTo(p.x - textHeight/3f, p.y - textHeight);
        callout.lineTo(p.x - width / 2 - 6-offset, p.y - textHeight);
        callout.lineTo(p.x - width / 2 - 6-offset, p.y - textHeight*2  - 8);
        calloutPaint.setColor(getResources().getColor(R.color.divider));
        canvas.drawPath(callout, calloutPaint);
        textPaint.setColor(getResources().getColor(R.color.text_default));
        canvas.drawText(price, p.x - width / 2-offset, p.y- textHeight - 10, textPaint);
        // Restores the label color, because textPaint is shared with the labels drawn in onDraw.
        textPaint.setColor(textColor);
    }

    /**
     * Only x is tested. The first recorded bar within 60 px wins, so a tap between two close bars
     * picks the lower index. A miss clears hasSelection but leaves selectedIndex unchanged. Before
     * any draw, points is empty and every tap misses.
     */
    private boolean selectPoint(int x, int y) {
        boolean result = false;
        for (int i = 0; i < points.size(); i++) {
            if (Math.abs(points.get(i).x - x) < 60) {
                selectedIndex = i;
                result = true;
                hasSelection = true;
                break;
            }
        }
        if (!result) {
            hasSelection = false;
        }
        return result;
    }

    /**
     * The lists are kept as passed, not copied, so later edits to them show up on the next draw.
     * valueCount is read from values, so values must not be null here.
     */
    public void setData(List<String> labels, List<Float> maxValues, List<Float> values, String unit) {
        this.labels = labels;
        this.maxValues = maxValues;
        this.values = values;
        this.unit = unit;
        valueCount = values.size();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labels == null || maxValues == null || values == null) {
            return;
        }
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Text height runs from the font's ascent to its descent, rounded up. The two label rows
        // sit at baselines of textHeight and twice textHeight.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // The left padding is added twice, plus the 4 dp gap. chartBottom leaves one text row and
        // the gap below the baseline.
        chartLeft = getPaddingLeft() + padding + getPaddingLeft();
        chartBottom = getMeasuredHeight() - getPaddingBottom() - textHeight - padding;
        chartWidth = getMeasuredWidth() - chartLeft - getPaddingRight() - getPaddingLeft();
        chartHeight = chartBottom - getPaddingTop() - textHeight * 2 - padding * 3;
        // The first bar sits at chartLeft, and when there are as many labels as values, the last
        // bar sits at chartLeft + chartWidth.
        xStep = chartWidth / (labels.size() - 1);
        yScale = chartHeight / (maxValues.size() - 1);
        canvas.drawColor(Color.WHITE);
        points.clear();
        // Right after clear the size is zero, so hasPoints is always false here and both points
        // and pointCache are rebuilt on every draw.
        if (points.size() > 0) {
            hasPoints = true;
        } else {
            hasPoints = false;
        }
        if (!hasPoints) {
            pointCache.clear();
            for (int i = 0; i < values.size(); i++) {
                PointF pointF = new PointF(chartLeft + i * xStep, chartBottom);
                pointCache.add(pointF);
            }
        }
        canvas.drawLine(0, chartBottom, chartLeft + chartWidth + getPaddingRight() + getPaddingLeft(), chartBottom, textPaint);
        for (int i = 0; i < labels.size(); i++) {
            try {
                // Each label is split on '-' into two rows. A label without '-' throws at index 1
                // before anything is drawn, and the catch skips only that label.
                String str = labels.get(i).split("-")[0];
                String str2 = labels.get(i).split("-")[1];
                float textWidth1 = textPaint.measureText(str);
                float textWidth2 = textPaint.measureText(str2);
                textPaint.setColor(textColor);
                // The first label shifts left by a third of its width and the last by five sixths;
                // the others are centered on their x.
                if (i == 0) {
                    canvas.drawText(str, chartLeft + i * xStep - textWidth1 / 3, textHeight, textPaint);
                    canvas.drawText(str2, chartLeft + i * xStep - textWidth2 / 3, 2*textHeight, textPaint);
                } else if (i == labels.size() - 1) {
                    canvas.drawText(str, chartLeft + i * xStep - textWidth1 * 5 / 6, textHeight, textPaint);
                    canvas.drawText(str2, chartLeft + i * xStep - textWidth2 * 5 / 6, 2*textHeight, textPaint);
                } else {
                    canvas.drawText(str, chartLeft + i * xStep - textWidth1 / 2, textHeight, textPaint);
                    canvas.drawText(str2, chartLeft + i * xStep - textWidth2 / 2, 2*textHeight, textPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        barPaint.setColor(fillColor);
        drawBarsAndPoints(canvas,textHeight);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press selects; the redraw then shows or hides the callout.
                selectPoint((int) event.getX(), (int) event.getY());
                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
