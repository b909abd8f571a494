/*
 * Stand-in for the Batch push/unlock SDK listener of a purchase restore, which is not served.
 */
package com.batch.android;

import java.util.List;

public interface BatchRestoreListener {

	void onRestoreSucceed(List<Feature> features);

	void onRestoreFailed(FailReason reason);
}
