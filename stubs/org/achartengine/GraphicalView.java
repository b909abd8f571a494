/*
 * Stand-in for the AChartEngine chart view, which is not served: a view that draws a line
 * chart of a dataset with the settings of its renderer. It draws the margins and plot
 * background colours (when applied), the grid (when shown), the axes with their number labels,
 * the x title, each series as a line in its colour and width with its points, and a legend
 * (when shown).
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {

	/** About how many labelled steps an axis gets. */
	private static final int STEPS = 5;

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint();
	private final Path mPath = new Path();
	private final float mPointRadius;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mPointRadius = 3 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		XYMultipleSeriesRenderer r = mRenderer;
		int width = getWidth();
		int height = getHeight();
		int[] margins = r.getMargins();
		float labelsSize = r.getLabelsTextSize();
		float gap = labelsSize / 2;
		int legendHeight = r.isShowLegend() ? r.getLegendHeight() : 0;

		mPaint.reset();
		mPaint.setAntiAlias(r.isAntialiasing());

		if (r.isApplyBackgroundColor()) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(r.getMarginsColor());
			canvas.drawRect(0, 0, width, height, mPaint);
		}

		double xMin = r.getXAxisMin();
		double xMax = r.getXAxisMax() > xMin ? r.getXAxisMax() : xMin + 1;
		double yMin = r.getYAxisMin();
		double yMax = r.getYAxisMax() > yMin ? r.getYAxisMax() : yMin + 1;
		double xStep = niceStep(xMax - xMin);
		double yStep = niceStep(yMax - yMin);

		// Room on the left for the widest y label, below for the x labels and the x title.
		mPaint.setTextSize(labelsSize);
		float labelsWidth = 0;
		for (long i = firstTick(yMin, yStep); i * yStep <= yMax + yStep / 1000; i++)
			labelsWidth = Math.max(labelsWidth, mPaint.measureText(format(i * yStep)));
		float labelsHeight = mPaint.descent() - mPaint.ascent();

		float left = margins[1] + labelsWidth + gap;
		float top = margins[0] + labelsHeight / 2;
		float right = width - margins[3];
		float bottom = height - margins[2] - legendHeight - gap - labelsHeight;
		String xTitle = r.getXTitle();
		if (xTitle.length() > 0) {
			mPaint.setTextSize(r.getAxisTitleTextSize());
			bottom -= gap + mPaint.descent() - mPaint.ascent();
		}
		if (right <= left || bottom <= top)
			return;

		if (r.isApplyBackgroundColor()) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(r.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, mPaint);
		}

		// Grid lines and labels at each step of the x axis, then of the y axis.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(0);
		mPaint.setTextSize(labelsSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (long i = firstTick(xMin, xStep); i * xStep <= xMax + xStep / 1000; i++) {
			float x = toPixel(i * xStep, xMin, xMax, left, right);
			if (r.isShowGrid()) {
				mPaint.setColor(r.getGridColor());
				canvas.drawLine(x, top, x, bottom, mPaint);
			}
			mPaint.setColor(r.getLabelsColor());
			canvas.drawText(format(i * xStep), x, bottom + gap - mPaint.ascent(), mPaint);
		}
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (long i = firstTick(yMin, yStep); i * yStep <= yMax + yStep / 1000; i++) {
			float y = toPixel(i * yStep, yMin, yMax, bottom, top);
			if (r.isShowGrid()) {
				mPaint.setColor(r.getGridColor());
				canvas.drawLine(left, y, right, y, mPaint);
			}
			mPaint.setColor(r.getLabelsColor());
			canvas.drawText(format(i * yStep), left - gap, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}

		mPaint.setColor(r.getAxesColor());
		canvas.drawLine(left, top, left, bottom, mPaint);
		canvas.drawLine(left, bottom, right, bottom, mPaint);

		if (xTitle.length() > 0) {
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(r.getAxisTitleTextSize());
			mPaint.setColor(r.getLabelsColor());
			canvas.drawText(xTitle, (left + right) / 2, bottom + gap + labelsHeight + gap - mPaint.ascent(), mPaint);
		}

		// The series, kept to the plot area (and a point's radius around it).
		canvas.save();
		canvas.clipRect(left - mPointRadius, top - mPointRadius, right + mPointRadius, bottom + mPointRadius);
		int count = Math.min(mDataset.getSeriesCount(), r.getSeriesRendererCount());
		for (int s = 0; s < count; s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = r.getSeriesRendererAt(s);
			if (series.getItemCount() == 0)
				continue;
			mPath.reset();
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = toPixel(series.getX(i), xMin, xMax, left, right);
				float y = toPixel(series.getY(i), yMin, yMax, bottom, top);
				if (i == 0)
					mPath.moveTo(x, y);
				else
					mPath.lineTo(x, y);
			}
			mPaint.setColor(seriesRenderer.getColor());
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(seriesRenderer.getLineWidth());
			canvas.drawPath(mPath, mPaint);

			if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
				mPaint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = toPixel(series.getX(i), xMin, xMax, left, right);
					float y = toPixel(series.getY(i), yMin, yMax, bottom, top);
					canvas.drawCircle(x, y, mPointRadius, mPaint);
				}
			}
		}
		canvas.restore();

		if (legendHeight > 0)
			drawLegend(canvas, count, left, height - margins[2] - legendHeight, legendHeight);
	}

	/**
	 * One line per series across the bottom: a short stroke in the series colour and its title.
	 */
	private void drawLegend(Canvas canvas, int count, float x, float top, int legendHeight) {
		mPaint.setTextSize(mRenderer.getLegendTextSize());
		mPaint.setTextAlign(Paint.Align.LEFT);
		float y = top + legendHeight / 2f;
		float stroke = mRenderer.getLegendTextSize();
		for (int s = 0; s < count; s++) {
			XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererAt(s);
			String title = mDataset.getSeriesAt(s).getTitle();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(seriesRenderer.getLineWidth());
			mPaint.setColor(seriesRenderer.getColor());
			canvas.drawLine(x, y, x + stroke, y, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mRenderer.getLabelsColor());
			x += stroke + stroke / 2;
			String text = title == null ? "" : title;
			canvas.drawText(text, x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
			x += mPaint.measureText(text) + stroke;
		}
	}

	private static float toPixel(double value, double min, double max, float pixelMin, float pixelMax) {
		return (float) (pixelMin + (value - min) / (max - min) * (pixelMax - pixelMin));
	}

	/**
	 * A step of 1, 2 or 5 times a power of ten that cuts the range into about STEPS parts.
	 */
	private static double niceStep(double range) {
		double raw = range / STEPS;
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double normal = raw / magnitude;
		if (normal <= 1)
			return magnitude;
		if (normal <= 2)
			return 2 * magnitude;
		if (normal <= 5)
			return 5 * magnitude;
		return 10 * magnitude;
	}

	/** Index of the first multiple of step that is not below min. */
	private static long firstTick(double min, double step) {
		return (long) Math.ceil(min / step - 1e-9);
	}

	private static String format(double value) {
		double rounded = Math.round(value * 1000000) / 1000000.0;
		if (rounded == Math.rint(rounded))
			return String.valueOf((long) rounded);
		return String.valueOf(rounded);
	}
}
