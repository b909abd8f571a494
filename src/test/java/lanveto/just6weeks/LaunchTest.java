/*
 * Starts MainActivity on empty data and checks that only the situps row shows, at Week 1 Day 1,
 * and that its Start button launches the tips screen for training 1.
 */
package lanveto.just6weeks;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.MainActivity;
import lanveto.just6weeks.lib.activities.TipsActivity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {
	@Test
	public void freshInstallShowsTheSitupsRowAndStartOpensItsTips() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(1, main.mTrainingViews.size());
		assertEquals("Situps", ((TextView) main.findViewById(R.id.textViewTraining)).getText().toString());
		assertEquals("Week 1 Day 1", ((TextView) main.findViewById(R.id.textViewWeekNDay)).getText().toString());

		main.findViewById(R.id.btnStart).performClick();
		// The started intent is read from the shadow, so TipsActivity itself is never created
		// here.
		Intent tips = shadowOf(main).getNextStartedActivity();
		assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
		assertEquals(1, tips.getIntExtra("training", -1));
	}
}
