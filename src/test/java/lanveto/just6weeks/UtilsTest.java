/*
 * Checks the Utils helpers with fixed inputs: the array-to-string round trips and their fallback
 * arrays, the week/day, mm:ss and reps formatting, and the record and reset steps that read and
 * write Global state and the records database.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;

import android.database.Cursor;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UtilsTest extends AppTestBase {
	@Test
	public void storedArraysRoundTripAndKeepFallbackSlots() {
		String[] sets = { "10, 12", "", "5" };
		// Each fallback has the same length as the encoded array, so every slot comes from the
		// string, and the empty middle entry must come back as its own slot.
		assertArrayEquals(sets, Utils.convertStringToStringArray(Utils.convertStringArrayToString(sets), new String[3]));
		assertArrayEquals(new int[] { 4, -1, 7 }, Utils.convertStringToIntArray(Utils.convertIntArrayToString(new int[] { 4, -1, 7 }), new int[3]));
		boolean[] flags = { true, false, true };
		assertArrayEquals(flags, Utils.convertStringToBooleanArray(Utils.convertBooleanArrayToString(flags), new boolean[3]));

		// A shorter or broken string keeps the fallback's values in the slots it lacks.
		String twoSlots = Utils.convertIntArrayToString(new int[] { 4, 5 });
		assertArrayEquals(new int[] { 4, 5, 9 }, Utils.convertStringToIntArray(twoSlots, new int[] { 0, 0, 9 }));
		// An unparsable int string, or an empty boolean one, returns the fallback unchanged.
		assertArrayEquals(new int[] { 1, 2 }, Utils.convertStringToIntArray("x", new int[] { 1, 2 }));
		assertArrayEquals(new boolean[] { true, true }, Utils.convertStringToBooleanArray("", new boolean[] { true, true }));
	}

	@Test
	public void weekDayTimeAndTotalStrings() {
		assertEquals("Week 1 Day 1", Utils.getWeekNDayString(app, 0));
		// The three cases fit three days a week: index 7 gives 7 / 3 = 2 and 7 % 3 = 1, each plus
		// one.
		assertEquals("Week 3 Day 2", Utils.getWeekNDayString(app, 7));
		assertEquals("Week 6 Day 3", Utils.getWeekNDayString(app, 17));
		// 125 s is 2 min 5 s, zero-padded; 10 + 12 + 8 = 30.
		assertEquals("02:05", Utils.getTimeFromSeconds(125));
		assertEquals(30, Utils.getTotalReps("10, 12, 8"));
		assertEquals("00:30, 01:05", Utils.getSetsTimeString("30, 65"));
	}

	@Test
	public void trainingRecordNeedsSetsAndResetClearsTheDay() {
		// With no sets entered for training 1, no row is written.
		Utils.createTrainingRecord(app, 1, 4);
		assertEquals(0, countRecords());

		Global.setSet(app, 1, 3);
		Global.setUserSets(app, 1, "10, 12");
		Global.setNeedRepeatWorkout(app, 1, true);
		Utils.createTrainingRecord(app, 1, 4);
		assertEquals(1, countRecords());

		// The reset also clears the set index, the entered sets and the repeat flag set above.
		Utils.resetToDay(app, 1, 2);
		assertEquals(2, Global.getDay(1));
		assertEquals(0, Global.getSet(1));
		assertEquals("", Global.getUserSets(1));
		assertFalse(Global.getNeedRepeatWorkout(1));
	}

	private int countRecords() {
		// The cursor is closed before its helper; only rows of training 1 are counted.
		RecordsDBHelper db = new RecordsDBHelper(app).open();
		Cursor cursor = db.selectTrainingRecordsByTraning(1);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}
}
