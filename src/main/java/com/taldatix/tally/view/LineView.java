/*
 * Draws a line chart that the user drags sideways under a fixed center line, with months as
 * labels; the point under the center gets a value bubble and the month under it a colored box.
 * setData stores axis and point values, works out minValue and valueRange, and sizes the summary
 * tag on the left. onSizeChanged creates the dash effect and labelPath that onDraw needs and
 * centers scrollOffset; onDraw lays out steps from the current size and shifts labels and points
 * by scrollOffset. onTouchEvent moves scrollOffset by the drag distance and on release calls
 * animateScroll, whose LineAnimatorListener receives the animated values. isRunning is set when an
 * animation starts, and while it is false, onDraw updates currentOffset, which the release handler
 * uses to snap.
 */
package com.taldatix.tally.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.Logger;
import com.taldatix.lib.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 折线图自定义View
 */
public class LineView extends View {

	/** 月度描述 */
	private List<String> monthLabels;
	/** 点数据集合 */
	private List<Float> pointValues;
	/** 当前选择的点 */
	private int selectedIndex;
	/** 纵轴数据 */
	private List<Float> axisValues;
	/** 绘图区左 */
	public float plotLeft;
	/** 绘图区底部 */
	public float plotBottom;
	/** x轴 步长 */
	public float stepX;
	/** y轴步长 */
	public float stepY;
	/** x轴 总长度 */
	public float plotWidth;
	/** y轴 总高度 */
	public float plotHeight;
	/** 数据最大值减最小值 */
	private float valueRange;
	private Path labelPath;
	/** 数据最小值 */
	private float minValue;
	private DashPathEffect dashEffect;
	private Paint gridPaint;
	private Paint textPaint;
	/** 点的半径 */
	private int dotRadius;
	/** 主色调 */
	private int accentColor;
	private String title;
	private float labelWidth;
	// 当前偏移的距离
	float scrollOffset;
	// 拖动前的偏移
	float lastScrollOffset;
	private float[] dashIntervals;
	private PointF touchDownPoint;
	/**
	 * These volatile fields make writes visible across threads.
	 */
	volatile float currentOffset;
	volatile boolean isRunning;
	private float summaryValue;
	private boolean hasNegative;
	volatile float animatedOffset;

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xff666666);
		textPaint.setStrokeWidth(1);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(DensityUtil.spToPx(getContext(), 10));
		touchDownPoint = new PointF();
		dotRadius = DensityUtil.dpToPxInt(getContext(), 3);

		monthLabels = new ArrayList<String>();
		// 初始化月份
		for (int i = 1; i <= 12; i++) {
			monthLabels.add(i + "月");
		}
	}

	/**
	 * The bubble is always centered on the view's center line, because onDraw calls it only for
	 * the point within 5 px of that line. It draws a white box, a grey outline with a downward
	 * pointer, then the value in the accent color. textPaint goes back to grey but stays in FILL
	 * style.
	 */
	private void drawLabelBubble(Canvas p_canvas, int position, float offY, int textHeight) {
		selectedIndex = position;
		String val = "￥" + NumberUtil.formatFloatTwoDecimals(pointValues.get(position));
		float width = textPaint.measureText(val);
		Path p = new Path();
		p.moveTo(getWidth() / 2.0f - width / 2 - 6, offY - textHeight * 2 - 8);
		p.lineTo(getWidth() / 2.0f + width / 2 + 6, offY - textHeight * 2 - 8);
		p.lineTo(getWidth() / 2.0f + width / 2 + 6, offY - textHeight);
		p.lineTo(getWidth() / 2.0f + textHeight / 3.0f, offY - textHeight);
		p.lineTo(getWidth() / 2.0f, offY - textHeight / 2.0f - 8);
		p.lineTo(getWidth() / 2.0f - textHeight / 3.0f, offY - textHeight);
		p.lineTo(getWidth() / 2.0f - width / 2 - 6, offY - textHeight);
		p.lineTo(getWidth() / 2.0f - width / 2 - 6, offY - textHeight * 2 - 8);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		p_canvas.drawRect(new RectF(getWidth() / 2.0f - width / 2 - 6, offY - textHeight * 2 - 8,
				getWidth() / 2.0f + width / 2 + 6, offY - textHeight / 2.0f - 8), textPaint);
		textPaint.setColor(0xff666666);
		textPaint.setStyle(Paint.Style.STROKE);
		p_canvas.drawPath(p, textPaint);
		textPaint.setColor(accentColor);
		textPaint.setStyle(Paint.Style.FILL);
		p_canvas.drawText(val, getWidth() / 2.0f - width / 2, offY - textHeight - 10, textPaint);
		textPaint.setColor(0xff666666);
	}

	/**
	 * A zero velocityX means snap back: past the right bound, the start value is how far
	 * scrollOffset exceeds half the width (width 1080, offset 600 gives 60); otherwise it is
	 * |scrollOffset| minus seven steps. The animator counts that value down to 0.
	 */
	public void animateScroll(long duration, float velocityX) {
		float velocity;
		if (velocityX == 0) {
			if (scrollOffset > 0) {
				velocity = scrollOffset - (float) getWidth() / 2.0f;
			} else {
				velocity = Math.abs(scrollOffset) - stepX * 7;
			}
		} else {
			velocity = Math.abs(velocityX);

		}
		animatedOffset = velocity;
		ValueAnimator animator = ValueAnimator.ofFloat(velocity, 0);
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new LineAnimatorListener(this, velocityX));
		animator.start();
		isRunning = true;
	}

	public void setData(String title, List<Float> yValues, List<Float> data, float summary,
			int accentColor) {
		this.title = title;
		this.axisValues = yValues;
		this.pointValues = data;
		this.accentColor = accentColor;
		this.summaryValue = summary;
		// The floor of 0.00001 keeps the range nonzero when all axis values are 0; subtracting
		// minValue, which is 0 or less, turns it into max minus min. Example: axis [-20, 100]
		// gives minValue -20 and valueRange 120.
		valueRange = Math.max(Collections.max(this.axisValues), 0.00001f);
		minValue = Math.min(Collections.min(axisValues), 0);
		hasNegative = !(minValue >= 0);
		valueRange -= minValue;
		// The tag is as wide as the longer of the title and the monthly average (summary / 12).
		this.labelWidth = Math.max(textPaint.measureText(title),
				textPaint.measureText("￥" + NumberUtil.formatFloatTwoDecimals(summaryValue / 12)));
		Logger.logLong("pie-min: " + minValue);
		Logger.logLong("pie-max: " + valueRange);
		postInvalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (monthLabels == null || axisValues == null || pointValues == null) {
			canvas.drawColor(Color.TRANSPARENT);
			return;
		}
		// An empty list of any kind leaves the view transparent.
		if (monthLabels.size() == 0 || axisValues.size() == 0 || pointValues.size() == 0) {
			canvas.drawColor(Color.TRANSPARENT);
			return;
		}
		// 画内容区域背景
		canvas.drawColor(Color.WHITE);
		// 画中间点的标线
		gridPaint.setColor(Color.BLACK);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1);
		gridPaint.setPathEffect(dashEffect);
		canvas.drawLine(0, getHeight() / 2.0f, getWidth(), getHeight() / 2.0f, gridPaint);
		gridPaint.setPathEffect(null);
		// 画中间竖线
		canvas.drawLine(getWidth() / 2.0f, 0, getWidth() / 2.0f, getHeight(), gridPaint);
		// 绘制刻度文字
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		plotLeft = getPaddingLeft() + getPaddingRight();
		plotBottom = getMeasuredHeight() - this.getPaddingBottom() - textHeight * 3;
		plotWidth = getMeasuredWidth() - plotLeft;
		plotHeight = plotBottom - this.getPaddingTop() - textHeight * 3;
		// Dividing by 12 - 4 makes one step an eighth of the plot width, so about eight months fit
		// on screen and the rest are reached by dragging.
		stepX = plotWidth / (monthLabels.size() - 4);
		stepY = plotHeight / (axisValues.size() - 1);
		
		 // 画左侧的小标签，显示标题和月均金额
		labelPath.moveTo(24, getHeight() / 2.0f - textHeight);
		labelPath.lineTo(labelWidth + 24, getHeight() / 2.0f - textHeight);
		labelPath.lineTo(labelWidth + 24 + textHeight * 2 / 3.0f, getHeight() / 2.0f);
		labelPath.lineTo(labelWidth + 24, getHeight() / 2.0f + textHeight);
		labelPath.lineTo(24, getHeight() / 2.0f + textHeight);
		labelPath.lineTo(24, getHeight() / 2.0f - textHeight);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(0xffdddddd);
		canvas.drawPath(labelPath, textPaint);
		textPaint.setColor(0xff666666);
		canvas.drawText(title, 24 + 2, getHeight() / 2.0f - 5, textPaint);
		canvas.drawText("￥" + NumberUtil.formatFloatTwoDecimals(summaryValue / 12), 24 + 2,
				getHeight() / 2.0f + textHeight - 5, textPaint);
		// 画刻度值
		for (int i = 0; i < monthLabels.size(); i++) {
			String label = monthLabels.get(i);
			float width = textPaint.measureText(label);
			float offX = plotLeft + i * stepX - width / 2;
			float drawX = offX + scrollOffset;
			// A month label whose center is within 5 px of the view's center gets a box in the
			// accent color behind it.
			if (Math.abs(width / 2 + drawX - getWidth() / 2.0f) < 5) {
				Path pos = new Path();
				pos.moveTo(drawX - 9, getHeight() - textHeight * 1.8f);
				pos.lineTo(drawX + width + 9, getHeight() - textHeight * 1.8f);
				pos.lineTo(width + drawX + 9, getHeight() - textHeight * 0.8f);
				pos.lineTo(drawX - 9, getHeight() - textHeight * 0.8f);
				pos.lineTo(drawX - 9, getHeight() - textHeight * 1.8f);
				textPaint.setColor(accentColor);
				canvas.drawPath(pos, textPaint);
				textPaint.setColor(0xff666666);
			}
			canvas.drawText(label, drawX, getHeight() - textHeight, textPaint);
		}
		gridPaint.setColor(accentColor);
		gridPaint.setStrokeWidth(dotRadius);

		// 画数据点
		Path path = new Path();
		// This pass draws the polyline and stroked rings with the dot stroke width; the next pass
		// fills the dots.
		for (int i = 0; i < pointValues.size(); i++) {
			float offX = plotLeft + i * stepX;
			float drawX = scrollOffset + offX;
			float offY = plotBottom
					- (pointValues.get(i) + Math.abs(minValue)) * stepY * 11 / valueRange;
			if (i == 0) {
				path.moveTo(drawX, offY);
			}
			path.lineTo(drawX, offY);
			canvas.drawCircle(drawX, offY, dotRadius, gridPaint);
		}
		canvas.drawPath(path, gridPaint);
		gridPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < pointValues.size(); i++) {
			float offX = plotLeft + i * stepX;
			float drawX = scrollOffset + offX;
			float offY = plotBottom
					- (pointValues.get(i) + Math.abs(minValue)) * stepY * 11 / valueRange;
			canvas.drawCircle(drawX, offY, dotRadius, gridPaint);
			float distance = 0;
			// A dot grows as it nears the center: with dotRadius 9 and a distance of 3, the outer
			// circle has radius 15 and the white core 6.
			if (Math.abs(drawX - getWidth() / 2.0f) < dotRadius) {
				distance = Math.abs(drawX - getWidth() / 2.0f);
				canvas.drawCircle(drawX, offY, dotRadius * 2 - distance, gridPaint);
				gridPaint.setColor(Color.WHITE);
				canvas.drawCircle(drawX, offY, dotRadius * 1 - distance, gridPaint);
				gridPaint.setColor(accentColor);
			}
			if (Math.abs(drawX - getWidth() / 2.0f) < 5) {
				drawLabelBubble(canvas, i, offY, textHeight);
			}
			Logger.logLong("line-isRunning: " + isRunning);
			// Each point that passes this test overwrites currentOffset, so the last one in the
			// loop sets the value used to snap on release.
			if (!isRunning) {
				if (Math.abs(drawX - getWidth() / 2.0f) % stepX <= stepX / 2) {
					float off = drawX - getWidth() / 2.0f;
					currentOffset = off;
				}
			}
			Logger.logLong("line-offX: " + currentOffset);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The dash array holds 12 px on/off pairs, with an even length of at least 2. Example:
		// width 1080 gives 90 entries.
		dashIntervals = new float[Math.max(2, getWidth() / 24 * 2)];
		for (int i = 0; i < dashIntervals.length; i++) {
			dashIntervals[i] = 12;
		}
		// Any size change resets the scroll, leaving the first point about half the width to the
		// right.
		scrollOffset = getWidth() / 2.0f;
		lastScrollOffset = scrollOffset;
		dashEffect = new DashPathEffect(dashIntervals, 0);
		labelPath = new Path();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			lastScrollOffset = scrollOffset;
			// Past eight steps to the left or half the width to the right, a 300 ms snap-back
			// runs; inside those bounds, an offset that is not a whole number of steps is animated
			// out over 200 ms.
			if (scrollOffset < -stepX * 8 || scrollOffset > getWidth() / 2.0f) {
				animateScroll(300, 0f);
			} else {
				if (Math.abs(currentOffset) % stepX > 0) {
					animateScroll(200, currentOffset % stepX);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float offX = currentX - touchDownPoint.x;
			float newOffset = offX + lastScrollOffset;
			// The drag is measured from the down point and added to the offset saved at the last
			// release, and it is accepted only within 1.1 widths either way: width 1000 allows
			// -1100 to 1100.
			if (newOffset > -getWidth() * 1.1f && newOffset < getWidth() * 1.1f) {
				scrollOffset = newOffset;
				invalidate();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
