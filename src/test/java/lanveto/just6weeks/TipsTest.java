/*
 * Checks which pages TipsActivity builds and what its menu offers. When a test is needed, Start
 * shows the tips plus the test page, or only the test page once the tips were seen. The tips menu
 * item shows the tips alone. The test page's button finishes with OK, which leads MainActivity to
 * the initial test.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.*;
import lanveto.just6weeks.lib.logic.Global;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TipsTest extends AppTestBase {
	/**
	 * Set by start(), so later steps read results and menu clicks from the same MainActivity.
	 */
	private MainActivity main;

	private TipsActivity start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnStart).performClick();
		return next(main, TipsActivity.class);
	}

	/** Title, indicator visibility, OK item shown, then the pages. */
	private static String screen(TipsActivity t) {
		// Lets the pager create its fragments before they are read.
		ShadowLooper.idleMainLooper();
		FragmentPagerAdapter a = (FragmentPagerAdapter) ((ViewPager) t.findViewById(R.id.pager)).getAdapter();
		// Visibility prints as its int value, so 0 means VISIBLE and 4 means INVISIBLE.
		String s = t.getTitle() + ":" + t.findViewById(R.id.indicator).getVisibility() + ":"
				+ shadowOf(t).getOptionsMenu().findItem(R.id.okItem).isVisible();
		for (int i = 0; i < a.getCount(); i++) {
			s += " " + a.getItem(i).getClass().getSimpleName().replace("Fragment", "");
		}
		return s;
	}

	@Test
	public void startShowsTheTipsAndTheirLastPageOpensTheTest() {
		TipsActivity tips = start();
		// Shows four tip pages plus the test page Tips5; the indicator is visible and OK is
		// hidden.
		assertEquals("Tips:0:false Tips1 Tips234 Tips234 Tips234 Tips5", screen(tips));

		((ViewPager) tips.findViewById(R.id.pager)).setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		tips.findViewById(R.id.btnStartTest).performClick();
		assertTrue(tips.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
		// Hands the result back to main, which then opens InitialTestActivity.
		shadowOf(main).receiveResult(tips.getIntent(), Activity.RESULT_OK, null);
		next(main, InitialTestActivity.class);
	}

	@Test
	public void onlyTipsTestPageAloneAndOkOnFirstShowing() {
		start();
		shadowOf(main).clickMenuItem(R.id.tipsItem);
		assertEquals("Tips:0:false Tips1 Tips234 Tips234 Tips234", screen(next(main, TipsActivity.class)));

		Global.setShowTipsFirstTime(app, false, 1);
		// With the tips already seen and a test still needed, Start shows only the test page.
		assertEquals("Endurance test:4:false Tips5", screen(start()));
		shadowOf(main).clickMenuItem(R.id.tipsItem);
		assertEquals("Tips:0:false Tips1 Tips234 Tips234 Tips234", screen(next(main, TipsActivity.class)));

		Global.setShowTipsFirstTime(app, true, 1);
		Global.setNeedTest(app, 1, false);
		TipsActivity tips = start();
		// On a first showing with no test needed, OK appears. Clicking it marks the tips as seen
		// and returns OK.
		assertEquals("Tips:0:true Tips1 Tips234 Tips234 Tips234", screen(tips));
		shadowOf(tips).clickMenuItem(R.id.okItem);
		assertFalse(Global.getShowTipsFirstTime(1));
		assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
	}

	/** A rotation rebuilds the pages from saved state: they must keep their training and place. */
	@Test
	public void recreatedPagesKeepTheirTrainingAndPosition() {
		Global.setShowTipsFirstTime(app, false, 6);
		// For training 6 with the tips seen, the only page holds the timed test tip. Without a
		// test, the second page holds tip4.
		assertEquals(app.getString(R.string.tip5_time), recreatedPageTip(6, 0));
		Global.setNeedTest(app, 6, false);
		assertEquals(app.getString(R.string.tip4), recreatedPageTip(6, 1));
	}

	private String recreatedPageTip(int training, int page) {
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, new Intent(app, TipsActivity.class)
				.putExtra("training", training)).setup().recreate().get();
		ShadowLooper.idleMainLooper();
		Fragment f = tips.getSupportFragmentManager().getFragments().get(page);
		return ((TextView) f.getView().findViewById(R.id.textViewTip)).getText().toString();
	}
}
