/*
 * Stand-in for a Batch push/unlock SDK offer, which is not served: a reference and the
 * features it unlocks. This stand-in never makes one.
 */
package com.batch.android;

import java.util.ArrayList;
import java.util.List;

public class Offer {

	private final String mOfferReference;
	private final List<Feature> mFeatures;

	public Offer(String offerReference, List<Feature> features) {
		mOfferReference = offerReference;
		mFeatures = new ArrayList<Feature>(features);
	}

	public String getOfferReference() {
		return mOfferReference;
	}

	public List<Feature> getFeatures() {
		return mFeatures;
	}
}
