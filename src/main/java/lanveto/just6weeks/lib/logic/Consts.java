/*
 * Shared constants: string keys, integer codes for activities, list item heights, program length,
 * the numeric ids of the seven exercise programs, and identifier strings for each app variant.
 * Nothing here is computed at run time except DEMO_TRAINING_DAYS, which is derived from
 * TRAINING_DAYS.
 */
package lanveto.just6weeks.lib.logic;

public class Consts {
	/**
	 * TRAINING has the same text as the database column name RecordsDBHelper.TRAINING.
	 */
	public final static String TRAINING = "training";
	public final static String ONLY_TIPS = "only_tips";
	public final static String TOTAL_REPS = "total_reps";
	public final static String STATISTICS_BUTTON = "statistics_button";
	public final static String DISCOUNT_50 = "DISCOUNT_50";
	public static final String UNLOCK_PRO = "UNLOCK_PRO";
	
	/** Activity **/
	public final static int TIPS_ACTIVITY = 1;
	/**
	 * Activity codes run 1 to 5 starting at TIPS_ACTIVITY and must stay distinct from each other.
	 */
	public final static int INITIAL_TEST_ACTIVITY = 2;
	public final static int TRAINING_ACTIVITY = 3;
	public final static int CONGRATULATIONS_ACTIVITY = 4;
	public final static int GOOGLE_PLAY_SERVICES_ACTIVITY = 5;
	
	/** Custom List **/
	public final static int LIST_ITEM_COLLAPSED_HEIGHT = 70;
	/**
	 * The expanded height is paired with the collapsed height of 70.
	 */
	public final static int LIST_ITEM_EXPANDED_HEIGHT = 141;
	
	/** Trainings consts **/
	public final static int TRAINING_DAYS = 18;
	/**
	 * Integer division: 18 / 3 = 6 demo days. It follows any change to TRAINING_DAYS, which
	 * CustomTraining also uses as its default program length.
	 */
	public final static int DEMO_TRAINING_DAYS = TRAINING_DAYS / 3;
	/**
	 * Ids 0 to 6 have no gaps, so each stays below TYPES_COUNT. Adding a type means raising
	 * TYPES_COUNT and extending CustomTraining.goalForTraining, whose default returns 20 for
	 * unknown ids.
	 */
	public class TrainingType {
		public final static int PUSHUPS = 0;
		public final static int SITUPS = 1;
		public final static int BENCH_DIPS = 2;
		public final static int SQUATS = 3;
		public final static int PULLUPS = 4;
		public final static int DIPS = 5;
		public final static int PLANK = 6;	
		public final static int TYPES_COUNT = 7;
	}	
	
	/** Admob **/
	public final static String ADMOB_INTERSTITIAL_APP_ID_200_SITUPS = "YOUR_ADMOB_INTERSTITIAL_ID_200_SITUPS";
	public final static String ADMOB_INTERSTITIAL_APP_ID_100_PUSHUPS = "YOUR_ADMOB_INTERSTITIAL_ID_100_PUSHUPS";
	public final static String ADMOB_INTERSTITIAL_APP_ID_LITE = "YOUR_ADMOB_INTERSTITIAL_ID_LITE";
	public final static String ADMOB_AMAZON_INTERSTITIAL_APP_ID_200_SITUPS = "YOUR_ADMOB_AMAZON_INTERSTITIAL_ID_200_SITUPS";	
	public final static String ADMOB_AMAZON_INTERSTITIAL_APP_ID_100_PUSHUPS = "YOUR_ADMOB_AMAZON_INTERSTITIAL_ID_100_PUSHUPS";
	public final static String ADMOB_AMAZON_INTERSTITIAL_APP_ID_LITE = "YOUR_ADMOB_AMAZON_INTERSTITIAL_ID_LITE";	
	/** Amazon **/
	public final static String AMAZON_INTERSTITIAL_APP_ID_200_SITUPS = "YOUR_AMAZON_APP_ID_200_SITUPS";
	public final static String AMAZON_INTERSTITIAL_APP_ID_100_PUSHUPS = "YOUR_AMAZON_APP_ID_100_PUSHUPS";
	public final static String AMAZON_INTERSTITIAL_APP_ID_LITE = "YOUR_AMAZON_APP_ID_LITE";
	/** Batch **/
	public final static String BATCH_LIVE_KEY_200_SITUPS = "YOUR_BATCH_LIVE_KEY_200_SITUPS";
	public final static String BATCH_DEV_KEY_200_SITUPS = "YOUR_BATCH_DEV_KEY_200_SITUPS";
	public final static String BATCH_PUSH_ID_200_SITUPS = "YOUR_BATCH_PUSH_ID_200_SITUPS";	
	public final static String BATCH_LIVE_KEY_100_PUSHUPS = "YOUR_BATCH_LIVE_KEY_100_PUSHUPS";
	public final static String BATCH_DEV_KEY_100_PUSHUPS = "YOUR_BATCH_DEV_KEY_100_PUSHUPS";
	public final static String BATCH_PUSH_ID_100_PUSHUPS = "YOUR_BATCH_PUSH_ID_100_PUSHUPS";
	public final static String BATCH_LIVE_KEY_FULL = "YOUR_BATCH_LIVE_KEY_FULL";
	public final static String BATCH_DEV_KEY_FULL = "YOUR_BATCH_DEV_KEY_FULL";
	public final static String BATCH_PUSH_ID_FULL = "YOUR_BATCH_PUSH_ID_FULL";
	public final static String BATCH_LIVE_KEY_LITE = "YOUR_BATCH_LIVE_KEY_LITE";
	public final static String BATCH_DEV_KEY_LITE = "YOUR_BATCH_DEV_KEY_LITE";
	public final static String BATCH_PUSH_ID_LITE = "YOUR_BATCH_PUSH_ID_LITE";
	
	
		
}
