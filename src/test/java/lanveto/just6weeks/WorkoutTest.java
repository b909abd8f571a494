/*
 * Drives the workout screens under Robolectric by clicking views, advancing the main looper's
 * clock and reading back screen text, Global settings and the records database. It covers a reps
 * workout from the main screen through its rests to congratulations, a timed plank workout (also
 * after recreation), what congratulations stores and which dialogs it chains, and the sets and
 * rest that CustomTraining and CustomTrainingTime compute per day.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.CongratulationsActivity;
import lanveto.just6weeks.lib.activities.MainActivity;
import lanveto.just6weeks.lib.activities.TrainingActivity;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.logic.CustomTraining;
import lanveto.just6weeks.lib.logic.CustomTrainingTime;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WorkoutTest extends AppTestBase {
	// Robolectric moves the clock one frame on every relayout, so each counter update would speed time up
	@Before
	public void vsyncKeepsTheClock() {
		ShadowChoreographer.setFrameDelay(java.time.Duration.ZERO);
	}

	private static void tap(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main-looper tasks due within the next ms milliseconds; the rest and set timers
	 * advance only this way.
	 */
	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Passes the training number as the "training" extra and takes the activity through setup() to
	 * resumed.
	 */
	private <T extends Activity> T open(Class<T> c, int training) {
		return Robolectric.buildActivity(c, new Intent(app, c).putExtra("training", training)).setup().get();
	}

	private static String msg(Dialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	private static void press(Dialog d, int button) {
		((AlertDialog) d).getButton(button).performClick();
	}

	@Test
	public void repsWorkoutFromMainRunsFiveSetsWithRestsAndOpensCongratulations() {
		// With the test and first-time tips off and a value of 20 set, the start button leads to
		// the training screen.
		Global.setNeedTest(app, 1, false);
		Global.setShowTipsFirstTime(app, false, 1);
		Global.setIValue(app, 1, 20);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnStart).performClick();
		TrainingActivity t = next(main, TrainingActivity.class);
		assertEquals("6", text(t, R.id.textMainCounter));
		assertEquals("4+", text(t, R.id.textSet5));

		// Toggling sound must change both the Global flag and the toolbar icon; idle(0) runs
		// posted work without moving the clock.
		shadowOf(t).clickMenuItem(R.id.soundItem);
		idle(0);
		assertFalse(Global.isSoundOn());
		MenuItem item = ((Toolbar) t.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().findItem(R.id.soundItem);
		assertEquals(t.getDrawable(R.drawable.sound_off).getConstantState(), item.getIcon().getConstantState());

		// Seven minus taps from 6 stop at 0 and 201 plus taps stop at 200, so the counter stays
		// within 0..200.
		tap(t, R.id.minusButton, 7);
		assertEquals("0", text(t, R.id.textMainCounter));
		tap(t, R.id.plusButton, 201);
		assertEquals("200", text(t, R.id.textMainCounter));
		tap(t, R.id.doneButton, 1);
		idle(10250);
		assertEquals("00:51", text(t, R.id.textMainCounter));
		tap(t, R.id.min30Sec, 1);
		idle(750);
		assertEquals("00:21", text(t, R.id.textMainCounter));
		tap(t, R.id.add30Sec, 1);
		idle(750);
		assertEquals("00:51", text(t, R.id.textMainCounter));
		// The rest runs out and the counter shows the next set's target of 7.
		idle(52000);
		assertEquals("7", text(t, R.id.textMainCounter));
		// Each pass ends one remaining set at its shown target and waits out what follows.
		for (int i = 0; i < 4; i++) {
			tap(t, R.id.doneButton, 1);
			idle(62000);
		}
		// The first set keeps the 200 entered and the others their targets, so the total is 200 +
		// 7 + 7 + 6 + 4 = 224.
		assertEquals("200, 7, 7, 6, 4", Global.getUserSets(1));
		assertTrue(t.isFinishing());
		assertEquals(RESULT_OK, shadowOf(t).getResultCode());
		shadowOf(main).receiveResult(t.getIntent(), RESULT_OK, null);
		assertEquals("Total: 224 reps", text(next(main, CongratulationsActivity.class), R.id.textViewTotalReps));
	}

	@Test
	public void plankWorkoutTimesEachSetAndRecordsElapsedAndOvertime() {
		TrainingActivity t = open(TrainingActivity.class, 6);
		assertEquals("00:05+", text(t, R.id.textSet5));
		tap(t, R.id.doneButton, 1);
		idle(2500);
		assertEquals("00:03", text(t, R.id.textMainCounter));
		// Stopping the first timed set after 2.5 s, short of its target, sets the repeat flag at
		// once and stores 2.
		tap(t, R.id.doneButton, 1);
		assertTrue(Global.getNeedRepeatWorkout(6));
		idle(750);
		assertEquals("01:00", text(t, R.id.textMainCounter));
		idle(65000);
		for (int i = 0; i < 3; i++) {
			tap(t, R.id.doneButton, 1);
			idle(80000);
		}
		tap(t, R.id.doneButton, 1);
		// The last target is 5 s; held 25.5 s, the screen reads Hold on! and the stop stores 25.
		idle(25500);
		assertEquals("Hold on!", text(t, R.id.textMain));
		tap(t, R.id.doneButton, 1);
		assertEquals("2, 10, 5, 10, 25", Global.getUserSets(6));
		assertTrue(Global.getNeedRepeatWorkout(6));
		assertTrue(t.isFinishing());
		assertEquals(RESULT_OK, shadowOf(t).getResultCode());
	}

	@Test
	public void recreatedPlankStaysPlankAndTimesTheAdjustedTarget() {
		ActivityController<TrainingActivity> c = Robolectric.buildActivity(TrainingActivity.class,
				new Intent(app, TrainingActivity.class).putExtra("training", 6)).setup().recreate();
		TrainingActivity t = c.get();
		assertEquals("00:05+", text(t, R.id.textSet5));
		// The target is lowered before the set starts, and the set is stored as 2 with no second
		// done tap.
		tap(t, R.id.minusButton, 3);
		tap(t, R.id.doneButton, 1);
		idle(2500);
		assertEquals("2", Global.getUserSets(6));
		assertTrue(Global.getNeedRepeatWorkout(6));
		c.destroy();
	}

	private CongratulationsActivity congrats(int training, int day, String sets) {
		Global.setDay(app, training, day);
		Global.setUserSets(app, training, sets);
		return open(CongratulationsActivity.class, training);
	}

	@Test
	public void congratulationsRecordsTheDayMovesOnAndChainsRepeatAndFinalTest() {
		// Day 17 is week 6 day 3; finishing it stores a row with the day in column 2 and the sets
		// in column 3, moves to day 18 and clears the sets and repeat flag.
		Global.setNeedRepeatWorkout(app, 1, true);
		CongratulationsActivity c = congrats(1, 17, "10, 12, 8");
		assertEquals("Total: 30 reps", text(c, R.id.textViewTotalReps));
		Cursor row = new RecordsDBHelper(app).open().selectTrainingRecordsByTraning(1);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(17, row.getInt(2));
		assertEquals("10, 12, 8", row.getString(3));
		row.close();
		assertEquals(18, Global.getDay(1));
		assertEquals("", Global.getUserSets(1));
		assertFalse(Global.getNeedRepeatWorkout(1));
		assertEquals(app.getString(R.string.repeat_hard_week_message), msg(latestDialog()));
		// The neutral button opens the final test dialog; restarting the week goes back to day 15
		// and closes the screen.
		press(latestDialog(), BUTTON_NEUTRAL);
		assertEquals(Utils.getFinalTestString(app, 1), msg(latestDialog()));
		tap(c, R.id.btnRestartWeek, 1);
		assertEquals(15, Global.getDay(1));
		assertTrue(c.isFinishing());
	}

	@Test
	public void congratulationsAsksToRateEveryFifthWorkoutEndsTheDemoAndRestartsTheDay() {
		// Four prior workouts make this the fifth, which shows the rate dialog; the next screen
		// brings the count to 6 with no new dialog.
		for (int i = 0; i < 4; i++) Global.addTrainingDoneCount(app);
		congrats(1, 3, "20");
		Dialog rate = latestDialog();
		assertNotNull(rate.findViewById(R.id.checkBoxTemplate));
		press(rate, BUTTON_NEGATIVE);
		CongratulationsActivity c = congrats(1, 3, "20");
		assertEquals(6, Global.getTrainingDoneCount());
		assertSame(rate, latestDialog());
		tap(c, R.id.btnRestartDay, 1);
		assertEquals(3, Global.getDay(1));
		congrats(0, 4, "5");
		assertSame(rate, latestDialog());
		// For training 0, day 4 brings no dialog and day 5 shows the demo-ended message naming
		// Pushups.
		congrats(0, 5, "5");
		assertEquals(app.getString(R.string.demo_ended_description, "Pushups"), msg(latestDialog()));
	}

	/**
	 * Sets the public day and starting value, recomputes, then checks the rest seconds and the set
	 * targets in order.
	 */
	private static void assertSets(CustomTraining ct, int day, int init, int rest, Integer... sets) {
		ct.mDay = day;
		ct.mInitValue = init;
		ct.calcSets();
		assertEquals(rest, ct.mRestSeconds);
		assertEquals(Arrays.asList(sets), ct.mSets);
	}

	@Test
	public void setsFollowTheDayCurves() {
		// Training 4 at day 0 with a start of 1 gets five sets of 1 and 60 s rest; the timed
		// training 6 gets three sets at day 8 but one 550 s set at day 17.
		Global.setDifficulty(app, 1, 2);
		assertSets(new CustomTraining(1), 7, 30, 120, 27, 31, 29, 25, 18);
		assertSets(new CustomTraining(1), 17, 30, 180, 107, 86, 78, 74, 66);
		assertSets(new CustomTraining(4), 0, 1, 60, 1, 1, 1, 1, 1);
		assertSets(new CustomTrainingTime(6), 8, 100, 150, 95, 130, 95);
		assertSets(new CustomTrainingTime(6), 17, 0, 180, 550);
	}
}
