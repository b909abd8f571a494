/*
 * Drives the initial endurance test screens through Robolectric and checks what they store in
 * Global. The rep-count screen reads a typed number, and the timed screen counts the seconds
 * between two presses. Both set a difficulty and an initial value and clear the need for a test.
 * An entry high enough makes a dialog offer a later week: Yes moves the training's day, No leaves
 * it at 0. Each helper opens a fresh activity with the "training" extra, so every case starts from
 * whatever state Global holds at that moment.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.*;
import lanveto.just6weeks.lib.logic.Global;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EnduranceTest extends AppTestBase {
	/**
	 * Runs the full create, start and resume setup, so the views exist before the test touches
	 * them.
	 */
	private static <T extends Activity> T open(Class<T> c, int training) {
		return Robolectric.buildActivity(c, new Intent().putExtra("training", training)).setup().get();
	}

	/**
	 * Types the entry and presses Done; any week dialog is left open for jump to answer.
	 */
	private InitialTestActivity done(int training, String entry) {
		InitialTestActivity t = open(InitialTestActivity.class, training);
		((TextView) t.findViewById(R.id.editTextNumber)).setText(entry);
		t.findViewById(R.id.btnDone).performClick();
		return t;
	}

	/**
	 * Sends a key down and then a key up for Enter, a full press, so a handler bound to either
	 * phase sees it.
	 */
	private static void enter(Activity t) {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			t.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
		}
	}

	/** Checks the offered week and answers; the answer runs on the main looper. */
	private static void jump(int week, int button) {
		AlertDialog d = (AlertDialog) latestDialog();
		assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().endsWith("week " + week + "?"));
		d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Also asserts that the test is no longer needed, which each completed entry here must leave
	 * behind.
	 */
	private static void level(int difficulty, int iValue, int training) {
		assertEquals(difficulty, Global.getDifficulty(training));
		assertEquals(iValue, Global.getIValue(training));
		assertFalse(Global.getNeedTest(training));
	}

	@Test
	public void repsEnteredSetTheLevelAndYesJumpsTheWeek() throws Exception {
		InitialTestActivity t = open(InitialTestActivity.class, 1);
		TextView entry = (TextView) t.findViewById(R.id.editTextNumber);
		// Non-numeric text is refused, and the activity stays open.
		entry.setText("x");
		enter(t);
		awaitFinish(t);
		assertFalse(t.isFinishing());

		// The field does not show the typed text as it was typed; this pins what it displays
		// before Enter submits it.
		entry.setText("9x99");
		assertEquals("180", entry.getText().toString());
		enter(t);
		jump(6, AlertDialog.BUTTON_POSITIVE);
		awaitFinish(t);
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
		// Yes to week 6 puts training 1 on day 15, which is three days for each of the five
		// earlier weeks.
		assertEquals(15, Global.getDay(1));
		level(3, 99, 1);
	}

	@Test
	public void timedTestScoresTheSecondsBetweenTwoPresses() throws Exception {
		InitialTestTimeActivity t = open(InitialTestTimeActivity.class, 6);
		TextView button = (TextView) t.findViewById(R.id.doneButton);
		ShadowChoreographer.setPaused(true); // frames must not advance the clock on their own
		button.performClick();
		assertEquals("Stop", button.getText().toString());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the first frame starts the counter
		ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
		assertEquals("01:05", ((TextView) t.findViewById(R.id.textMainCounter)).getText().toString());
		button.performClick();
		awaitFinish(t);
		assertTrue(t.isFinishing());
		// The 65 seconds become the initial value, with difficulty 2 for training 6.
		level(2, 65, 6);
	}

	@Test
	public void difficultyBandsAndJumpWeeks() throws Exception {
		// entry, difficulty, week offered, day after Yes (No on the last)
		int[][] cases = { { 20, 1, 0, 0 }, { 21, 2, 0, 0 }, { 40, 2, 0, 0 }, { 41, 3, 0, 0 }, { 80, 3, 0, 0 },
				{ 81, 3, 3, 6 }, { 120, 3, 4, 9 }, { 121, 3, 5, 12 }, { 140, 3, 5, 12 }, { 141, 3, 6, 0 } };
		// The table gives these bands: up to 20 is difficulty 1, 21 to 40 is 2, and from 41 it is
		// 3. From 81 up a week is also offered, and Yes sets the day to three per skipped week, so
		// 121 offers week 5 and lands on day 12.
		for (int[] c : cases) {
			// Resets the day so each case starts at day 0, whatever the previous Yes set.
			Global.setDay(app, 1, 0);
			InitialTestActivity t = done(1, "" + c[0]);
			if (c[2] > 0) {
				jump(c[2], c[3] > 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
			}
			awaitFinish(t);
			assertTrue(c[0] + "", t.isFinishing());
			assertEquals(c[0] + "", c[3], Global.getDay(1));
			assertEquals(c[0] + "", c[1], Global.getDifficulty(1));
			if (c[3] == 0) {
				assertEquals(c[0] + "", c[0], Global.getIValue(1)); // day 0 keeps the raw entry
			}
		}
		// pushups are not purchased in this build: no jump offered
		InitialTestActivity t = done(0, "60");
		awaitFinish(t);
		assertTrue(t.isFinishing());
		assertEquals(0, Global.getDay(0));
		assertEquals(60, Global.getIValue(0));
	}

	@Test
	public void entryIsRescaledForAStartDayPastZero() throws Exception {
		awaitFinish(done(1, "30"));
		level(2, 30, 1);
		Global.setDay(app, 1, 4);
		awaitFinish(done(1, "30"));
		// The same entry of 30 at day 4 is stored as 14, while the difficulty stays 2 as it was at
		// day 0.
		level(2, 14, 1);
	}
}
