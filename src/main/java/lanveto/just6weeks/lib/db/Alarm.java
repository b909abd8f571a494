package lanveto.just6weeks.lib.db;

/**
 * One weekly reminder of a training: a day of week (0 = Sunday), a time and whether it is on.
 */
public class Alarm {
	private int mDayOFWeek;
	private int mHour;
	private int mMinute;
	private boolean mEnable;

	public int getDayOFWeek() {
		return mDayOFWeek;
	}

	public void setDayOFWeek(int dayOFWeek) {
		mDayOFWeek = dayOFWeek;
	}

	public int getHour() {
		return mHour;
	}

	public void setHour(int hour) {
		mHour = hour;
	}

	public int getMinute() {
		return mMinute;
	}

	public void setMinute(int minute) {
		mMinute = minute;
	}

	public boolean isEnable() {
		return mEnable;
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	/**
	 * The database stores the flag as 1 or 0.
	 */
	public int isEnableAsInteger() {
		return mEnable ? 1 : 0;
	}

	public void setEnableAsInteger(int enable) {
		mEnable = (enable != 0);
	}
}
