/*
 * Draws a rounded horizontal bar whose filled share is animatedProgress over maxProgress, with an
 * optional percent tag at the right end. setProgress sets both progress and animatedProgress and
 * redraws. Each size change also runs startAnimation, a ValueAnimator from 0 to progress whose
 * updates go to a ProgressAnimatorListener holding this view. The tag's text is measured and drawn
 * with trackPaint, whose 12 sp text size is set in the constructor.
 */
package com.taldatix.tally.view;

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

import com.taldatix.lib.util.DensityUtil;
import com.taldatix.tally.R;

/**
 * 水平进度条
 * 
 */
public class HorizontalProgress extends View {

	/**
	 * Package-private value that onDraw uses for the filled width, kept apart from progress, which
	 * the tag prints.
	 */
	int animatedProgress;
	/** 是否需要显示进度值 */
	private boolean showProgressText;
	/** 预留的距离，在右边显示百分比用 */
	private float reservedWidth;
	/** 最大值 */
	private int maxProgress;
	/** 进度值 */
	private int progress;
	/** 进度颜色 */
	private int progressColor = this.getResources().getColor(R.color.light_red);
	/** 已完成进度画笔 */
	private Paint progressPaint = new Paint();
	/** 未完成的画笔 */
	private Paint trackPaint;

	public HorizontalProgress(Context context) {
		this(context, null);
	}

	public HorizontalProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.FILL);// 实心
		progressPaint.setColor(progressColor);
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.FILL);
		trackPaint.setColor(getResources().getColor(R.color.divider));
		trackPaint.setTextSize(DensityUtil.spToPx(getContext(),12));
		maxProgress = 100;
	}

	/**
	 * Runs linearly from 0 to the current progress over 1.5 seconds.
	 */
	private void startAnimation(){
		ValueAnimator animator=ValueAnimator.ofInt(0,getProgress());
		animator.setDuration(1500);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
		animator.addUpdateListener(new ProgressAnimatorListener(this));
	}
	
	public int getMaxProgress() {
		return maxProgress;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 获取进度颜色
	 * 
	 * @return progressColor
	 */
	public int getProgressColor() {
		return progressColor;
	}

	/**
	 * With the tag shown, reservedWidth is 16 + text width + half the height: height 40 and text
	 * width 50 reserve 86 px at the right. A corner radius of half the height makes both ends of
	 * the bar round.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		// The spaces give the text a margin inside its tag.
		String percent = " " + progress + "% ";
		float percentWidth = trackPaint.measureText(percent, 0, percent.length());
		if(showProgressText){
			reservedWidth = 16 + percentWidth + (float) getHeight() / 2.0f;
		}else{
			reservedWidth = 0;
		}
		// 画未完成区域背景
		canvas.drawRoundRect(new RectF(0, 0, getWidth() - reservedWidth, getHeight()),
				(float) getHeight() / 2.0f, (float) getHeight() / 2.0f, trackPaint);
		// 画已完成区域背景
		canvas.drawRoundRect(new RectF(0, 0, (getWidth() - reservedWidth) * (animatedProgress / (maxProgress * 1.0f)),
				getHeight()), (float) getHeight() / 2.0f, (float) getHeight() / 2.0f, progressPaint);
		// 画进度的背景和进度值
		if(showProgressText){
			// The tag is a box as wide as the text at the right edge, with a left-pointing
			// triangle one third of the height wide, centered vertically.
			canvas.drawRoundRect(new RectF(getWidth() - percentWidth, 0, getWidth(), getHeight()),
					(float) getHeight() / 5.0f, (float) getHeight() / 5.0f, progressPaint);
			// 画进度的背景 左侧的三角形
			Path path = new Path();
			path.moveTo(getWidth() - percentWidth - (float) getHeight() / 3.0f, getHeight() / 2.0f);
			path.lineTo(getWidth() - percentWidth, getHeight() / 4.0f);
			path.lineTo(getWidth() - percentWidth, getHeight() * 3 / 4.0f);
			path.lineTo(getWidth() - percentWidth - (float) getHeight() / 3.0f, getHeight() / 2.0f);
			canvas.drawPath(path, progressPaint);
			// 画进度值
			trackPaint.setColor(Color.WHITE);
			Paint.FontMetrics fontMetrics = trackPaint.getFontMetrics();
			float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			canvas.drawText(percent, getWidth() - percentWidth, getHeight() - textHeight / 6, trackPaint);
			// The track color is restored, because trackPaint also draws the unfilled bar on the
			// next draw.
			trackPaint.setColor(getResources().getColor(R.color.divider));
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The animation restarts on every size change; setProgress shows its value at once.
		startAnimation();
	}

	/**
	 * 设置最大值
	 * 
	 * @param maxProgress
	 */
	public void setMaxProgress(int maxProgress) {
		// A maxProgress of 0 would make the fill ratio in onDraw divide by zero.
		this.maxProgress = maxProgress;
		postInvalidate();
	}

	/**
	 * 设置进度值
	 * 
	 * @param progress
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		animatedProgress = progress;
		postInvalidate();
	}

	/**
	 * 设置进度的颜色
	 * 
	 * @param progressColor
	 */
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		progressPaint.setColor(progressColor);
		postInvalidate();
	}

	/**
	 * No redraw is requested here; the change shows on the next draw.
	 */
	public void setShowPorgress(boolean isShow){
		this.showProgressText = isShow;
	}
}
