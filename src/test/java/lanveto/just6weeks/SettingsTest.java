/*
 * Drives SettingsActivity for training 1 through reset, clear, export and import, then reads the
 * database directly to check the statistics and the enabled alarms. Export and import run on a
 * background thread whose result is posted to the main looper, so work waits for any new thread
 * and drains the looper before the checks. Each exported file lives under the app's external
 * storage folder and begins with the format version "3". Import rejects a missing file or another
 * version. For statistics it adds only records whose dates are not already stored.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.SettingsActivity;
import lanveto.just6weeks.lib.db.Alarm;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.logic.ExportImport;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.NotificationService;
import lanveto.just6weeks.lib.logic.Utils;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
	/**
	 * The activity under test, set by open() and used by click().
	 */
	private SettingsActivity s;

	@Test
	public void resetToDayClearStatisticsAndResetAllData() {
		Global.setDay(app, 1, 4);
		Global.setUserSets(app, 1, "10, 12");
		Global.setNeedTest(app, 1, false);
		open();
		click(R.id.btnResetToDay);
		ListView days = ((AlertDialog) latestDialog()).getListView();
		// The reset dialog lists 18 days, with the current day 4 checked.
		assertEquals(18, days.getCount());
		assertEquals(4, days.getCheckedItemPosition());
		// Choosing day 1 moves the training there and clears the entered sets, which are saved as
		// a record for day 4.
		days.performItemClick(null, 1, 1);
		assertEquals(1, Global.getDay(1));
		assertEquals("", Global.getUserSets(1));
		assertEquals("4:10, 12;", records());

		click(R.id.btnClearStatistics);
		yes();
		assertEquals("", records());

		Global.setUserSets(app, 1, "9");
		// Adds a record and an enabled alarm, so reset-all has something of each kind to remove.
		Utils.createTrainingRecord(app, 1, 1);
		alarm();
		click(R.id.btnResetAllData);
		yes();
		assertEquals(0, Global.getDay(1));
		assertTrue(Global.getNeedTest(1));
		assertEquals("", records());
		assertEquals("", alarms());
		// Reset-all also cancels the scheduled alarms, not just the stored rows.
		assertEquals(0, am().getScheduledAlarms().size());
	}

	@Test
	public void exportThenResetAllThenImportRestoresEverything() throws Exception {
		// Export and import need mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Global.setUserSets(app, 1, "10, 12");
		Utils.createTrainingRecord(app, 1, 5);
		Global.setDay(app, 1, 6);
		alarm();
		open();
		work(s.findViewById(R.id.btnExportData));
		assertEquals(app.getString(R.string.export_succeful), ShadowToast.getTextOfLatestToast());
		// Each exported part carries the format version on its first line.
		for (String f : new String[] {"statistics_1", "alarms_1", "settings_1"}) {
			File file = new File(Environment.getExternalStorageDirectory(), "Android/data/lanveto.just6weeks/" + f);
			try (BufferedReader r = new BufferedReader(new FileReader(file))) {
				assertEquals("3", r.readLine());
			}
		}
		click(R.id.btnResetAllData);
		yes();

		importParts();
		assertEquals(app.getString(R.string.import_succeful), ShadowToast.getTextOfLatestToast());
		assertEquals("5:10, 12;", records());
		assertEquals(6, Global.getDay(1));
		assertEquals("10, 12", Global.getUserSets(1));
		assertEquals("3@7:30;", alarms());
		assertEquals(1, am().getScheduledAlarms().size());
	}

	@Test
	public void importAddsOnlyRecordsWithNewDatesAndOnlyTheChosenParts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ExportImport.writeFile("statistics_1", "3\n2001-02-03 04:05:06;0;5, 5\n2001-02-05 04:05:06;1;6, 6\n");
		open();
		// Unchecking items 1 and 2 leaves only the first part checked. Only statistics_1 exists,
		// and the import still succeeds.
		importParts(1, 2);
		// The second import finds both dates already stored, so two records remain.
		importParts(1, 2);
		assertEquals(app.getString(R.string.import_succeful), ShadowToast.getTextOfLatestToast());
		// In query order the record with the later date comes first.
		assertEquals("1:6, 6;0:5, 5;", records());
	}

	@Test
	public void importOfAMissingFileOrAnotherVersionFails() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open();
		// With no files written, the import fails with the generic description.
		importParts();
		assertEquals(app.getString(R.string.import_failed_description), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The same layout with version "2" fails with the version message and imports nothing.
		ExportImport.writeFile("statistics_1", "2\n2001-02-03 04:05:06;0;5, 5\n");
		importParts();
		assertEquals(app.getString(R.string.import_version_failed_description), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("", records());
	}

	private void open() {
		s = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class).putExtra("training", 1)).setup().get();
	}

	private void click(int id) {
		s.findViewById(id).performClick();
	}

	private static void yes() {
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void importParts(int... unchecked) throws InterruptedException {
		click(R.id.btnImportData);
		AlertDialog d = (AlertDialog) latestDialog();
		for (int i : unchecked) {
			// Each item click toggles one entry of the multi-choice list, using position i and id
			// i.
			d.getListView().performItemClick(null, i, i);
		}
		work(d.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Clicks a button that hands work to a thread, waits for that thread and runs what it posted. */
	private static void work(View button) throws InterruptedException {
		// Records the threads alive before the click, so the ones the click starts can be told
		// apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		button.performClick();
		// Runs anything the click queued, which may itself start the thread.
		ShadowLooper.idleMainLooper();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Waits at most 5 s per new thread, so a stuck thread cannot hang the test.
			if (!before.contains(t)) t.join(5000);
		}
		// Runs what the thread posted, such as the toast or the dialog that the checks read.
		ShadowLooper.idleMainLooper();
	}

	private void alarm() {
		Alarm alarm = new Alarm();
		alarm.setDayOFWeek(3);
		alarm.setHour(7);
		alarm.setMinute(30);
		alarm.setEnable(true);
		RecordsDBHelper db = new RecordsDBHelper(app).open();
		db.createAlarm(1, alarm);
		db.updateAlarm(1, alarm);
		db.close();
		// Also schedules the alarm, so reset-all has a pending alarm to cancel.
		NotificationService.setAlarm(app, 1, alarm);
	}

	private String records() {
		return rows(true);
	}

	private String alarms() {
		return rows(false);
	}

	/** Training 1's statistics as "day:sets" or its enabled alarms as "weekday@h:mm", in query order. */
	private String rows(boolean statistics) {
		RecordsDBHelper db = new RecordsDBHelper(app).open();
		Cursor c = statistics ? db.selectTrainingRecordsByTraning(1) : db.selectAlarmsByTraning(1);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext()) {
			// In statistics, column 2 is the day and column 3 the sets. In alarms, columns 0 to 3
			// are weekday, hour, minute and enable flag. Minutes print without padding, so 7:05
			// reads "7:5".
			if (statistics) b.append(c.getInt(2)).append(':').append(c.getString(3)).append(';');
			else if (c.getInt(3) == 1) b.append(c.getInt(0)).append('@').append(c.getInt(1)).append(':').append(c.getInt(2)).append(';');
		}
		c.close();
		db.close();
		return b.toString();
	}

	private ShadowAlarmManager am() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}
}
