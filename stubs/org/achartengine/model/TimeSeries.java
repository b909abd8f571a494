/*
 * Stand-in for the AChartEngine time series, which is not served: an x/y series whose x
 * values are given as plain numbers.
 */
package org.achartengine.model;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}
}
