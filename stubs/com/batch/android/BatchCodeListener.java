/*
 * Stand-in for the Batch push/unlock SDK listener of a code redeem, which is not served.
 */
package com.batch.android;

public interface BatchCodeListener {

	void onRedeemCodeSuccess(String code, Offer offer);

	void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo infos);
}
