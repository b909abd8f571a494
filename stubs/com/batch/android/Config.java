/*
 * Stand-in for the Batch push/unlock SDK configuration, which is not served: there is no service
 * to use the API key with.
 */
package com.batch.android;

public class Config {

	public Config(String apiKey) {
	}
}
