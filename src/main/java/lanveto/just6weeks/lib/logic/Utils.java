package lanveto.just6weeks.lib.logic;

import lanveto.just6weeks.lib.BuildConfig;
import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.db.TrainingRecord;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: stored-array conversion, flavour checks, themes, scaling,
 * text formatting and a few data operations.
 */
public class Utils {
	/**
	 * Separator of the stored arrays. User sets are joined with ", ", so it must not be a comma.
	 */
	private final static String SEPARATOR = ";";

	/**
	 * One theme per training index, in the order of Consts.TrainingType.
	 */
	private final static int[] THEMES = { R.style.Theme_Pushups, R.style.Theme_Situps, R.style.Theme_BenchDips,
			R.style.Theme_Squats, R.style.Theme_Pullups, R.style.Theme_Dips, R.style.Theme_Plank };

	public static void log(String message) {
		Log.d("Utils", message);
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static String convertIntArrayToString(int[] array) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			result.append(i > 0 ? SEPARATOR : "").append(array[i]);
		}
		return result.toString();
	}

	public static String convertBooleanArrayToString(boolean[] array) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			result.append(i > 0 ? SEPARATOR : "").append(array[i]);
		}
		return result.toString();
	}

	public static String convertStringArrayToString(String[] array) {
		return TextUtils.join(SEPARATOR, array);
	}

	/**
	 * The result has the fallback's length; a slot that is missing or does not parse keeps the
	 * fallback's value.
	 */
	public static int[] convertStringToIntArray(String value, int[] fallback) {
		int[] result = fallback.clone();
		String[] parts = value.split(SEPARATOR, -1);
		for (int i = 0; i < result.length && i < parts.length; i++) {
			try {
				result[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				// keep the fallback value
			}
		}
		return result;
	}

	public static boolean[] convertStringToBooleanArray(String value, boolean[] fallback) {
		boolean[] result = fallback.clone();
		String[] parts = value.split(SEPARATOR, -1);
		for (int i = 0; i < result.length && i < parts.length; i++) {
			String part = parts[i].trim();
			// Only "true" and "false" count; anything else keeps the fallback value.
			if (part.equalsIgnoreCase("true") || part.equalsIgnoreCase("false")) {
				result[i] = Boolean.parseBoolean(part);
			}
		}
		return result;
	}

	public static String[] convertStringToStringArray(String value, String[] fallback) {
		String[] result = fallback.clone();
		String[] parts = value.split(SEPARATOR, -1);
		for (int i = 0; i < result.length && i < parts.length; i++) {
			result[i] = parts[i];
		}
		return result;
	}

	public static boolean isFullVersion(Context context) {
		return "full".equals(BuildConfig.FLAVOR_app);
	}

	public static boolean isPushupsVersion(Context context) {
		return "pushups".equals(BuildConfig.FLAVOR_app);
	}

	public static boolean isSitupsVersion(Context context) {
		return "situps".equals(BuildConfig.FLAVOR_app);
	}

	public static boolean isLiteVersion(Context context) {
		return "lite".equals(BuildConfig.FLAVOR_app);
	}

	public static boolean needAd(Activity activity) {
		return !isFullVersion(activity) && !Global.isPurchasedAllPrograms();
	}

	public static boolean isTrainingForTime(int training) {
		return training == Consts.TrainingType.PLANK;
	}

	/**
	 * Must be called before setContentView so the layout picks up the training's colours.
	 */
	public static void setTheme(Activity activity, int training) {
		activity.setTheme(THEMES[training]);
	}

	/**
	 * The colour the training's theme gives main_color, whatever theme the context has.
	 */
	public static int getMainColor(Context context, int training) {
		TypedArray ta = context.obtainStyledAttributes(THEMES[training], new int[] { R.attr.main_color });
		try {
			return ta.getColor(0, 0);
		} finally {
			ta.recycle();
		}
	}

	/**
	 * Resource id the context's current theme gives the attribute, 0 when it gives none.
	 */
	public static int getThemeAttrValue(Context context, int attrId) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(attrId, value, true);
		return value.resourceId;
	}

	public static void scaleViewAndChildren(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		scaleViewAndChildren(content.getChildAt(0));
	}

	/**
	 * Multiplies fixed sizes, margins, padding and text sizes by Global.getScale(), so a layout
	 * written in px for a 320x480 screen fills the real one. Each view must be scaled only once.
	 */
	public static void scaleViewAndChildren(View view) {
		float scale = Global.getScale();

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
			if (params.width > 0) {
				params.width = (int) (params.width * scale);
			}
			if (params.height > 0) {
				params.height = (int) (params.height * scale);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				margins.leftMargin = (int) (margins.leftMargin * scale);
				margins.topMargin = (int) (margins.topMargin * scale);
				margins.rightMargin = (int) (margins.rightMargin * scale);
				margins.bottomMargin = (int) (margins.bottomMargin * scale);
			}
			view.setLayoutParams(params);
		}

		view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
				(int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));

		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}

		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleViewAndChildren(group.getChildAt(i));
			}
		}
	}

	/**
	 * For example 125 gives "02:05".
	 */
	public static String getTimeFromSeconds(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Three days make a week, so day 4 gives week 2 day 2.
	 */
	public static String getWeekNDayString(Context context, int day) {
		return context.getString(R.string.week_n_day, day / 3 + 1, day % 3 + 1);
	}

	public static String getTitleTrainingString(Context context, int training) {
		return Global.getTrainingTitle(context, training);
	}

	public static String getStartFromWeekString(Context context, int training, String value, int week) {
		return context.getString(R.string.start_from_week, Global.getTrainingTitle(context, training), value, week);
	}

	public static String getFinalTestString(Context context, int training) {
		int goal = CustomTraining.goalForTraining(training);
		String goalString = isTrainingForTime(training) ? getTimeFromSeconds(goal) : String.valueOf(goal);
		return context.getString(R.string.final_test_message, goalString, Global.getTrainingTitle(context, training));
	}

	/**
	 * Sums a ", "-joined list such as "10, 12, 8"; blank pieces count as nothing.
	 */
	public static int getTotalReps(String sets) {
		int total = 0;
		if (!TextUtils.isEmpty(sets)) {
			for (String set : sets.split(",")) {
				if (!TextUtils.isEmpty(set.trim())) {
					total += Integer.parseInt(set.trim());
				}
			}
		}
		return total;
	}

	/**
	 * "30, 45" gives "00:30, 00:45".
	 */
	public static String getSetsTimeString(String sets) {
		ArrayList<String> times = new ArrayList<String>();
		if (!TextUtils.isEmpty(sets)) {
			for (String set : sets.split(",")) {
				if (!TextUtils.isEmpty(set.trim())) {
					times.add(getTimeFromSeconds(Integer.parseInt(set.trim())));
				}
			}
		}
		return TextUtils.join(", ", times);
	}

	public static String getTimeInSystemFormat(Context context, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return DateFormat.getTimeFormat(context).format(calendar.getTime());
	}

	/**
	 * Next moment, strictly in the future, of that weekday (index 0 = Sunday) at hour:minute; if it
	 * is today and the time has passed, the same time a week later.
	 */
	public static Calendar getCalendarByDayOFWeek(int dayIndex, int hour, int minute) {
		Calendar now = Calendar.getInstance();
		Calendar calendar = (Calendar) now.clone();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Calendar numbers days from 1 (Sunday), the index from 0.
		int daysAhead = (dayIndex + Calendar.SUNDAY - now.get(Calendar.DAY_OF_WEEK) + 7) % 7;
		calendar.add(Calendar.DATE, daysAhead);
		if (!calendar.after(now)) {
			calendar.add(Calendar.DATE, 7);
		}
		return calendar;
	}

	/**
	 * Stores the training's current user sets in statistics under the given day; nothing is stored
	 * when no set was done.
	 */
	public static void createTrainingRecord(Context context, int training, int day) {
		String sets = Global.getUserSets(training);
		if (TextUtils.isEmpty(sets)) {
			return;
		}

		TrainingRecord record = new TrainingRecord();
		record.setDateString(new SimpleDateFormat(TrainingRecord.DATE_FORMAT, Locale.US).format(new Date()));
		record.setDay(day);
		record.setSets(sets);

		RecordsDBHelper dbHelper = new RecordsDBHelper(context);
		dbHelper.open();
		dbHelper.createTrainingRecord(training, record);
		dbHelper.close();
	}

	public static void resetToDay(Context context, int training, int day) {
		Global.setDay(context, training, day);
		Global.setSet(context, training, 0);
		Global.setUserSets(context, training, "");
		Global.setNeedRepeatWorkout(context, training, false);
	}

	public static void showAlert(Activity activity, int stringRes) {
		new AlertDialog.Builder(activity)
				.setMessage(stringRes)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	/**
	 * The day's total under the old column scheme: the curve of difficulty column + 1, started
	 * from the top of that column's test band, (column + 1) x 10% of the goal. The goal factor is
	 * computed here rather than read from the stored difficulty, which may not be set yet.
	 */
	public static int oldTotalRepsForTraining(Context context, int training, int day, int column) {
		boolean forTime = isTrainingForTime(training);
		CustomTraining ct = forTime ? new CustomTrainingTime(training) : new CustomTraining(training);
		ct.mDay = day;
		ct.mInitValue = (column + 1) * ct.mGoal / 10;
		if (forTime) {
			// the timed curve has a fixed factor
			ct.calcGoalFactor();
		} else {
			ct.mGoalFactor = 1.5f + 0.25f * (column + 1);
		}
		return Math.round(ct.calcReps());
	}
}
