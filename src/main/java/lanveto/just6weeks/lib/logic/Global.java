/*
 * Keeps the app's shared state in static fields and mirrors it to the default SharedPreferences:
 * per-training progress in seven-slot arrays indexed by training, app-wide flags, display scale
 * and density, and the current interstitial ads. loadData reads every key once, guarded by
 * dataLoaded, then applies purchase overrides for the build variant and migrates legacy
 * column-based progress. Each setter changes the in-memory value first and then commits it,
 * writing an array back whole as one string built by a Utils converter. Getters only return what
 * is in memory, so loadData (or init) has to run before them. For ads, createInterstitialAd starts
 * loading an ad for the current store, and showInterstitialAd later shows it only if it has
 * finished loading.
 */
package lanveto.just6weeks.lib.logic;

import lanveto.just6weeks.lib.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Every editor opened in this class ends with commit(), which writes to disk synchronously on the
 * calling thread.
 */
@SuppressLint("CommitPrefEdits")
public class Global {
	
	/**
	 * Preference keys; the keys for per-training arrays each hold the whole array as one
	 * serialized string.
	 */
	private final static String DAYS = "days";
	private final static String COLUMNS = "columns";
	private final static String SETS = "sets";
	private final static String NEED_TEST = "needTest";
	private final static String PURCHASED_TRAININGS = "purchasedTrainings";
	private final static String RATED = "rated";
	private final static String RATE_LATER = "rate_later";
	private final static String AD_FULL_VERSION_HIDDEN = "adFullVersionHidden";
	private final static String TRAINING_DONE_COUNT = "training_done_count";
	private final static String USER_SETS = "user_sets";
	private final static String NEED_REPEAT_WORKOUT = "need_repeat_workout";
	private final static String SOUND_ON = "sound_on";
	private final static String APP_VERSION = "app_version";
	private final static String UPDATED = "updated";
	private final static String DIFFICULTY = "difficulty";
	private final static String IVALUES = "iValues";
	private final static String SHOW_TIPS_FIRST_TIME = "showTipsFirstTime";
	private final static String SHOW_TIPS_FOR_TIME_FIRST_TIME = "showTipsForTimeFirstTime";
	private final static String DAY_RESETED = "dayReseted";

	/**
	 * scale and density are filled once by init and stay zero until then.
	 */
	private static float scale;
	private static float density;
	/**
	 * Public one-shot guards: init skips the display metrics, and loadData skips the preference
	 * reads, once these are true.
	 */
	public static boolean densitySet = false;
	public static boolean dataLoaded = false;

	/**
	 * Each per-training array has seven slots, addressed by the training index that callers pass;
	 * these initializers are the defaults kept when a key is absent.
	 */
	private static int[] days = { 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * A column of -1 means there is no legacy progress, so convertRepsToNewSystem skips that
	 * training.
	 */
	private static int[] columns = { -1, -1, -1, -1, -1, -1, -1 };
	private static int[] difficulty = { 0, 0, 0, 0, 0, 0, 0 };
	private static int[] iValues = { 0, 0, 0, 0, 0, 0, 0 };
	private static int[] sets = { 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Trainings start out needing a test until setNeedTest clears the flag.
	 */
	private static boolean[] needTest = { true, true, true, true, true, true, true };
	private static boolean[] purchasedTrainings = { false, false, false, false, false, false, false };
	private static String[] userSets = { "", "", "", "", "", "", "" };
	private static boolean[] needRepeatWorkout = { false, false, false, false, false, false, false };
	private static boolean[] dayReseted = { false, false, false, false, false, false, false };

	private static boolean rated = false;
	/**
	 * These fields have no initializer; loadData defaults rateLater, soundOn and both tip flags to
	 * true when their keys are absent.
	 */
	private static boolean rateLater;
	private static boolean adFullVersionHidden = false;
	private static int trainingDoneCount = 0;
	private static int appVersion = 0;
	private static boolean updated = false;
	private static boolean soundOn;
	private static boolean showTipsFirstTime;
	private static boolean showTipsForTimeFirstTime;

	/**
	 * The most recently created interstitials; each create call replaces the previous instance.
	 */
	private static InterstitialAd interstitial;
	private static com.amazon.device.ads.InterstitialAd interstitialAmazon;

	/**
	 * Scale and density are measured only on the first call, and data is loaded only if no earlier
	 * call has loaded it.
	 */
	public static void init(Activity activity) {
		if (!densitySet) {
			Global.setDensity(Utils.getDisplayMetrics(activity).density);
			Global.initScale(activity);
			densitySet = true;
		}

		if (!dataLoaded) {
			loadData(activity);
		}

	}

	public static SharedPreferences getSettings(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Every array key is read as a nullable string; when it is missing, the current in-memory
	 * array is passed along as the converter's second argument.
	 */
	public static void loadData(Context context) {
		if (!dataLoaded) {
			SharedPreferences prefs = getSettings(context);

			String strDays = prefs.getString(DAYS, null);
			if (strDays != null) {
				days = Utils.convertStringToIntArray(strDays, days);
			}
			String strColumns = prefs.getString(COLUMNS, null);
			if (strColumns != null) {
				columns = Utils.convertStringToIntArray(strColumns, columns);
			}
			String strSets = prefs.getString(SETS, null);
			if (strSets != null) {
				sets = Utils.convertStringToIntArray(strSets, sets);
			}
			String strNeedTest = prefs.getString(NEED_TEST, null);
			if (strNeedTest != null) {
				needTest = Utils.convertStringToBooleanArray(strNeedTest, needTest);
			}
			String strPurchasedTrainings = prefs.getString(PURCHASED_TRAININGS, null);
			if (strPurchasedTrainings != null) {
				purchasedTrainings = Utils.convertStringToBooleanArray(strPurchasedTrainings, purchasedTrainings);
			}
			// Build-variant checks take precedence in order: full, push-ups, then sit-ups. These
			// overrides change only memory and are not saved. Otherwise, stored purchases with
			// slot 0 bought but slot 5 not, such as {true,false,false,false,false,false,false},
			// become all seven true and are committed.
			if (Utils.isFullVersion(context)) {
				purchasedTrainings = new boolean[] { true, true, true, true, true, true, true };
			} else if (Utils.isPushupsVersion(context)) {
				purchasedTrainings = new boolean[] { true, false, false, false, false, false, false };
			} else if (Utils.isSitupsVersion(context)) {
				purchasedTrainings = new boolean[] { false, true, false, false, false, false, false };
			} else if (purchasedTrainings[0] && !purchasedTrainings[5]) {
				setPurchasedAllPrograms(context);
			}

			rated = prefs.getBoolean(RATED, false);
			rateLater = prefs.getBoolean(RATE_LATER, true);
			trainingDoneCount = prefs.getInt(TRAINING_DONE_COUNT, 0);

			String strUserSets = prefs.getString(USER_SETS, null);
			if (strUserSets != null) {
				userSets = Utils.convertStringToStringArray(strUserSets, userSets);
			}
			String strNeedRepeatWorkout = prefs.getString(NEED_REPEAT_WORKOUT, null);
			if (strNeedRepeatWorkout != null) {
				needRepeatWorkout = Utils.convertStringToBooleanArray(strNeedRepeatWorkout, needRepeatWorkout);
			}
			
			soundOn = prefs.getBoolean(SOUND_ON, true);
			appVersion = prefs.getInt(APP_VERSION, 0);
			updated = prefs.getBoolean(UPDATED, false);
			
			String strDifficulty = prefs.getString(DIFFICULTY, null);
			if (strDifficulty != null) {
				difficulty = Utils.convertStringToIntArray(strDifficulty, difficulty);
			}
			
			String strIValues = prefs.getString(IVALUES, null);
			if (strIValues != null) {
				iValues = Utils.convertStringToIntArray(strIValues, iValues);
			}
			
			showTipsFirstTime = prefs.getBoolean(SHOW_TIPS_FIRST_TIME, true);
			showTipsForTimeFirstTime = prefs.getBoolean(SHOW_TIPS_FOR_TIME_FIRST_TIME, true);

			String strDayReseted = prefs.getString(DAY_RESETED, null);
			if (strDayReseted != null) {
				dayReseted = Utils.convertStringToBooleanArray(strDayReseted, dayReseted);
			}

			adFullVersionHidden = prefs.getBoolean(AD_FULL_VERSION_HIDDEN, false);
			
			// Migration runs only after columns, days, needTest and sets are all loaded, because
			// it reads them; its setters commit each change as they go.
			convertRepsToNewSystem(context);

			dataLoaded = true;
		}
	}

	/**
	 * Returns one training to its starting state; columns and purchasedTrainings are left
	 * untouched. All eight changed arrays are saved in a single commit.
	 */
	public static void resetData(Context context, int training) {
		days[training] = 0;
		sets[training] = 0;
		needTest[training] = true;
		userSets[training] = "";
		needRepeatWorkout[training] = false;
		difficulty[training] = 0;
		iValues[training] = 0;
		dayReseted[training] = false;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DAYS, Utils.convertIntArrayToString(days));
		editor.putString(SETS, Utils.convertIntArrayToString(sets));
		editor.putString(NEED_TEST, Utils.convertBooleanArrayToString(needTest));
		editor.putString(USER_SETS, Utils.convertStringArrayToString(userSets));
		editor.putString(NEED_REPEAT_WORKOUT, Utils.convertBooleanArrayToString(needRepeatWorkout));
		editor.putString(DIFFICULTY, Utils.convertIntArrayToString(difficulty));
		editor.putString(IVALUES, Utils.convertIntArrayToString(iValues));
		editor.putString(DAY_RESETED, Utils.convertBooleanArrayToString(dayReseted));
		editor.commit();
	}

	public static float getScale() {
		return scale;
	}

	public static void setScale(float scale) {
		Global.scale = scale;
	}

	/**
	 * Scales against a 320x480 base and uses the smaller ratio so content fits both ways; for
	 * example, 720x1280 gives 2.25 and about 2.67, so the scale is 2.25.
	 */
	private static void initScale(Activity activity) {
		float scaleWidth = Utils.getDisplayMetrics(activity).widthPixels / 320.0f;
		float scaleHeight = Utils.getDisplayMetrics(activity).heightPixels / 480.0f;
		float minScale = Math.min(scaleWidth, scaleHeight);
		Global.setScale(minScale);
	}

	public static int getDay(int training) {
		return days[training];
	}

	/**
	 * The same pattern holds for every array setter: update one slot, then serialize and commit
	 * the entire array under its key.
	 */
	public static void setDay(Context context, int training, int day) {
		days[training] = day;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DAYS, Utils.convertIntArrayToString(days));
		editor.commit();
	}

	/**
	 * Counts three training days per week, zero-based; for example, day 7 gives week 2.
	 */
	public static int getWeek(int training) {
		return days[training] / 3;
	}

	public static int getColumn(int training) {
		return columns[training];
	}

	public static void setColumn(Context context, int training, int column) {
		columns[training] = column;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(COLUMNS, Utils.convertIntArrayToString(columns));
		editor.commit();
	}

	public static int getSet(int training) {
		return sets[training];
	}

	public static void setSet(Context context, int training, int set) {
		sets[training] = set;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SETS, Utils.convertIntArrayToString(sets));
		editor.commit();
	}

	public static void setNeedTest(Context context, int training, boolean needTest) {
		Global.needTest[training] = needTest;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(NEED_TEST, Utils.convertBooleanArrayToString(Global.needTest));
		editor.commit();
	}

	public static boolean getNeedTest(int training) {
		return needTest[training];
	}

	
	/**
	 * Marks all seven slots as purchased and persists them; loadData also calls this when it
	 * upgrades a partial purchase.
	 */
	public static void setPurchasedAllPrograms(Context context) {
		for (int i = 0; i < 7; i++) {
			purchasedTrainings[i] = true;
		}

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PURCHASED_TRAININGS, Utils.convertBooleanArrayToString(purchasedTrainings));
		editor.commit();
	}
	
	public static boolean isPurchasedTrainingByIndex(int training) {
		return purchasedTrainings[training];
	}
	
	/**
	 * True only when all seven purchase flags are set.
	 */
	public static boolean isPurchasedAllPrograms() {
		return getPurchasedCount() == 7;
	}
	
	public static int getPurchasedCount() {
		int count = 0;
		for (boolean b : purchasedTrainings) {
			count += b ? 1 : 0;
		}
		return count;
	}

	public static float getDensity() {
		return density;
	}

	public static void setDensity(float density) {
		Global.density = density;
	}

	public static boolean isRated() {
		return rated;
	}

	public static void setRated(Context context, boolean rated) {
		Global.rated = rated;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(RATED, rated);
		editor.commit();
	}

	public static boolean isRateLater() {
		return rateLater;
	}

	public static void setRateLater(Context context, boolean rateLater) {
		Global.rateLater = rateLater;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(RATE_LATER, rateLater);
		editor.commit();
	}

	public static boolean isAdFullVersionHidden() {
		return adFullVersionHidden;
	}

	public static void setAdFullVersionHidden(Context context, boolean value) {
		Global.adFullVersionHidden = value;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(AD_FULL_VERSION_HIDDEN, value);
		editor.commit();
	}

	public static int getTrainingDoneCount() {
		return trainingDoneCount;
	}

	/**
	 * Increments in memory first, then saves the new total.
	 */
	public static void addTrainingDoneCount(Context context) {
		++Global.trainingDoneCount;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(TRAINING_DONE_COUNT, Global.trainingDoneCount);
		editor.commit();
	}

	/**
	 * A purchased training has 18 days, while an unpurchased one is limited to 6 demo days.
	 */
	public static int getTrainingDaysIncludeDemo(int training) {
		boolean purchased = isPurchasedTrainingByIndex(training);
		return purchased ? 18 : 6;
	}

	/**
	 * The title comes from the training_title string array at the training's index.
	 */
	public static String getTrainingTitle(Context context, int training) {
		String[] title = context.getResources().getStringArray(R.array.training_title);
		return title[training];
	}

	public static String getUserSets(int training) {
		return userSets[training];
	}

	public static void setUserSets(Context context, int training, String val) {
		userSets[training] = val;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(USER_SETS, Utils.convertStringArrayToString(userSets));
		editor.commit();
	}

	public static void setNeedRepeatWorkout(Context context, int training, boolean needRepeatWorkout) {
		Global.needRepeatWorkout[training] = needRepeatWorkout;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(NEED_REPEAT_WORKOUT, Utils.convertBooleanArrayToString(Global.needRepeatWorkout));
		editor.commit();
	}

	public static boolean getNeedRepeatWorkout(int training) {
		return needRepeatWorkout[training];
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setSoundOn(Context context, boolean soundOn) {
		Global.soundOn = soundOn;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SOUND_ON, soundOn);
		editor.commit();
	}

	public static int getAppVersion() {
		return appVersion;
	}

	public static void setAppVersion(Context context, int version) {
		Global.appVersion = version;
		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(APP_VERSION, Global.appVersion);
		editor.commit();
	}

	/**
	 * If the package lookup fails, currentAppVersion stays 0 and is compared as is.
	 */
	public static void updateAppVersion(Context context) {
		// current version of the application
		int currentAppVersion = 0;
		try {
			currentAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (appVersion < currentAppVersion) {
			// A stored version of 0 means nothing was recorded yet, so the version is saved
			// without setting updated. For example, stored 5 and installed 6 sets updated to true
			// and saves 6. Only setUpdated clears the flag again.
			if (appVersion != 0) {
				updated = true;
			}

			appVersion = currentAppVersion;
			SharedPreferences prefs = getSettings(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(APP_VERSION, appVersion);
			editor.putBoolean(UPDATED, updated);
			editor.commit();
		}
	}

	public static boolean isUpdated() {
		return updated;
	}

	public static void setUpdated(Context context, boolean val) {
		Global.updated = val;
		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(UPDATED, updated);
		editor.commit();
	}

	/**
	 * Returns false without showing anything when Utils.needAd says no ad is wanted; otherwise the
	 * network is picked by store, and the result is whether an ad was actually shown.
	 */
	public static boolean showInterstitialAd(Activity activity) {
		boolean isShown = false;

		if (!Utils.needAd(activity)) {
			return isShown;
		}

		if (Store.isAmazon()) {
			isShown = showInterstitialAmazon();
		} else {
			isShown = showInterstitialAdMob();
		}

		return isShown;
	}

	/**
	 * Returns false while no AdMob interstitial exists or it is still loading.
	 */
	public static boolean showInterstitialAdMob() {
		boolean isShown = false;
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
			isShown = true;
		}

		return isShown;
	}

	/**
	 * When no Amazon ad is ready, it tries AdMob, which has an instance only if the Amazon load
	 * failed and its listener created one.
	 */
	public static boolean showInterstitialAmazon() {
		boolean isShown = false;
		if (interstitialAmazon != null && interstitialAmazon.isReady()) {
			interstitialAmazon.showAd();
			isShown = true;
		} else {
			isShown = showInterstitialAdMob();
		}

		return isShown;
	}

	/**
	 * Loading is asynchronous, so a show call made right after this usually returns false until
	 * the ad arrives.
	 */
	public static void createInterstitialAd(final Activity activity, final JWAdListener listener) {
		if (!Utils.needAd(activity)) {
			return;
		}

		if (Store.isAmazon()) {
			createInterstitialAmazon(activity, listener);
		} else {
			createInterstitialAdMob(activity, listener);
		}
	}

	/**
	 * Replaces any previous AdMob interstitial. The listener, when given, only forwards
	 * onAdClosed, and the load starts immediately.
	 */
	private static void createInterstitialAdMob(final Activity activity, final JWAdListener listener) {
		interstitial = null;
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(Store.getAdMobInterstitialAppID(activity));
		AdRequest adRequest = new AdRequest.Builder().build();
		if (listener != null) {
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					listener.onAdClosed();
					super.onAdClosed();
				}
			});
		}
		interstitial.loadAd(adRequest);
	}

	/**
	 * Replaces any previous Amazon interstitial. Because the fallback lives inside the listener, a
	 * failed load switches to AdMob only when a listener was supplied.
	 */
	private static void createInterstitialAmazon(final Activity activity, final JWAdListener listener) {
		interstitialAmazon = null;
		interstitialAmazon = new com.amazon.device.ads.InterstitialAd(activity);
		if (listener != null) {
			interstitialAmazon.setListener(new com.amazon.device.ads.AdListener() {

				@Override
				public void onAdLoaded(Ad ad, AdProperties adProperties) {
				}

				@Override
				public void onAdFailedToLoad(Ad ad, AdError adError) {
					// fall back to AdMob when Amazon has no ad
					createInterstitialAdMob(activity, listener);
				}

				@Override
				public void onAdExpanded(Ad ad) {
				}

				@Override
				public void onAdCollapsed(Ad ad) {
				}

				// The Amazon dismiss event is reported as onAdClosed, so callers get the same
				// callback from either network.
				@Override
				public void onAdDismissed(Ad ad) {
					listener.onAdClosed();
				}
			});
		}
		interstitialAmazon.loadAd();
	}

	public static int getDifficulty(int training) {
		return Global.difficulty[training];
	}

	public static void setDifficulty(Context context, int training, int val) {
		Global.difficulty[training] = val;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DIFFICULTY, Utils.convertIntArrayToString(difficulty));
		editor.commit();
	}

	public static int getIValue(int training) {
		return Global.iValues[training];
	}

	public static void setIValue(Context context, int training, int val) {
		Global.iValues[training] = val;

		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(IVALUES, Utils.convertIntArrayToString(iValues));
		editor.commit();
	}

	/**
	 * There is one tips flag for timed trainings and one for all others, so the training only
	 * selects which flag applies.
	 */
	public static boolean getShowTipsFirstTime(int training) {
		return Utils.isTrainingForTime(training) ? showTipsForTimeFirstTime : showTipsFirstTime;
	}

	/**
	 * Only the flag for the training's type is changed and saved.
	 */
	public static void setShowTipsFirstTime(Context context, boolean val, int training) {
		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		if (Utils.isTrainingForTime(training)) {
			showTipsForTimeFirstTime = val;
			editor.putBoolean(SHOW_TIPS_FOR_TIME_FIRST_TIME, showTipsForTimeFirstTime);
		} else {
			showTipsFirstTime = val;
			editor.putBoolean(SHOW_TIPS_FIRST_TIME, showTipsFirstTime);
		}
		editor.commit();
	}

	public static boolean getDayReseted(int training) {
		return dayReseted[training];
	}

	public static void setDayReseted(Context context, int training, boolean val) {
		dayReseted[training] = val;
		
		SharedPreferences prefs = getSettings(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DAY_RESETED, Utils.convertBooleanArrayToString(dayReseted));
		editor.commit();
	}
	
	/**
	 * Migrates legacy column-based progress into a difficulty and an initial value for each
	 * training. It skips trainings with column -1 or day equal to Consts.TRAINING_DAYS. A training
	 * still needing a test on day 0 or earlier only has its column cleared. Otherwise the set is
	 * capped at 4, difficulty becomes column + 1 (for example, column 2 gives difficulty 3), and
	 * the initial value is derived from the old total reps. Setting column to -1 at the end makes
	 * each training migrate only once.
	 */
	public static void convertRepsToNewSystem(Context context) {
		for (int i = 0; i < columns.length; i++) {
			int columnDeprecated = getColumn(i);
			int day = getDay(i);
			
			if (columnDeprecated == -1 || day == Consts.TRAINING_DAYS) {
				continue;
			} 
			
			if (getNeedTest(i) && day <= 0) {
				setColumn(context, i, -1);
				continue;
			}
			
			int set = getSet(i);
			if (set > 4) {
				setSet(context, i, 4);
			}
			
			// The old total is computed from the legacy column before any value is overwritten.
			int oldReps = Utils.oldTotalRepsForTraining(context, i, day, columnDeprecated);
			setDifficulty(context, i, columnDeprecated + 1);
			CustomTraining ct = new CustomTraining(i);
			// The current day is set on the CustomTraining before calcInitValueByReps receives the
			// old total.
			ct.mDay = day;

			ct.calcInitValueByReps(oldReps);
			setIValue(context, i, ct.mInitValue);
			
			if (getNeedTest(i)) {
				setNeedTest(context, i, false);
			}
			
			setColumn(context, i, -1);
		}
	}
}
