/*
 * Exercises weekly reminders. The alarms screen stores per-weekday times for a training and
 * schedules repeating AlarmManager alarms. A broadcast to NotificationService posts a notification
 * that reopens the training, and a boot broadcast reschedules the stored enabled alarms. Alarms
 * are compared as "timer:training;weekday@trigger millis", with weekday 0 for Sunday, and trigger
 * times come from Utils.getCalendarByDayOFWeek. The default time zone is chosen per test to keep
 * "now" near noon, so computed triggers do not cross a day boundary during a test.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.AlarmsActivity;
import lanveto.just6weeks.lib.activities.MainActivity;
import lanveto.just6weeks.lib.db.Alarm;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.NotificationService;
import lanveto.just6weeks.lib.logic.Utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemindersTest extends AppTestBase {
	/**
	 * The zone in effect before the test; it is restored afterwards because TimeZone.setDefault
	 * affects the whole JVM.
	 */
	private TimeZone zone;

	// A zone where it is now about noon, far from any day or alarm boundary.
	@Before
	public void noonZone() {
		zone = TimeZone.getDefault();
		// At 20:00 UTC the zone becomes GMT-8, where it is 12:00. The offset ranges from -11 to
		// +12.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utc)));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private Set<String> scheduled() {
		Set<String> s = new HashSet<>();
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Every reminder must repeat weekly, and 7 * 24 * 3600000 ms is one week.
			assertEquals(7 * 24 * 3600000L, a.interval);
			s.add(shadowOf(a.operation).getSavedIntent().getData() + "@" + a.triggerAtTime);
		}
		return s;
	}

	private static String at(int training, int day, int h, int m) {
		// Uses the same key format as scheduled(), so the two sets can be compared directly.
		return "timer:" + training + ";" + day + "@" + Utils.getCalendarByDayOFWeek(day, h, m).getTimeInMillis();
	}

	private static CheckBox box(ViewGroup rows, int i) {
		return rows.getChildAt(i).findViewById(R.id.checkBoxEnable);
	}

	private static void pickTime(ViewGroup rows, int i, int h, int m) {
		rows.getChildAt(i).findViewById(R.id.btnTime).performClick();
		TimePickerDialog picker = (TimePickerDialog) latestDialog();
		picker.updateTime(h, m);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void remindersScheduleWeeklyAlarmsAndReadBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnReminders).performClick();
		AlarmsActivity alarms = next(main, AlarmsActivity.class);
		ViewGroup rows = alarms.findViewById(R.id.layoutAlarms);
		String days = "";
		for (int i = 0; i < rows.getChildCount(); i++) {
			days += box(rows, i).getText() + " ";
		}
		// With the en-GB locale the rows start on Monday, so row 0 is weekday 1, row 2 is weekday
		// 3 and row 6 (Sunday) is weekday 0.
		assertEquals("Monday Tuesday Wednesday Thursday Friday Saturday Sunday ", days);

		box(rows, 0).performClick();
		// A newly checked day with no picked time is scheduled at 00:00.
		assertEquals(Set.of(at(1, 1, 0, 0)), scheduled());
		box(rows, 0).performClick();
		assertEquals(Set.of(), scheduled());
		box(rows, 6).performClick();
		pickTime(rows, 6, 21, 15);
		// Picking a time on an unchecked row (Wednesday) enables that row too, as the read-back
		// below shows.
		pickTime(rows, 2, 7, 30);
		assertEquals(Set.of(at(1, 0, 21, 15), at(1, 3, 7, 30)), scheduled());

		// A second AlarmsActivity built from the same intent reads the stored state back.
		rows = Robolectric.buildActivity(AlarmsActivity.class, alarms.getIntent()).setup().get().findViewById(R.id.layoutAlarms);
		assertFalse(box(rows, 0).isChecked());
		assertTrue(box(rows, 2).isChecked() && box(rows, 6).isChecked());
		assertEquals(Utils.getTimeInSystemFormat(app, 7, 30), ((TextView) rows.getChildAt(2).findViewById(R.id.textTime)).getText().toString());
		assertEquals(Utils.getTimeInSystemFormat(app, 21, 15), ((TextView) rows.getChildAt(6).findViewById(R.id.textTime)).getText().toString());
	}

	@Test
	public void alarmBroadcastPostsReminderThatOpensItsTraining() {
		Notification n = null;
		// Day 17 shows as Week 6 Day 3. The second pass, at day 18, expects the continue text
		// instead.
		Global.setDay(app, 1, 17);
		for (String text : new String[] {"Week 6 Day 3", app.getString(R.string.continue_progress)}) {
			// The data "timer:1;3" follows the key format: training 1, weekday 3.
			app.sendBroadcast(new Intent(app, NotificationService.class).setData(Uri.parse("timer:1;3")));
			ShadowLooper.idleMainLooper();
			n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
			assertEquals("Situps", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			Global.setDay(app, 1, 18);
		}
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("timer:1", open.getDataString());
		// Opening main with that data expands the training's row.
		assertTrue(Robolectric.buildActivity(MainActivity.class, open).setup().get().mTrainingViews.get(0).isExpanded);
	}

	@Test
	public void bootReschedulesEnabledAlarmsOfEveryTraining() {
		Set<String> expected = new HashSet<>();
		RecordsDBHelper db = new RecordsDBHelper(app).open();
		// Builds alarms for trainings 0, 1 and 6, with hour d + t and minute 5t. Only the alarms
		// where (d + t) % 3 == 0 are enabled, for example training 1 on Tuesday (2) at 03:05.
		for (int t : new int[] {0, 1, 6}) {
			for (int d = 0; d < 7; d++) {
				Alarm a = new Alarm();
				a.setDayOFWeek(d);
				a.setHour(d + t);
				a.setMinute(t * 5);
				a.setEnable((d + t) % 3 == 0);
				db.createAlarm(t, a);
				db.updateAlarm(t, a);
				if (a.isEnable()) {
					expected.add(at(t, d, d + t, t * 5));
				}
			}
		}
		db.close();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(expected, scheduled());
	}

	@Test
	public void nextOccurrenceWrapsAroundTheWeek() {
		// The weekday index has 0 for Sunday. Because it is about noon, 23:59 today is still ahead
		// but 00:00 today has passed. So for k = 0 the first check expects today and the second
		// expects seven days ahead.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		for (int k = 0; k < 7; k++) {
			assertDaysAhead(k, (today + k) % 7, 23, 59);
			assertDaysAhead(k == 0 ? 7 : k, (today + k) % 7, 0, 0);
		}
	}

	private static void assertDaysAhead(int days, int day, int h, int m) {
		Calendar expected = Calendar.getInstance();
		expected.add(Calendar.DATE, days);
		expected.set(Calendar.HOUR_OF_DAY, h);
		expected.set(Calendar.MINUTE, m);
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		assertEquals(expected.getTime(), Utils.getCalendarByDayOFWeek(day, h, m).getTime());
	}
}
