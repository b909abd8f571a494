package lanveto.just6weeks.lib.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One finished training day in statistics: when, which day, and the sets done as a ", "-joined
 * list.
 */
public class TrainingRecord {
	/**
	 * Format of the stored date string, read in Locale.US; its string order is its time order, so
	 * the database can sort records by it.
	 */
	public final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private int mId;
	private String mDateString;
	private int mDay;
	private String mSets;

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getDateString() {
		return mDateString;
	}

	public void setDateString(String dateString) {
		mDateString = dateString;
	}

	/**
	 * The date string as milliseconds, 0 when it does not parse.
	 */
	public long getDate() {
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(mDateString).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public int getDay() {
		return mDay;
	}

	public void setDay(int day) {
		mDay = day;
	}

	public String getSets() {
		return mSets;
	}

	public void setSets(String sets) {
		mSets = sets;
	}
}
