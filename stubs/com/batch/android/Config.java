/*
 * Stand-in for the Batch push/unlock SDK configuration, which is not served: it only keeps the
 * API key.
 */
package com.batch.android;

public class Config {

	private final String mApiKey;

	public Config(String apiKey) {
		mApiKey = apiKey;
	}

	public String getApiKey() {
		return mApiKey;
	}
}
