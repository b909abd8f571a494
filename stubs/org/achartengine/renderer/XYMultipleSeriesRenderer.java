/*
 * Stand-in for the AChartEngine renderer of a chart of several x/y series, which is not
 * served: the series renderers and the chart-wide settings (axis ranges, grid, margins,
 * colours, text sizes, legend). Margins are top, left, bottom, right.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();

	private boolean mShowGrid;
	/**
	 * Axis bounds default to 0 and 1 in this stub and are never derived from the series data,
	 * whereas AChartEngine leaves unset bounds at a sentinel value and computes them from the
	 * series values when drawing.
	 */
	private double mXAxisMin;
	private double mXAxisMax = 1;
	private double mYAxisMin;
	private double mYAxisMax = 1;
	private String mXTitle = "";
	private boolean mAntialiasing = true;
	private int[] mMargins = new int[] {20, 30, 10, 20};
	private boolean mApplyBackgroundColor;
	private int mMarginsColor = Color.TRANSPARENT;
	private int mBackgroundColor = Color.TRANSPARENT;
	/**
	 * The labels, axes and grid colours are fixed here because this stub has no setters for them,
	 * while AChartEngine lets callers set each one.
	 */
	private int mLabelsColor = Color.LTGRAY;
	private int mAxesColor = Color.LTGRAY;
	private int mGridColor = Color.argb(80, 200, 200, 200);
	private float mLabelsTextSize = 10;
	private float mAxisTitleTextSize = 12;
	private float mLegendTextSize = 12;
	private int mLegendHeight;
	private boolean mShowLegend = true;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public boolean isShowGrid() {
		return mShowGrid;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public String getXTitle() {
		return mXTitle;
	}

	public void setXTitle(String title) {
		mXTitle = title == null ? "" : title;
	}

	public boolean isAntialiasing() {
		return mAntialiasing;
	}

	public void setAntialiasing(boolean antialiasing) {
		mAntialiasing = antialiasing;
	}

	public int[] getMargins() {
		return mMargins;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	public float getAxisTitleTextSize() {
		return mAxisTitleTextSize;
	}

	public void setAxisTitleTextSize(float textSize) {
		mAxisTitleTextSize = textSize;
	}

	public float getLegendTextSize() {
		return mLegendTextSize;
	}

	public void setLegendTextSize(float textSize) {
		mLegendTextSize = textSize;
	}

	public int getLegendHeight() {
		return mLegendHeight;
	}

	public void setLegendHeight(int height) {
		mLegendHeight = height;
	}

	public boolean isShowLegend() {
		return mShowLegend;
	}

	public void setShowLegend(boolean showLegend) {
		mShowLegend = showLegend;
	}
}
