/*
 * Handles two kinds of broadcast. After boot, it reads each training's enabled alarms from the
 * database and registers weekly repeating alarms again. Any other intent is treated as a fired
 * alarm: its data "timer:<training>;<dayOfWeek>" gives the training index, and a notification is
 * posted that opens MainActivity. setAlarm and cancelAlarm build the same PendingIntent through
 * getPendingIntent, so the data URI is what lets a cancel match an alarm set earlier for that
 * training and day.
 */
package lanveto.just6weeks.lib.logic;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.MainActivity;
import lanveto.just6weeks.lib.db.Alarm;
import lanveto.just6weeks.lib.db.RecordsDBHelper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class NotificationService extends BroadcastReceiver {
	private RecordsDBHelper mDbHelper;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver can run without any activity having loaded data, and Global.getDay below
		// depends on it.
		Global.loadData(context);
		
		// Alarms registered with AlarmManager do not survive a reboot, so they are rebuilt from
		// the database here, with the helper kept open for the whole loop.
		if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			mDbHelper = new RecordsDBHelper(context);
			mDbHelper.open();
			for (int i = 0; i < Consts.TrainingType.TYPES_COUNT; i++) {
				initAlarms(context, i);
			}
			mDbHelper.close();
		} else {
			// For example, data "timer:3;2" gives the part "3;2", so training is 3; the
			// day-of-week part is not used here.
			String[] data = intent.getData().getSchemeSpecificPart().split(";");
			int training = Integer.parseInt(data[0]);
			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.setData(Uri.parse("timer:" + training));
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
			// tap always opens the latest training.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			String text = Utils.getWeekNDayString(context, Global.getDay(training));
			// Once the day reaches the last training day, the text changes from week and day to
			// the continue-progress message.
			if (Global.getDay(training) >= Consts.TRAINING_DAYS) {
				text = context.getString(R.string.continue_progress);
			}
			NotificationCompat.Builder nb = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_stat)
					.setAutoCancel(true)
					.setTicker(context.getString(R.string.app_name))
					.setContentText(text)
					.setContentIntent(contentIntent)
					.setWhen(System.currentTimeMillis())
					.setContentTitle(context.getResources().getStringArray(R.array.training_title)[training]).setDefaults(NotificationCompat.DEFAULT_ALL);

			Notification notification = nb.build();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is the training index, so a new notification for the same
			// training replaces the old one.
			notificationManager.notify(training, notification);
		}
	}

	/**
	 * Any existing alarm for this training and day is cancelled first, then the alarm repeats
	 * weekly (604,800,000 ms) from the first time computed by getCalendarByDayOFWeek.
	 */
	public static void setAlarm(Context context, int training, Alarm alarm) {
		Calendar calendar = Utils.getCalendarByDayOFWeek(alarm.getDayOFWeek(), alarm.getHour(), alarm.getMinute());

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = getPendingIntent(context, training, alarm.getDayOFWeek());
		am.cancel(pi);
		long oneWeek = 1000l * 60l * 60l * 24l * 7l;
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), oneWeek, pi);
	}

	public static void cancelAlarm(Context context, int training, int dayOfWeek) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = getPendingIntent(context, training, dayOfWeek);
		am.cancel(pi);
	}

	/**
	 * Intents compare by their data URI, so each pair of training and day of week gets its own
	 * PendingIntent even though every request code is 0.
	 */
	private static PendingIntent getPendingIntent(Context context, int training, int dayOfWeek) {
		Intent alarmIntent = new Intent(context, NotificationService.class);
		alarmIntent.setData(Uri.parse("timer:" + training + ";" + dayOfWeek));
		return PendingIntent.getBroadcast(context, 0, alarmIntent, 1);
	}

	/**
	 * Schedules only rows whose enable flag is set and closes the cursor even when it is empty.
	 */
	private void initAlarms(Context context, int training) {
		Cursor cursor = mDbHelper.selectAlarmsByTraning(training);
		if (cursor.moveToFirst()) {
			do {
				Alarm alarm = new Alarm();
				alarm.setEnableAsInteger(cursor.getInt(cursor.getColumnIndex("alarm_enable")));
				if (alarm.isEnable()) {
					alarm.setDayOFWeek(cursor.getInt(cursor.getColumnIndex("alarm_day_of_week")));
					alarm.setHour(cursor.getInt(cursor.getColumnIndex("alarm_hour")));
					alarm.setMinute(cursor.getInt(cursor.getColumnIndex("alarm_minute")));
					setAlarm(context, training, alarm);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
}
