/*
 * Stand-in for the AChartEngine point styles, which are not served: POINT draws no mark at a
 * data point, CIRCLE draws a circle there.
 */
package org.achartengine.chart;

public enum PointStyle {
	POINT,
	CIRCLE
}
