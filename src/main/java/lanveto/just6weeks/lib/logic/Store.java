package lanveto.just6weeks.lib.logic;

import lanveto.just6weeks.lib.BuildConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Per-flavour keys of the outside services and the store listings. The single-training builds
 * have their own keys; the full build uses the lite ones where it has none.
 */
public class Store {
	public final static String FULL_VERSION_PACKAGE = "lanveto.just6weeks.full";

	public static boolean isAmazon() {
		return "amazon".equals(BuildConfig.FLAVOR_store);
	}

	public static String getBatchLiveKey(Context context) {
		if (Utils.isSitupsVersion(context)) {
			return Consts.BATCH_LIVE_KEY_200_SITUPS;
		} else if (Utils.isPushupsVersion(context)) {
			return Consts.BATCH_LIVE_KEY_100_PUSHUPS;
		} else if (Utils.isFullVersion(context)) {
			return Consts.BATCH_LIVE_KEY_FULL;
		}
		return Consts.BATCH_LIVE_KEY_LITE;
	}

	public static String getBatchPushID(Context context) {
		if (Utils.isSitupsVersion(context)) {
			return Consts.BATCH_PUSH_ID_200_SITUPS;
		} else if (Utils.isPushupsVersion(context)) {
			return Consts.BATCH_PUSH_ID_100_PUSHUPS;
		} else if (Utils.isFullVersion(context)) {
			return Consts.BATCH_PUSH_ID_FULL;
		}
		return Consts.BATCH_PUSH_ID_LITE;
	}

	/**
	 * The Amazon store builds have AdMob ids of their own.
	 */
	public static String getAdMobInterstitialAppID(Context context) {
		if (Utils.isSitupsVersion(context)) {
			return isAmazon() ? Consts.ADMOB_AMAZON_INTERSTITIAL_APP_ID_200_SITUPS : Consts.ADMOB_INTERSTITIAL_APP_ID_200_SITUPS;
		} else if (Utils.isPushupsVersion(context)) {
			return isAmazon() ? Consts.ADMOB_AMAZON_INTERSTITIAL_APP_ID_100_PUSHUPS : Consts.ADMOB_INTERSTITIAL_APP_ID_100_PUSHUPS;
		}
		return isAmazon() ? Consts.ADMOB_AMAZON_INTERSTITIAL_APP_ID_LITE : Consts.ADMOB_INTERSTITIAL_APP_ID_LITE;
	}

	public static String getAmazonInterstitialAppID(Context context) {
		if (Utils.isSitupsVersion(context)) {
			return Consts.AMAZON_INTERSTITIAL_APP_ID_200_SITUPS;
		} else if (Utils.isPushupsVersion(context)) {
			return Consts.AMAZON_INTERSTITIAL_APP_ID_100_PUSHUPS;
		}
		return Consts.AMAZON_INTERSTITIAL_APP_ID_LITE;
	}

	public static void rateApp(Activity activity) {
		openListing(activity, activity.getPackageName());
	}

	/**
	 * Opens the package's listing in the store app of this build's store.
	 */
	public static void openListing(Activity activity, String packageName) {
		String storeUri = isAmazon() ? "amzn://apps/android?p=" : "market://details?id=";
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri + packageName)));
	}
}
