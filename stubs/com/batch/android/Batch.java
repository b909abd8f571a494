/*
 * Stand-in for the Batch push/unlock SDK, which is not served. It answers as a service that
 * knows of no purchase: every code is not found and a restore finds nothing. Push settings go
 * nowhere. Callbacks come on the main thread, after the call that asked for them returns.
 */
package com.batch.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Batch {

	private Batch() {
	}

	public static void setConfig(Config config) {
	}

	private static void postOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static class Push {

		private Push() {
		}

		public static void setGCMSenderId(String senderId) {
		}

		public static void setSmallIconResourceId(int resourceId) {
		}

		public static void setLargeIcon(Bitmap largeIcon) {
		}
	}

	public static class Unlock {

		private Unlock() {
		}

		/**
		 * Every code is refused as not found; no offer is ever granted.
		 */
		public static void redeemCode(final String code, final BatchCodeListener listener) {
			if (listener == null)
				return;
			postOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, new CodeErrorInfo("Code not found"));
				}
			});
		}

		/**
		 * A restore always succeeds and finds no feature.
		 */
		public static void restore(final BatchRestoreListener listener) {
			if (listener == null)
				return;
			postOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onRestoreSucceed(new ArrayList<Feature>());
				}
			});
		}
	}
}
