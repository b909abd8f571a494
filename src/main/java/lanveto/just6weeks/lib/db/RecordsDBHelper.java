/*
 * Stores alarm settings per training and workout history in a local SQLite database with two
 * tables. A caller constructs the wrapper, calls open() to create or upgrade the database and get
 * a writable handle, runs the alarm and statistics calls, then calls close(). Alarm rows are keyed
 * by training and weekday; after they are inserted they are only updated or reset. Statistics rows
 * carry their own autoincremented id and are only inserted or deleted. The query methods return
 * open cursors, and the caller must close them.
 */
package lanveto.just6weeks.lib.db;

import lanveto.just6weeks.lib.logic.Global;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordsDBHelper {
	/**
	 * Static so the nested helper's onUpgrade can reach it; each constructor of either class
	 * overwrites it for every instance.
	 */
	private static Context mContext;
	/**
	 * Null until open() runs, and every data method dereferences it, so open() must come first.
	 */
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	
	public final static String ID = "_id";
	public final static String TRAINING = "training";
	public final static String ALARM_DAY_OF_WEEK = "alarm_day_of_week";
	public final static String ALARM_HOUR = "alarm_hour";
	public final static String ALARM_MINUTE = "alarm_minute";
	public final static String ALARM_ENABLE = "alarm_enable";
	
	public final static String STATISTICS_DATE = "statistics_date";
	public final static String STATISTICS_DAY = "statistics_day";
	public final static String STATISTICS_SETS = "statistics_sets";
	
	private final static String DATABASE_NAME = "just6weeks.db";
	private final static int DATABASE_VERSION = 4;
	private final static String TABLE_NAME_ALARMS = "alarms";
	private final static String TABLE_NAME_STATISTICS = "statistics";
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when no database file exists yet; an existing database goes through
			// onUpgrade instead.
			db.execSQL(alarmsCreate());	
			db.execSQL(statisticsCreate());
		}

		private String alarmsCreate() {
			StringBuilder result = new StringBuilder("CREATE TABLE ");
			// The composite key allows one alarm row per training and weekday, so inserting an
			// existing pair fails. Hour, minute and the enable flag default to 0.
			result.append(TABLE_NAME_ALARMS)
				  .append(" (")
				  .append(TRAINING).append(" INTEGER NOT NULL, ")
				  .append(ALARM_DAY_OF_WEEK).append(" INTEGER NOT NULL, ")
				  .append(ALARM_HOUR).append(" INTEGER NOT NULL DEFAULT 0, ")
				  .append(ALARM_MINUTE).append(" INTEGER NOT NULL DEFAULT 0, ")
				  .append(ALARM_ENABLE).append(" INTEGER NOT NULL DEFAULT 0, ")
				  .append("PRIMARY KEY ").append("(").append(TRAINING).append(", ")
				  										 .append(ALARM_DAY_OF_WEEK).append("));");
			return result.toString();
		}
		
		private String statisticsCreate() {
			StringBuilder result = new StringBuilder("CREATE TABLE ");
			// The date column is TEXT, so the DESC ordering in the select methods compares
			// strings.
			result.append(TABLE_NAME_STATISTICS)
				  .append(" (")
				  .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				  .append(TRAINING).append(" INTEGER NOT NULL, ")
				  .append(STATISTICS_DATE).append(" TEXT NOT NULL, ")
				  .append(STATISTICS_DAY).append(" INTEGER NOT NULL, ")
				  .append(STATISTICS_SETS).append(" TEXT NOT NULL);");
			return result.toString();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No table is altered here; upgrades only adjust settings through Global. The branches
			// add up, so a database at version 2 runs both of them.
			if (oldVersion < 3) {
				// True when fewer than 7 programs are counted as purchased.
				if (7 - Global.getPurchasedCount() > 0) {
					Global.setPurchasedAllPrograms(mContext);
				}
			}
				
			if (oldVersion < 4) {
				Global.setAppVersion(mContext, 35);
			}
		}
	}

	public RecordsDBHelper(Context context) {
		mContext = context;
	}
	
	public RecordsDBHelper open() throws SQLException {
		// Each call builds a new helper. getWritableDatabase triggers onCreate or onUpgrade as
		// needed and throws if the database can't be opened.
		mDbHelper = new DatabaseHelper(mContext);		
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Requires a prior open(), which creates the helper.
		mDbHelper.close();
	}
	
	/**
	 * Inserts only the key columns, so the time and flag keep their 0 defaults until updateAlarm
	 * sets them. Returns the new row id, or -1 on failure, such as a duplicate key.
	 */
	public long createAlarm(int training, Alarm alarm) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TRAINING, training);
		initialValues.put(ALARM_DAY_OF_WEEK, alarm.getDayOFWeek());
		
		return mDb.insert(TABLE_NAME_ALARMS, null, initialValues);
	}
	
	public long updateAlarm(int training, Alarm alarm) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ALARM_HOUR, alarm.getHour());
		initialValues.put(ALARM_MINUTE, alarm.getMinute());
		initialValues.put(ALARM_ENABLE, alarm.isEnableAsInteger());
		
		// The match is on the full primary key, so the result is 1, or 0 if the row was never
		// created.
		return mDb.update(TABLE_NAME_ALARMS, initialValues, TRAINING + "=? AND " + ALARM_DAY_OF_WEEK + "=?", new String[]{String.valueOf(training), String.valueOf(alarm.getDayOFWeek())});
	}
	
	public long clearAlarms(int training) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ALARM_HOUR, 0);
		initialValues.put(ALARM_MINUTE, 0);
		initialValues.put(ALARM_ENABLE, 0);
		
		// Resets every weekday row of the training to 0 rather than deleting it, so updateAlarm
		// can still find the rows later.
		return mDb.update(TABLE_NAME_ALARMS, initialValues, TRAINING + "=?", new String[]{String.valueOf(training)});
	}
	
	public Cursor selectAlarmsByTraning(int training) {
		// Returns distinct rows for one training, ordered by weekday ascending.
		return mDb.query(true, 
						 TABLE_NAME_ALARMS, 
						 new String[] { ALARM_DAY_OF_WEEK, ALARM_HOUR, ALARM_MINUTE, ALARM_ENABLE}, 
						 TRAINING + "=?", 
						 new String[] {String.valueOf(training)}, 
						 null, 
						 null, 
						 ALARM_DAY_OF_WEEK, 
						 null);
	}
	
	public int countEnabledAlarmsByTraning(int training) {
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds even with no matches and
		// the count is then 0. Enabled alarms are stored as 1.
		Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME_ALARMS + " WHERE " + TRAINING + "=? AND " + ALARM_ENABLE + "=?",
                								  new String[] {String.valueOf(training), String.valueOf(1)} );
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
	
	public long createTrainingRecord(int training, TrainingRecord record) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TRAINING, training);
		initialValues.put(STATISTICS_DATE, record.getDateString());
		initialValues.put(STATISTICS_DAY, record.getDay());
		initialValues.put(STATISTICS_SETS, record.getSets());
		
		// Returns the autoincremented _id, or -1 on failure.
		return mDb.insert(TABLE_NAME_STATISTICS, null, initialValues);
	}
	
	public Cursor selectTrainingRecordsByTraning(int training) {
		return mDb.query(true, 
						 TABLE_NAME_STATISTICS, 
						 new String[] { ID, STATISTICS_DATE, STATISTICS_DAY, STATISTICS_SETS}, 
						 TRAINING + "=?", 
						 new String[] {String.valueOf(training)}, 
						 null, 
						 null, 
						 STATISTICS_DATE + " DESC",
						 null);
	}
	
	public Cursor selectLastTrainingRecordByTraning(int training) {
		// Same query as above limited to one row, giving the record with the greatest date string,
		// or an empty cursor if the training has none.
		return mDb.query(true, 
						 TABLE_NAME_STATISTICS, 
						 new String[] { ID, STATISTICS_DATE, STATISTICS_DAY, STATISTICS_SETS}, 
						 TRAINING + "=?", 
						 new String[] {String.valueOf(training)}, 
						 null, 
						 null, 
						 STATISTICS_DATE + " DESC",
						 "1");
	}
	
	public int deleteTrainingRecords(int training) {
		// Returns how many rows were removed, 0 if the training had no history.
		return mDb.delete(TABLE_NAME_STATISTICS, TRAINING + "=?", new String[]{String.valueOf(training)});
	}	
	
	public int deleteTrainingRecordById(int id) {
		return mDb.delete(TABLE_NAME_STATISTICS, ID + "=?", new String[]{String.valueOf(id)});
	}	
}
