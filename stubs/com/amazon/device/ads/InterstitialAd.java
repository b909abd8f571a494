/*
 * Stand-in for the Amazon Mobile Ads interstitial, which is not served: no ad ever loads.
 * loadAd() reports the failed load to the listener on the main thread, so a caller's fallback
 * runs as it would when the service has no ad; isReady() is always false and showAd() shows
 * nothing.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private AdListener mListener;

	public InterstitialAd(Context context) {
		// The context is not needed: nothing is ever shown.
	}

	public void setListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * Reports the load as failed (no ad) to the listener set at this time, posted on the main
	 * thread so the report comes after this call returns.
	 */
	public void loadAd() {
		final AdListener listener = mListener;
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.NO_FILL, "No ad available"));
			}
		});
	}

	public boolean isReady() {
		return false;
	}

	public boolean showAd() {
		return false;
	}
}
