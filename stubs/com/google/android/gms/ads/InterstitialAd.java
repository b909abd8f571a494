/*
 * Stand-in for the Google Mobile Ads (AdMob) interstitial, which is not served: no ad ever
 * loads, so isLoaded() is always false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
		// The context is not needed: nothing is ever shown.
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Nothing is requested: there is no ad service behind this stand-in.
	 */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
