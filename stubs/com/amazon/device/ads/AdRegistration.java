/*
 * Stand-in for the Amazon Mobile Ads registration, which is not served: it only keeps the app
 * key it is given.
 */
package com.amazon.device.ads;

public class AdRegistration {

	private static String sAppKey;

	private AdRegistration() {
	}

	public static void setAppKey(String appKey) {
		sAppKey = appKey;
	}

	public static String getAppKey() {
		return sAppKey;
	}
}
