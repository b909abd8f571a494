/*
 * Runs once when the process starts. It configures the push-notification library with the key and
 * sender ID from Store plus its two notification icons, and registers the interstitial ad app key
 * only for builds where Store.isAmazon() is true.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.logic.Store;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.amazon.device.ads.AdRegistration;
import com.batch.android.Batch;
import com.batch.android.Config;

@SuppressWarnings("NullableProblems")
public class App extends Application {

	/**
	 * Create main application
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Batch.setConfig(new Config(Store.getBatchLiveKey(this)));
		Batch.Push.setGCMSenderId(Store.getBatchPushID(this));
		Batch.Push.setSmallIconResourceId(R.drawable.ic_stat);
		Batch.Push.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

		if (Store.isAmazon()) {
			AdRegistration.setAppKey(Store.getAmazonInterstitialAppID(this));
		}

	}
}
