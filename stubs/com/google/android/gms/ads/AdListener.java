/*
 * Stand-in for the Google Mobile Ads (AdMob) ad listener, which is not served: an abstract
 * class whose callbacks do nothing, for the app to override (and call super on).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
