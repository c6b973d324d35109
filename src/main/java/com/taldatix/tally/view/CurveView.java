/*
 * Draws a smoothed line chart of data over evenly spaced labels, and a tap shows the value of the
 * nearest point in a bubble. setData stores the lists and works out minValue and valueRange from
 * the axis values. onDraw then lays out the plot area from padding and text height, prints the
 * labels along the top, and hands off to drawCurve, which builds a cubic path, records each
 * point's pixel position in pointList and draws the dots. onTouchEvent passes a down event to
 * selectPointAt, which reads the pointList left by the previous draw, and the redraw lets
 * drawCurve call drawTooltip for the selected index. labels and values each need at least two
 * entries, or stepX or stepY divide by zero.
 */
package com.taldatix.tally.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.lib.util.NumberUtil;
import com.taldatix.tally.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 曲线图自定义view
 */
public class CurveView extends View {

	/** 标签列表 */
	public List<String> labels;
	/** 轴坐标系列表 */
	public List<Float> values;
	/** 点数据列表 */
	public List<Float> data;
	/** 绘图区左 */
	public float plotLeft;
	/** 绘图区底部 */
	public float plotBottom;
	/** x轴 步长 */
	public float stepX;
	/** y轴 */
	public float stepY;
	/** x轴 总长度 */
	public float plotWidth;
	/** y轴 总高度 */
	public float plotHeight;
	/** 半径 */
	private float pointRadius;
	/** 文字间距 */
	private float padding;
	/** 标题 */
	public String title;
	/** 坐标轴颜色 */
	private int coordColor;
	/** 文字颜色 */
	private int textColor;
	/** 填充颜色 */
	private int fillColor;
	/** 文字大小 */
	private float textSize;
	/** 绘制曲线的画笔 */
	private Paint linePaint;
	/** 文字画笔 */
	private Paint textPaint;
	/** Tooltip画笔 */
	private Paint tooltipPaint;
	/** 当前选择的点 */
	private int selectedIndex = -1;
	/** 数据点坐标 */
	private List<Point> pointList;
	/** 数据最大值减最小值 */
	private float valueRange;
	/** 数据最小值 */
	private float minValue;
	/** 数据的总条数 */
	private int dataCount;
	/**
	 * Set from onDraw when pointList already holds points; once true, drawCurve stops adding to
	 * pointList. onDraw clears pointList first, so the stored positions come from the current draw.
	 */
	private boolean hasSelection;
	/**
	 * When true, drawCurve leaves pointList unchanged; onDraw sets it from whether pointList holds
	 * entries right after clearing it.
	 */
	private boolean pointsReady;
	/** 曲线路径 */
	private Path curvePath;
	/** 锚点 */
	private List<PointF> anchorPoints;

	public CurveView(Context p_context) {
		this(p_context, null);
	}

	public CurveView(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	/**
	 * Colors and text size come from the ChartView styled attributes, with resource colors as
	 * defaults; the default text size of 12 is in pixels, because getDimension returns its default
	 * as given.
	 */
	public CurveView(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
		// 获取自定义属性
		TypedArray styledAttributes = p_context.getTheme()
				.obtainStyledAttributes(p_attrs, R.styleable.ChartView, p_defStyle, 0);
		coordColor = styledAttributes
				.getColor(R.styleable.ChartView_mCoordColor, getResources().getColor(R.color.divider));
		textColor = styledAttributes.getColor(R.styleable.ChartView_mTexColor,
				getResources().getColor(R.color.text_dark));
		fillColor = styledAttributes
				.getColor(R.styleable.ChartView_mFillColor, getResources().getColor(R.color.divider));
		textSize = styledAttributes.getDimension(R.styleable.ChartView_mTexSize, 12);
		// The TypedArray must be recycled once read; every needed value is already copied into a
		// field.
		styledAttributes.recycle();
		pointRadius = 12;
		// 初始化画笔
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(fillColor);
		// The curve stroke is as wide as pointRadius (12 px); the dot drawing in drawCurve halves
		// it and then restores it.
		linePaint.setStrokeWidth(pointRadius);
		// 初始化刻度文字画笔
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		// 初始化文字间距
		padding = DensityUtil.dpToPx(p_context, 4);
		// 初始化实例化点集合
		pointList = new ArrayList<Point>();
		tooltipPaint = new Paint();
		tooltipPaint.setColor(getResources().getColor(R.color.divider));
		tooltipPaint.setTextSize(textSize);
		tooltipPaint.setAntiAlias(true);
		tooltipPaint.setStyle(Paint.Style.STROKE);
		tooltipPaint.setStrokeWidth(3);

		curvePath = new Path();
		anchorPoints = new ArrayList<PointF>();
		setFocusable(true);
	}

	/**
	 * Maps each value to y as plotBottom - (v - minValue) * stepY * (values.size() - 1) / valueRange,
	 * because minValue is never above 0. Example: minValue -10, valueRange 100, v 40 gives 0.5 *
	 * stepY * (values.size() - 1) above the bottom.
	 */
	private void drawCurve(Canvas p_canvas, int p_textHeight) {
		// The last dot of the previous draw may have left the paint in FILL style, and a filled
		// path would shade the area under the curve.
		linePaint.setStyle(Paint.Style.STROKE);
		float startX = plotLeft;
		// stepY * (values.size() - 1) equals plotHeight, so y is plotBottom minus the value's
		// fraction of valueRange times plotHeight. Example: plotHeight 400, minValue 0, valueRange
		// 80, value 20 gives 100 px above the bottom.
		float startY = plotBottom
				- (data.get(0) + Math.abs(minValue)) * stepY * (values.size() - 1) / valueRange;
		curvePath.reset();
		curvePath.moveTo(startX, startY);
		for (int i = 0; i < data.size() - 1; i++) {
			float x1 = plotLeft + i * stepX;
			float y1 = plotBottom - (data.get(i) + Math.abs(minValue)) * stepY
					* (values.size() - 1) / valueRange;
			float x2 = plotLeft + (i + 1) * stepX;
			float y2 = plotBottom - (data.get(i + 1) + Math.abs(minValue)) * stepY
					* (values.size() - 1) / valueRange;
			// Both control points sit at the segment's own heights, a quarter and three quarters
			// across, so the curve leaves and enters each point level. Example: x1 100, x2 200
			// gives controls at x 125 and x 175.
			curvePath.cubicTo((x2 + x1) / 2 - (x2 - x1) / 2f / 2, y1, (x2 - x1) / 2f / 2
					+ (x2 + x1) / 2, y2, x2, y2);
			// Each segment adds its start point, and the last segment also adds its end, so
			// pointList gets data.size() entries; with a single value the loop never runs and
			// pointList stays empty.
			if (!pointsReady) {
				Point point = new Point((int) x1, (int) y1);
				pointList.add(point);
				if (i == data.size() - 2) {
					point = new Point((int) x2, (int) y2);
					pointList.add(point);
				}
			}
		}
		p_canvas.drawPath(curvePath, linePaint);
		// 画数据点
		for (int i = 0; i < data.size(); i++) {
			float cx = plotLeft + (i * stepX);
			float cy = plotBottom
					- (data.get(i) + Math.abs(minValue)) * stepY * (values.size() - 1) / valueRange;
			// The selected dot is a white ring around a solid dot of three quarters radius; every
			// other dot is a white ring, a colored ring with half-width stroke, then a white
			// center. The stroke width is reset at the end of that branch so the next draw uses
			// the full width.
			if (hasSelection && selectedIndex >= 0 && selectedIndex == i) {
				drawTooltip(p_canvas, i, p_textHeight);
				linePaint.setColor(Color.WHITE);
				linePaint.setStyle(Paint.Style.STROKE);
				p_canvas.drawCircle(cx, cy, pointRadius, linePaint);
				linePaint.setColor(fillColor);
				linePaint.setStyle(Paint.Style.FILL);
				p_canvas.drawCircle(cx, cy, pointRadius * 3 / 4, linePaint);
			} else {
				linePaint.setColor(Color.WHITE);
				linePaint.setStyle(Paint.Style.STROKE);
				p_canvas.drawCircle(cx, cy, pointRadius, linePaint);
				linePaint.setColor(fillColor);
				linePaint.setStrokeWidth(pointRadius / 2);
				p_canvas.drawCircle(cx, cy, pointRadius * 2 / 3, linePaint);
				linePaint.setColor(Color.WHITE);
				linePaint.setStyle(Paint.Style.FILL);
				p_canvas.drawCircle(cx, cy, pointRadius / 2, linePaint);
				linePaint.setStrokeWidth(pointRadius);
			}
		}
	}

	/**
	 * The bubble's box spans from 2 * textHeight + 8 to textHeight above the point, and its
	 * pointer reaches down to textHeight / 2 + 8 above it. offset moves only the box: with width
	 * 60, the last point shifts it 20 px left and the first point 15 px right, which keeps it
	 * inside the view.
	 */
	private void drawTooltip(Canvas p_canvas, int p_index, int textHeight) {
		String val = "￥"
				+ NumberUtil.formatFloatTwoDecimals(data.get(p_index));
		float width = textPaint.measureText(val);
		float offset = 0;
		if (p_index == data.size() - 1) {
			offset = width / 3;
		} else if (p_index == 0) {
			offset = -width / 4;
		}
		// 绘制 Tooltip 背景
		Point point = pointList.get(p_index);
		Path p = new Path();
		p.moveTo(point.x - width / 2 - 6 - offset, point.y - textHeight * 2 - 8);
		p.lineTo(point.x + width / 2 + 6 - offset, point.y - textHeight * 2 - 8);
		p.lineTo(point.x + width / 2 + 6 - offset, point.y - textHeight);
		p.lineTo(point.x + textHeight / 3f, point.y - textHeight);
		p.lineTo(point.x, point.y - textHeight / 2f - 8);
		p.lineTo(point.x - textHeight / 3f, point.y - textHeight);
		p.lineTo(point.x - width / 2 - 6 - offset, point.y - textHeight);
		p.close();
		tooltipPaint.setColor(getResources().getColor(R.color.divider));
		p_canvas.drawPath(p, tooltipPaint);
		// 绘制 Tooltip 文字
		textPaint.setColor(getResources().getColor(R.color.text_default));
		p_canvas.drawText(val, point.x - width / 2 - offset, point.y - textHeight - 10, textPaint);
	}

	/**
	 * Only x is compared, and the first point within 60 px wins, so with stepX under 120 px a tap
	 * between two points selects the lower index. When no point matches, hasSelection is cleared
	 * and false is returned.
	 */
	private boolean selectPointAt(int p_x, int p_y) {
		for (int i = 0; i < pointList.size(); i++) {
			if (Math.abs(pointList.get(i).x - p_x) < 60) {
				selectedIndex = i;
				hasSelection = true;
				return true;
			}
		}
		hasSelection = false;
		return false;
	}

	/**
	 * 设置显示数据
	 * 
	 * @param data
	 */
	public void setData(List<String> labels, List<Float> values, List<Float> data, String title) {
		this.labels = labels;
		this.values = values;
		this.data = data;
		this.title = title;
		dataCount = data.size();
		// Collections.min and max throw on an empty list. minValue is capped at 0 so the baseline
		// includes zero: values [20, 50, 80] give minValue 0 and valueRange 80.
		minValue = Math.min(Collections.min(this.values), 0);
		valueRange = Collections.max(values) - minValue;
		// Clearing the selection keeps an old index from being applied to the new data.
		hasSelection = false;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (labels == null || values == null || data == null) {
			return;
		}
		// 绘制刻度文字
		textPaint.setTextSize(textSize);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		// The left padding is counted twice, plus the 4 dp gap; plotBottom leaves one text line
		// and a gap for the area under the chart.
		plotLeft = this.getPaddingLeft() + padding + this.getPaddingLeft();
		plotBottom = getMeasuredHeight() - this.getPaddingBottom() - textHeight - padding;
		plotWidth = getMeasuredWidth() - plotLeft - this.getPaddingRight() - this.getPaddingLeft();
		plotHeight = plotBottom - this.getPaddingTop() - textHeight - padding * 2;
		// Dividing by labels.size() - 1 puts the first label at plotLeft and the last at plotLeft
		// + plotWidth.
		stepX = plotWidth / (labels.size() - 1);
		stepY = plotHeight / (values.size() - 1);
		// 画内容区域背景
		canvas.drawColor(Color.WHITE);
		pointList.clear();
		if (pointList.size() > 0) {
			pointsReady = true;
		} else {
			pointsReady = false;
		}
		// anchorPoints holds one point on the bottom line under each data value.
		if (!pointsReady) {
			anchorPoints.clear();
			for (int i = 0; i < data.size(); i++) {
				PointF anchorPoint = new PointF(plotLeft + i * stepX, plotBottom);
				anchorPoints.add(anchorPoint);
			}
		}
		// 画刻度值
		for (int i = 0; i < labels.size(); i++) {
			String label = labels.get(i);
			float width = textPaint.measureText(label);
			textPaint.setColor(textColor);
			
			//解决文字左右边界被截取的问题
			if(i == 0){
				canvas.drawText(label, plotLeft + i * stepX - width / 3, textHeight, textPaint);
			}else if(i == labels.size()-1){
				canvas.drawText(label, plotLeft + i * stepX - width * 5/6, textHeight, textPaint);
			} else{
				canvas.drawText(label, plotLeft + i * stepX - width / 2, textHeight, textPaint);
			}
		}
		// The dot loop ends with the paint set to white or to the fill color depending on the
		// branch taken, so the color is reset before the curve.
		linePaint.setColor(fillColor);
		drawCurve(canvas, textHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Only the down event selects a point, and the view redraws on every down event. Whether
		// later events of the gesture arrive depends on what super returns.
		case MotionEvent.ACTION_DOWN:
			// The hit test uses the positions stored during the last draw, not the layout this
			// redraw will produce.
			selectPointAt((int) event.getX(), (int) event.getY());
			invalidate();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}
