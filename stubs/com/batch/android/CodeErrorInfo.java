/*
 * Stand-in for the Batch push/unlock SDK details of a refused code, which are not served.
 */
package com.batch.android;

public class CodeErrorInfo {

	public CodeErrorInfo(String message) {
	}
}
