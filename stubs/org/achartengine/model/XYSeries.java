/*
 * Stand-in for the AChartEngine x/y data series, which is not served: a titled list of points
 * in the order they were added. The minimum and maximum of an empty series are 0.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private final String mTitle;
	private final List<double[]> mPoints = new ArrayList<double[]>();

	public XYSeries(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void add(double x, double y) {
		mPoints.add(new double[] {x, y});
	}

	public int getItemCount() {
		return mPoints.size();
	}

	public double getX(int index) {
		return mPoints.get(index)[0];
	}

	public double getY(int index) {
		return mPoints.get(index)[1];
	}

	public double getMaxX() {
		return extreme(0, true);
	}

	public double getMinY() {
		return extreme(1, false);
	}

	public double getMaxY() {
		return extreme(1, true);
	}

	private double extreme(int coordinate, boolean max) {
		if (mPoints.isEmpty())
			return 0;
		double result = mPoints.get(0)[coordinate];
		for (double[] point : mPoints) {
			double value = point[coordinate];
			if (max ? value > result : value < result)
				result = value;
		}
		return result;
	}
}
