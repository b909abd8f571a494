/*
 * Stand-in for the Amazon Mobile Ads load error, which is not served: no details are kept.
 */
package com.amazon.device.ads;

public class AdError {

	public static final int NO_FILL = 1;

	public AdError(int code, String message) {
	}
}
