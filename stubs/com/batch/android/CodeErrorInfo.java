/*
 * Stand-in for the Batch push/unlock SDK details of a refused code, which are not served: a
 * short message.
 */
package com.batch.android;

public class CodeErrorInfo {

	private final String mMessage;

	public CodeErrorInfo(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
