/*
 * Stand-in for the Google Mobile Ads (AdMob) interstitial, which is not served: it keeps the
 * unit id and listener it is given, but no ad ever loads, so isLoaded() is always false and
 * show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String mAdUnitId;
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
		// The context is not needed: nothing is ever shown.
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public AdListener getAdListener() {
		return mAdListener;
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
