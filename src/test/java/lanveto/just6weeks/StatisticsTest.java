/*
 * Checks the statistics screen for training 6. A stored record shows as a chart first, and the
 * list button swaps the chart for the list and back. Delete mode shows a delete icon on each row,
 * and confirming removes the record. Sets are seconds, so "30, 60" reads as 00:30 and 01:00, with
 * a total of 01:30.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.StatisticsActivity;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsTest extends AppTestBase {
	@Test
	public void plankRecordShowsAsChartAndListAndDeletingItLeavesNoRecords() {
		// Uses the app's locale date format, so the comparison matches how rows print the date.
		String today = DateFormat.getDateFormat(app).format(new Date());
		Global.setUserSets(app, 6, "30, 60");
		// The record is for day 4, shown below as Week 2 Day 2: three days per week, counted from
		// 0.
		Utils.createTrainingRecord(app, 6, 4);
		StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class,
				new Intent(app, StatisticsActivity.class).putExtra("training", 6)).setup().get();
		View chart = ((LinearLayout) a.findViewById(R.id.layoutCharts)).getChildAt(0);
		ListView list = a.findViewById(R.id.listView);
		assertTrue(chart instanceof GraphicalView);
		assertEquals(View.GONE, list.getVisibility());
		// Delete is offered while a record exists and is hidden after the deletion below.
		assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.deleteItem).isVisible());

		a.findViewById(R.id.btnList).performClick();
		assertEquals(View.GONE, chart.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(text(row, R.id.textViewDate).startsWith(today));
		assertEquals("Week 2 Day 2", text(row, R.id.textViewDay));
		assertEquals("Total: 01:30", text(row, R.id.textViewTotalReps));
		assertEquals("Sets: 00:30, 01:00", text(row, R.id.textViewSets));
		a.findViewById(R.id.btnChart).performClick();
		assertEquals(View.VISIBLE, chart.getVisibility());

		shadowOf(a).clickMenuItem(R.id.deleteItem);
		assertEquals(View.VISIBLE, list.getVisibility());
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageDelete).getVisibility());
		// Clicking a row in delete mode asks for confirmation, and the positive button deletes it.
		list.performItemClick(row, 0, 0);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, a.findViewById(R.id.textNoRecords).getVisibility());
		assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.deleteItem).isVisible());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
