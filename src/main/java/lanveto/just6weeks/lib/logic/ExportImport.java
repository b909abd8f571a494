/*
 * Backs up and restores per-training data (statistics rows, the alarm schedule and settings) as
 * plain-text files in one folder on external storage. Each export builds a string whose first line
 * is VERSION, with one value or one ';'-joined record per following line, and hands it to
 * writeFile. Each import reads the same file name through readFile, returns Failed on empty
 * content and FailedVersion on a mismatched first line, then parses the rest and stores it through
 * RecordsDBHelper or Global. File names join a prefix with the training number, so each training
 * has its own three files.
 */
package lanveto.just6weeks.lib.logic;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.db.Alarm;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.db.TrainingRecord;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ExportImport {
	
	/**
	 * Outcome of every export and import; FailedVersion is returned only by imports, when the
	 * file's first line differs from VERSION.
	 */
	public enum ReturnType {
		OK,
		Failed,
		FailedVersion
	}
	
	/**
	 * Written as the first line of every export and compared exactly on import, so changing it
	 * makes every existing file fail with FailedVersion.
	 */
	private static final String VERSION ="3";
	
	private static final String PATH = "Android/data/lanveto.just6weeks";
	
	/**
	 * Prefixes joined with the training number: the statistics file for training 2 is named
	 * "statistics_2".
	 */
	private static final String SETTINGS = "settings_";
	private static final String ALARMS = "alarms_";
	private static final String STATISTICS = "statistics_";
	
	/**
	 * Loads every record of the training into memory and closes the database before building the
	 * text. Each record becomes "date;day;sets"; the id is read but not written. Import splits on
	 * ';' and newline, so date and sets round-trip only when they contain neither.
	 */
	public static ReturnType exportStatisticsForTraining(Context context, int training) {
		String result = VERSION + "\n";
		
		RecordsDBHelper recordsDBHelper = new RecordsDBHelper(context);
		recordsDBHelper.open();
		
		// get records from db
		Cursor cursorRecords = recordsDBHelper.selectTrainingRecordsByTraning(training);
		ArrayList<TrainingRecord> trainingRecords = new ArrayList<TrainingRecord>();
		// moveToFirst is false on an empty cursor, so the do-while is skipped and the file holds
		// only the version line.
		if (cursorRecords.moveToFirst()) {
			do {	    		
	    		TrainingRecord trainingRecord = new TrainingRecord();
	    		trainingRecord.setId(cursorRecords.getInt(cursorRecords.getColumnIndex("_id")));
	    		trainingRecord.setDateString(cursorRecords.getString(cursorRecords.getColumnIndex("statistics_date")));
	    		trainingRecord.setDay(cursorRecords.getInt(cursorRecords.getColumnIndex("statistics_day")));
	    		trainingRecord.setSets(cursorRecords.getString(cursorRecords.getColumnIndex("statistics_sets")));
	    		
	    		trainingRecords.add(trainingRecord);
	        }while (cursorRecords.moveToNext());  
		}
		cursorRecords.close();
		
		recordsDBHelper.close();
		
		// for each records make a format string
		for (TrainingRecord trainingRecord : trainingRecords) {
			result += trainingRecord.getDateString() + ";" +
					trainingRecord.getDay() + ";" +
					trainingRecord.getSets() + "\n";
		}
			
		return writeFile(STATISTICS + training, result);
	}
	
	/**
	 * Merges rather than replaces: a file record is inserted only when its date string is not
	 * already stored for this training, and existing rows are left untouched.
	 */
	public static ReturnType importStatisticsForTraining(Context context, int training) {
		String result = readFile(STATISTICS + training);
		
		// read error
		if (TextUtils.isEmpty(result)) {
			return ReturnType.Failed;
		}
		
		// split by rows
		String[] strings = result.split("\n");
		
		// check version
		if (!strings[0].equals(VERSION)) {
			return ReturnType.FailedVersion;
		}
		
		// read record from format string
		ArrayList<TrainingRecord> trainingRecords = new ArrayList<TrainingRecord>();
		// All rows are parsed before the database is opened, so a NumberFormatException from a
		// malformed row leaves the database unchanged and propagates to the caller.
		for (int i = 1; i < strings.length; i++) {
			String[] split = strings[i].split(";");
			
			TrainingRecord trainingRecord = new TrainingRecord();
			trainingRecord.setDateString(split[0]);
			trainingRecord.setDay(Integer.parseInt(split[1]));
			trainingRecord.setSets(split[2]);
			
			trainingRecords.add(trainingRecord);
		}
		
		RecordsDBHelper recordsDBHelper = new RecordsDBHelper(context);
		recordsDBHelper.open();
		
		// read recods for check if read record has the same date
		Cursor cursorRecords = recordsDBHelper.selectTrainingRecordsByTraning(training);
		// Only dates are kept because the date string is the sole duplicate key.
		ArrayList<String> trainingRecordsFromDB = new ArrayList<String>();
		if (cursorRecords.moveToFirst()) {
			do {	    		
	    		String dateString = cursorRecords.getString(cursorRecords.getColumnIndex("statistics_date"));
	    		
	    		trainingRecordsFromDB.add(dateString);
	        }while (cursorRecords.moveToNext());  
		}
		cursorRecords.close();
		
		// for each read record check if has the same date
		for (TrainingRecord readedRecord : trainingRecords) {
			boolean addToDB = true;
			
			for (String dbRecord : trainingRecordsFromDB) {
				if (dbRecord.equals(readedRecord.getDateString())) {
					addToDB = false;
					break;
				}	
			}
			
			// if not add to db 
			if (addToDB) {
				recordsDBHelper.createTrainingRecord(training, readedRecord);
			}
		}
		
		recordsDBHelper.close();
		
		return ReturnType.OK;
	}
	
	/**
	 * Each alarm becomes "dayOfWeek;hour;minute;enable" with the flag as an integer; for example
	 * day 1 at 7:30 with flag 1 gives "1;7;30;1".
	 */
	public static ReturnType exportAlarmsForTraining(Context context, int training) {
		String result = VERSION + "\n";
		
		RecordsDBHelper recordsDBHelper = new RecordsDBHelper(context);
		recordsDBHelper.open();
		
		// get records from db
		Cursor cursorReminders = recordsDBHelper.selectAlarmsByTraning(training);
		ArrayList<Alarm> alarms = new ArrayList<Alarm>();
		if (cursorReminders.moveToFirst()) {
			do {	    		
	    		Alarm alarm = new Alarm();
	    		alarm.setDayOFWeek(cursorReminders.getInt(cursorReminders.getColumnIndex("alarm_day_of_week")));
	    		alarm.setHour(cursorReminders.getInt(cursorReminders.getColumnIndex("alarm_hour")));
	    		alarm.setMinute(cursorReminders.getInt(cursorReminders.getColumnIndex("alarm_minute")));
	    		alarm.setEnableAsInteger(cursorReminders.getInt(cursorReminders.getColumnIndex("alarm_enable")));
	    		
	    		alarms.add(alarm);
	        }while (cursorReminders.moveToNext());  
		}
		cursorReminders.close();
		
		recordsDBHelper.close();
		
		// for each records make a format string
		for (Alarm alarm : alarms) {
			result += alarm.getDayOFWeek() + ";" +
					alarm.getHour() + ";" +
					alarm.getMinute() + ";" +
					alarm.isEnableAsInteger() + "\n";
		}
			
		return writeFile(ALARMS + training, result);
	}
	
	/**
	 * Parses every line first, so a bad number throws before the database is touched. Each parsed
	 * alarm is then passed to updateAlarm, and its notification is scheduled or cancelled.
	 */
	public static ReturnType importAlarmsForTraining(Context context, int training) {
		String result = readFile(ALARMS + training);
		
		// read error
		if (TextUtils.isEmpty(result)) {
			return ReturnType.Failed;
		}
		
		// split by rows
		String[] strings = result.split("\n");
		
		// check version
		if (!strings[0].equals(VERSION)) {
			return ReturnType.FailedVersion;
		}
		
		// read record from format string
		ArrayList<Alarm> newAlarms = new ArrayList<Alarm>();
		for (int i = 1; i < strings.length; i++) {
			String[] split = strings[i].split(";");
			
			Alarm alarm = new Alarm();
			alarm.setDayOFWeek(Integer.parseInt(split[0]));
			alarm.setHour(Integer.parseInt(split[1]));
			alarm.setMinute(Integer.parseInt(split[2]));
			alarm.setEnableAsInteger(Integer.parseInt(split[3]));
			
			newAlarms.add(alarm);
		}
		
		RecordsDBHelper recordsDBHelper = new RecordsDBHelper(context);
		recordsDBHelper.open();
		
		// read old recods for check if there are alarms
		Cursor cursorReminders = recordsDBHelper.selectAlarmsByTraning(training);
		
		// if not create 
		if (!cursorReminders.moveToFirst()) {
			for (int i = 0; i < 7; i++) {
				Alarm alarm = new Alarm();
				alarm.setDayOFWeek(i);
				recordsDBHelper.createAlarm(training, alarm);
			}
		}
		
		cursorReminders.close();
		
		// for each new alarm set in db
		for (Alarm newAlarm : newAlarms) {
			recordsDBHelper.updateAlarm(training, newAlarm);
			
			// Scheduling follows the imported flag, so an alarm disabled in the file also has its
			// pending notification cancelled.
			if (newAlarm.isEnable()) {
				NotificationService.setAlarm(context, training, newAlarm);
			} else {
				NotificationService.cancelAlarm(context, training, newAlarm.getDayOFWeek());
			}
		}
		
		recordsDBHelper.close();
		
		return ReturnType.OK;
	}
	
	/**
	 * Writes eight values, one per line, in a fixed order; importSettingsForTraining reads them
	 * back by position as strings[1] to strings[8], so both orders must stay identical.
	 */
	public static ReturnType exportSettingsForTraining(int training) {
		String result = VERSION + "\n";
		
		result += Global.getDay(training) + "\n";
		result += Global.getSet(training) + "\n";
		result += Global.getNeedTest(training) + "\n";
		result += Global.getUserSets(training) + "\n";
		result += Global.getNeedRepeatWorkout(training) + "\n";
		result += Global.getDifficulty(training) + "\n";
		result += Global.getIValue(training) + "\n";
		result += Global.getDayReseted(training) + "\n";
			
		return writeFile(SETTINGS + training, result);
	}
	
	/**
	 * Values are applied one after another, so a file with fewer than nine lines, or a bad number,
	 * throws only after the earlier setters have already run. Boolean.parseBoolean gives true only
	 * for "true" in any case and false for anything else.
	 */
	public static ReturnType importSettingsForTraining(Context context, int training) {
		String result = readFile(SETTINGS + training);
		
		// read error
		if (TextUtils.isEmpty(result)) {
			return ReturnType.Failed;
		}
		
		// split by rows
		String[] strings = result.split("\n");
		
		// check version
		if (!strings[0].equals(VERSION)) {
			return ReturnType.FailedVersion;
		}
		
		Global.setDay(context, training, Integer.parseInt(strings[1]));
		Global.setSet(context, training, Integer.parseInt(strings[2]));
		Global.setNeedTest(context, training, Boolean.parseBoolean(strings[3]));
		Global.setUserSets(context, training, strings[4]);
		Global.setNeedRepeatWorkout(context, training, Boolean.parseBoolean(strings[5]));
		Global.setDifficulty(context, training, Integer.parseInt(strings[6]));
		Global.setIValue(context, training, Integer.parseInt(strings[7]));
		Global.setDayReseted(context, training, Boolean.parseBoolean(strings[8]));
		
		return ReturnType.OK;
	}
	
	
	/**
	 * True for read-write or read-only mounted storage, so a path can be built for reading;
	 * writeFile checks writeable separately before writing.
	 */
	private static boolean available() {
	    String state = Environment.getExternalStorageState();
	    return writeable() || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}


    private static boolean writeable() {
	    String state = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED.equals(state);
    }

    
    /**
     * Returns null when storage is unavailable, creating the folder on first use. If creating it
     * fails, the later FileWriter throws IOException, which writeFile turns into Failed.
     */
    private static File path(String fileName) {
	    File result = null;
	    if (available()) {
	        File publicDir = new File(Environment.getExternalStorageDirectory() + File.separator + PATH);
	        if (!publicDir.exists())
	            publicDir.mkdirs();
	        result = new File(publicDir, fileName);
	    }
	    return result;
    }
    
    /**
     * Returns Failed when no path can be built, storage is not writable or an IOException occurs,
     * and OK otherwise.
     */
    public static ReturnType writeFile(String fileName, String message) {
		try {
			File file = path(fileName);
			
			if (file != null) {
				if (writeable()) {
					// FileWriter replaces any previous export with the same name; it is closed
					// even if write throws.
					FileWriter out = new FileWriter(file);
					try {
						out.write(message);
					} finally {
						out.close();
					}
				} else {
					return ReturnType.Failed;
				}
			} else {
				return ReturnType.Failed;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return ReturnType.Failed;
		}
		return ReturnType.OK;
    }
    
    /**
     * Returns "" when storage is unavailable, the file does not exist or reading fails, which
     * every import reports as Failed. readLine strips "\r\n" as well as "\n", and each line gets a
     * single "\n" back, so a first line of "3\r\n" still matches VERSION.
     */
    public static String readFile(String fileName) {
    	String result = "";
		try {
	        File file = path(fileName);
	        
	        if (file != null && file.exists()) {
	        	BufferedReader br = new BufferedReader(new FileReader(file));
	        	String line;
	        	
	        	try {
	        		while ((line = br.readLine()) != null) {
	        			result += line + "\n";
	        		}
	        	} finally {
	        		br.close();
	        	}
	        }
	        
		} catch (IOException e) {
			e.printStackTrace();
		    result = "";
		}
		
		return result;
    }
    
    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    public static void showImportFailedVersionDialog (Context context) {
		AlertDialog.Builder importBuilder = new AlertDialog.Builder(context);
		importBuilder.setTitle(R.string.import_failed);
		importBuilder.setMessage(R.string.import_version_failed_description);
		importBuilder.setPositiveButton(R.string.ok, null);
		importBuilder.show();
    }
    
    /**
     * Success is shown as a short toast, while failures use the modal dialogs below.
     */
    public static void showExportSuccefulDialog (Context context) {
    	Toast.makeText(context, R.string.export_succeful, Toast.LENGTH_SHORT).show();
    }
    
    public static void showImportSuccefulDialog (Context context) {
    	Toast.makeText(context, R.string.import_succeful, Toast.LENGTH_SHORT).show();
    }
    
    public static void showExportFailedDialog (Context context) {
		AlertDialog.Builder importBuilder = new AlertDialog.Builder(context);
		importBuilder.setTitle(R.string.export_failed);
		importBuilder.setMessage(R.string.export_failed_description);
		importBuilder.setPositiveButton(R.string.ok, null);
		importBuilder.show();
    }
    
    public static void showImportFailedDialog (Context context) {
		AlertDialog.Builder importBuilder = new AlertDialog.Builder(context);
		importBuilder.setTitle(R.string.import_failed);
		importBuilder.setMessage(R.string.import_failed_description);
		importBuilder.setPositiveButton(R.string.ok, null);
		importBuilder.show();
    }
}
