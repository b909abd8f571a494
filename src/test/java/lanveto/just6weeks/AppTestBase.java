package lanveto.just6weeks;

import lanveto.just6weeks.lib.logic.Global;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts every test from a fresh install: Global keeps its data in static fields, which outlive
 * one test, so they are reset and loaded again from the emptied preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void freshInstall() {
		app = RuntimeEnvironment.getApplication();
		for (int training = 0; training < 7; training++) {
			Global.resetData(app, training);
		}
		Global.getSettings(app).edit().clear().commit();
		Global.dataLoaded = false;
		Global.loadData(app);
	}

	/** Builds the activity that `from` started last, after checking its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static Dialog latestDialog() {
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for work an activity hands to a thread of its own, which ends in finish(). */
	protected static void awaitFinish(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}
}
