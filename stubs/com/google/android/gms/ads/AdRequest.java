/*
 * Stand-in for the Google Mobile Ads (AdMob) request class, which is not served: an empty
 * request made by a Builder. It carries nothing because no ad is ever loaded.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
