/*
 * Covers the store paths. Promo code and restore purchases are reached through SettingsActivity's
 * click listener. CongratulationsActivity shows the rating prompt after every fifth workout.
 * MainActivity sends an unpurchased training past its demo days to the full version's listing.
 * Store results are checked as a closed progress dialog followed by an alert, and store links as
 * ACTION_VIEW intents with a market details URI.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.CongratulationsActivity;
import lanveto.just6weeks.lib.activities.MainActivity;
import lanveto.just6weeks.lib.activities.SettingsActivity;
import lanveto.just6weeks.lib.activities.TipsActivity;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Store;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends AppTestBase {
	private static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The alert is the latest dialog, and the progress dialog is the one shown just before it,
	 * which must be closed by then.
	 */
	private void assertAlertAfterProgress(int message) {
		Dialog alert = latestDialog();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		Dialog progress = shown.get(shown.size() - 2);
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
		assertEquals(app.getString(message), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
	}

	private static void assertListing(Activity activity, String packageName) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + packageName, intent.getDataString());
	}

	@Test
	public void promoCodeAndRestoreAreLiteOnlyAndTheStandInFindsNothing() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(app, SettingsActivity.class).putExtra("training", 1)).setup().get();
		assertNotNull(settings.findViewById(R.id.btnImportData));
		assertNull(settings.findViewById(R.id.btnPromoCode));
		assertNull(settings.findViewById(R.id.btnRestorePurchases));

		// This flavour has no such rows: the listener gets a view with the row's id
		View row = new View(settings);
		row.setId(R.id.btnPromoCode);
		settings.onClick(row);
		Dialog promo = latestDialog();
		((EditText) promo.findViewById(R.id.editTextPromocode)).setText(" CODE ");
		click(promo, DialogInterface.BUTTON_POSITIVE);
		assertAlertAfterProgress(R.string.promocode_not_found);

		row.setId(R.id.btnRestorePurchases);
		settings.onClick(row);
		assertAlertAfterProgress(R.string.restore_purchases_not_found);
		// Neither path changes purchases: the count stays at 1.
		assertEquals(1, Global.getPurchasedCount());
	}

	private CongratulationsActivity ratePrompt() {
		// Brings the done count to one below a multiple of 5, so the workout below completes it.
		// From 0 this adds 4; from 5 it adds 4, and the workout reaches 10.
		while (Global.getTrainingDoneCount() % 5 != 4) {
			Global.addTrainingDoneCount(app);
		}
		// With no test needed and no first-time tips, Start launches one activity whose OK result
		// leads to CongratulationsActivity.
		Global.setNeedTest(app, 1, false);
		Global.setShowTipsFirstTime(app, false, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnStart).performClick();
		// Feeds back an OK result as if that activity had finished.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
		return next(main, CongratulationsActivity.class);
	}

	@Test
	public void everyFifthWorkoutAsksToRateAndRateOpensThisAppsListing() {
		ratePrompt();
		Dialog prompt = latestDialog();
		((CheckBox) prompt.findViewById(R.id.checkBoxTemplate)).setChecked(false);
		// Declining with the box unchecked stores rate_later as false.
		click(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Global.getSettings(app).getBoolean("rate_later", true));

		// Turns the prompt back on for the second round.
		Global.setRateLater(app, true);
		CongratulationsActivity congratulations = ratePrompt();
		prompt = latestDialog();
		assertEquals(10, Global.getTrainingDoneCount());
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertTrue(Global.getSettings(app).getBoolean("rated", false));
		// The listing is for this build's situps package.
		assertListing(congratulations, "lanveto.just6weeks.situps");
	}

	@Test
	public void startOnAnUnpurchasedTrainingPastItsDemoOpensTheFullVersion() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 0 is a training that this build has not purchased, as the last assertion confirms.
		main.expand(0);
		// Day 5 is still within the demo and opens the tips; at day 6 Start goes to the store
		// instead.
		Global.setDay(app, 0, 5);
		main.start();
		assertEquals(TipsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Global.setDay(app, 0, 6);
		main.start();
		assertListing(main, Store.FULL_VERSION_PACKAGE);
		assertFalse(Global.isPurchasedTrainingByIndex(0));
	}
}
