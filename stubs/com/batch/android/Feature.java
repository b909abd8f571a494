/*
 * Stand-in for a Batch push/unlock SDK feature, which is not served: an unlockable item named
 * by its reference. This stand-in never grants one.
 */
package com.batch.android;

public class Feature {

	private final String mReference;

	public Feature(String reference) {
		mReference = reference;
	}

	public String getReference() {
		return mReference;
	}
}
