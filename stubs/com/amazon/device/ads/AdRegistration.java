/*
 * Stand-in for the Amazon Mobile Ads registration, which is not served: there is no ad service to
 * register the app key with.
 */
package com.amazon.device.ads;

public class AdRegistration {

	private AdRegistration() {
	}

	public static void setAppKey(String appKey) {
	}
}
