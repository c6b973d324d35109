/*
 * Draws a donut chart whose slices can be spun by dragging around the center, and reports the
 * slice under the pointer at the bottom. setData sizes each slice from its value over total and
 * centers the first slice on 90 degrees. A drag adds the angle swept since the press to startAngle
 * for the next frame. onDraw walks startAngle through the slices as a cursor and then resets it to
 * baseAngle, which a release or cancel advances by the whole drag angle.
 */
package com.taldatix.tally.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taldatix.lib.util.Logger;
import com.taldatix.tally.util.ColorPalette;

import java.util.ArrayList;
import java.util.List;

public class PieView extends View {
    private PointF center;
    private PointF downPoint;
    private PointF movePoint;
    private PointF upPoint;

    private Paint paint;
    private volatile List<Float> values;
    /**
     * Start of the next slice while drawing; between draws it holds baseAngle plus any drag angle
     * added since the last frame.
     */
    private volatile float startAngle;
    /**
     * Rotation committed at the last release or cancel, in degrees.
     */
    private volatile float baseAngle;
    private volatile int selectedIndex;
    private float total;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    OnSelectListener listener;

    public PieView(Context context) {
        this(context, null, 0);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        center = new PointF();
        downPoint = new PointF();
        movePoint = new PointF();
        upPoint = new PointF();
        values = new ArrayList<>();
    }

    private float distance(PointF left, PointF right) {
        float xx = right.x - left.x;
        float yy = right.y - left.y;
        return (float) (Math.sqrt(xx * xx + yy * yy));
    }

    /**
     * Each move measures from the press point, not from the previous move. This works because
     * onDraw resets startAngle to baseAngle; the total is committed only in handleUp.
     */
    private void handleMove(MotionEvent event) {
        movePoint.set(event.getX(), event.getY());
        double xx = distance(center, downPoint);
        double yy = distance(downPoint, movePoint);
        double zz = distance(center, movePoint);
        // Law of cosines on the triangle center, press point and current point gives the cosine of
        // the turn. Rounding can push it just outside -1 to 1, where acos would return NaN, hence
        // the clamp.
        double ww = (xx * xx + zz * zz - yy * yy) / (2 * xx * zz);
        ww = (ww >= 1) ? 1 : (ww <= -1 ? -1 : ww);
        float angle = (float) Math.toDegrees(Math.acos(ww));
        PointF vec01 = new PointF(downPoint.x - center.x, downPoint.y - center.y);
        PointF vec02 = new PointF(movePoint.x - center.x, movePoint.y - center.y);
        // The sign of the cross product gives the turn direction. With y pointing down on screen,
        // a positive value is a clockwise drag, which matches the clockwise positive angles
        // drawArc uses.
        if (vec01.x * vec02.y - vec01.y * vec02.x < 0) {
            angle = -angle;
        }
        startAngle += angle;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
            // A cancel is committed like a release, so the slices keep the angle reached so far.
            case MotionEvent.ACTION_CANCEL:
                Logger.logLong("action_cancel");
                handleUp(event);
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true;
    }

    private void handleUp(MotionEvent event) {
        upPoint.set(event.getX(), event.getY());
        double xx = distance(center, downPoint);
        double yy = distance(downPoint, upPoint);
        double zz = distance(center, upPoint);
        // The same press-to-release angle as in handleMove, but added to baseAngle so it outlasts
        // the next draw.
        double ww = (xx * xx + zz * zz - yy * yy) / (2 * xx * zz);
        ww = (ww >= 1) ? 1 : (ww <= -1 ? -1 : ww);
        float angle = (float) Math.toDegrees(Math.acos(ww));
        PointF vec01 = new PointF(downPoint.x - center.x, downPoint.y - center.y);
        PointF vec02 = new PointF(upPoint.x - center.x, upPoint.y - center.y);
        if (vec01.x * vec02.y - vec01.y * vec02.x < 0) {
            angle = -angle;
        }
        baseAngle += angle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rotation is measured about this point, so drags made before the first layout use (0, 0).
        center.set(w / 2, h / 2);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Float> values = this.values;
        float total = this.total;
        canvas.drawColor(Color.TRANSPARENT);
        if (values != null && values.size() > 0) {
            paint.setColor(Color.TRANSPARENT);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            for (int i = 0; i < values.size(); i++) {
                // Reading the field on each pass picks up the cursor that was advanced at the end
                // of the previous slice.
                float startAngle = this.startAngle;
                float sweepAngle = values.get(i) / total * 360;
                // the slice covering the 90 degree position is the selected one
                if (startAngle >= 0) {
                    // A start of 350 with a sweep of 120 ends at 470, past 450, so the slice wraps
                    // through 360 and covers 90 again.
                    if ((startAngle % 360 <= 90 && startAngle % 360 + sweepAngle >= 90)
                            || startAngle % 360 + sweepAngle >= 450) {
                        selectedIndex = i;
                    }
                } else {
                    // Java's remainder keeps the dividend's sign, so -400 % -360 is -40, and -270
                    // is the same position as 90. Example: start -300 with sweep 40 ends at -260,
                    // which spans -270, so that slice is selected.
                    float normalizedStart = startAngle < -360 ? startAngle % (-360) : startAngle;
                    float endAngle = startAngle + sweepAngle < -360 ? (startAngle + sweepAngle) % (-360) : startAngle + sweepAngle;
                    if (endAngle < 0) {
                        if (normalizedStart <= -270 && endAngle >= -270) {
                            selectedIndex = i;
                        }
                    } else {
                        if (normalizedStart <= -270 && endAngle >= 90) {
                            selectedIndex = i;
                        } else if (normalizedStart <= 90 && endAngle >= 90) {
                            selectedIndex = i;
                        }
                    }
                }
                paint.setColor(ColorPalette.colors[i % ColorPalette.colors.length]);
                // The pie is sized by width alone, as a width-by-width square centered on the view
                // center.
                canvas.drawArc(new RectF(0, getHeight() / 2f - getWidth() / 2f, getWidth(), getHeight() / 2f + getWidth() / 2f), startAngle, sweepAngle, true, paint);
                this.startAngle += sweepAngle;
            }
            // Resets the cursor so the next frame starts from the committed rotation; a drag in
            // progress adds to it again on its next move.
            this.startAngle = baseAngle;
            if (listener != null) {
                // Called on every draw, even when nothing changed. If no slice matched, the
                // previous selectedIndex is reported again.
                listener.onSelect(selectedIndex);
            }
            paint.setColor(Color.WHITE);
            // The white disc of half the pie radius forms the donut hole.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 4, paint);
            Path path=new Path();
            // Downward triangle at the hole's lower edge. In a 260 px square view its top
            // edge is at 185 and its tip at 213, across the hole's lower edge at 195.
            path.moveTo(getWidth()/2-getWidth()/13,getHeight()/2+getWidth()/4-getWidth()/26);
            path.lineTo(getWidth()/2+getWidth()/13,getHeight()/2+getWidth()/4-getWidth()/26);
            path.lineTo(getWidth()/2,getHeight()/2+getWidth()/4+getWidth()/14);
            path.lineTo(getWidth()/2-getWidth()/13,getHeight()/2+getWidth()/4-getWidth()/26);
            canvas.drawPath(path,paint);
        } else {
            paint.setColor(0xFF006AC4);
        }
    }

    public void setData(List<Float> values, float total) {
        // The copy keeps later changes to the caller's list out of drawing.
        List<Float> copy = new ArrayList<>(values);
        this.total = total;
        this.values = copy;
        if (this.values.size() > 0) {
            // Example: values 30 and 70 with total 100 give a first sweep of 108, so the first
            // slice starts at 36 and spans 36 to 144, centered on 90.
            startAngle = 90 - (this.values.get(0) * 360 / total / 2);
            baseAngle=startAngle;
        }
        postInvalidate();
    }
}
