/*
 * Stand-in for the HoloCircularProgressBar view library, which is not served: a view that
 * draws a translucent ring and, over it, the progress as a white arc clockwise from the top.
 * Progress runs from 0 to 1. No XML attributes are read.
 */
package com.pascalwelsch.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {

	private static final int RING_COLOR = Color.argb(64, 255, 255, 255);
	private static final int PROGRESS_COLOR = Color.WHITE;

	private float mProgress;
	private final float mStrokeWidth;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mStrokeWidth = 10 * context.getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
	}

	public float getProgress() {
		return mProgress;
	}

	/**
	 * Sets the progress, kept between 0 and 1, and redraws when it changes.
	 */
	public void setProgress(float progress) {
		float value = Math.max(0f, Math.min(1f, progress));
		if (value != mProgress) {
			mProgress = value;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingRight() - left;
		float height = getHeight() - getPaddingBottom() - top;
		float diameter = Math.min(width, height) - mStrokeWidth;
		if (diameter <= 0)
			return;
		float cx = left + width / 2;
		float cy = top + height / 2;
		mBounds.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);

		mPaint.setColor(RING_COLOR);
		canvas.drawArc(mBounds, 0, 360, false, mPaint);
		if (mProgress > 0) {
			mPaint.setColor(PROGRESS_COLOR);
			canvas.drawArc(mBounds, -90, 360 * mProgress, false, mPaint);
		}
	}
}
