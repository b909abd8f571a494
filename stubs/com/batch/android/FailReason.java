/*
 * Stand-in for the Batch push/unlock SDK failure reasons, which are not served.
 */
package com.batch.android;

public enum FailReason {
	NETWORK_ERROR,
	INVALID_API_KEY,
	INVALID_CODE,
	UNEXPECTED_ERROR
}
