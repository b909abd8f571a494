/*
 * Feeds preferences in the old column-based format to Global.loadData and checks how they convert
 * per training. It then stamps the database file with an older version and opens RecordsDBHelper,
 * so the helper's upgrade runs and sets the purchase state and the app version.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import static org.junit.Assert.*;

public class MigrationTest extends AppTestBase {
	/**
	 * The old arrays are written as strings through Utils, and dataLoaded is cleared so loadData
	 * parses them instead of keeping what is already loaded.
	 */
	private void loadOld(int[] columns, int[] days, int[] sets, boolean[] needTest) {
		Global.getSettings(app).edit()
				.putString("columns", Utils.convertIntArrayToString(columns))
				.putString("days", Utils.convertIntArrayToString(days))
				.putString("sets", Utils.convertIntArrayToString(sets))
				.putString("needTest", Utils.convertBooleanArrayToString(needTest)).commit();
		Global.dataLoaded = false;
		Global.loadData(app);
	}

	private void openDatabaseOfVersion(int version) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("just6weeks.db"), null);
		// Stamping the version before the helper opens makes the helper see an older schema and
		// upgrade from that version.
		db.setVersion(version);
		db.close();
		new RecordsDBHelper(app).open().close();
	}

	@Test
	public void oldColumnsBecomeDifficultyAndInitialValueAndOldDatabaseIsUpgraded() {
		loadOld(new int[]{-1, 2, -1, -1, -1, -1, -1}, new int[]{0, 4, 0, 0, 0, 0, 0},
				new int[]{0, 2, 0, 0, 0, 0, 0}, new boolean[]{true, true, true, true, true, true, true});
		// Old column 2 on day 4 becomes difficulty 3 with an initial value of 60. The column is
		// cleared both in memory and in the stored string.
		assertEquals(3, Global.getDifficulty(1));
		assertEquals(60, Global.getIValue(1));
		assertFalse(Global.getNeedTest(1));
		assertEquals(2, Global.getSet(1));
		assertEquals(-1, Global.getColumn(1));
		assertEquals(-1, Utils.convertStringToIntArray(Global.getSettings(app).getString("columns", ""), new int[7])[1]);

		openDatabaseOfVersion(2);
		assertTrue(Global.isPurchasedAllPrograms());
		assertEquals(35, Global.getAppVersion());
	}

	@Test
	public void conversionKeepsFinishedOnlyClearsUnstartedAndCapsSets() {
		loadOld(new int[]{1, -1, 3, 0, -1, -1, -1}, new int[]{18, 0, 0, 7, 0, 0, 0},
				new int[]{6, 0, 6, 6, 0, 0, 0}, new boolean[]{false, true, true, false, true, true, true});
		// Training 0 (column 1, day 18) keeps its column. Training 2 (column 3, day 0) loses its
		// column and still needs a test. Training 3 (column 0, day 7) gets difficulty 1, and its 6
		// sets drop to 4.
		assertEquals(1, Global.getColumn(0));
		assertEquals(0, Global.getDifficulty(0));
		assertEquals(6, Global.getSet(0));
		assertEquals(-1, Global.getColumn(2));
		assertEquals(0, Global.getDifficulty(2));
		assertTrue(Global.getNeedTest(2));
		assertEquals(6, Global.getSet(2));
		assertEquals(4, Global.getSet(3));
		assertEquals(1, Global.getDifficulty(3));

		openDatabaseOfVersion(3);
		assertEquals(1, Global.getPurchasedCount());
		assertEquals(35, Global.getAppVersion());
	}
}
