/*
 * Shows a swipeable series of tip pages for one training, chosen by the training index and
 * only_tips flag in the launching intent's extras. TipsFragmentAdapter decides which pages exist,
 * while this activity picks the title, styles or hides the page indicator, and offers an OK action
 * on the first showing that clears the first-time flag and returns RESULT_OK.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

public class TipsActivity extends AppCompatActivity {
    private int mTraining;
    private boolean mOnlyTips;

    TipsFragmentAdapter mAdapter;
    ViewPager mPager;
    CirclePageIndicator mIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras; if a key is absent, training reads as 0 and
        // only_tips as false.
        Bundle extras = getIntent().getExtras();
        mTraining = extras.getInt("training");
        mOnlyTips = extras.getBoolean("only_tips");

        Utils.setTheme(this, mTraining);
        setContentView(R.layout.help_week);

        mAdapter = new TipsFragmentAdapter(getSupportFragmentManager(), mTraining, mOnlyTips);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        // Without only_tips and with a test pending after the first-time tips were dismissed, the
        // adapter holds only the single test page, so the dots are hidden.
        if (!mOnlyTips && Global.getNeedTest(mTraining) && !Global.getShowTipsFirstTime(mTraining)) {
            setTitle(getString(R.string.endurance));
            mIndicator.setVisibility(View.INVISIBLE);
        } else {
            setTitle(getString(R.string.tips));
            mIndicator.setPageColor(getResources()
                    .getColor(R.color.indicator_inactive));
            mIndicator.setFillColor(Color.WHITE);
            // Scales a 3.5 dp radius to pixels, e.g. 7 px at density 2.
            mIndicator.setRadius(3.5f * Global.getDensity());
            mIndicator.setStrokeWidth(0);
            mIndicator.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tips, menu);
        MenuItem item = menu.findItem(R.id.okItem);
        // OK appears only on the first showing when no test is pending.
        item.setVisible(Global.getShowTipsFirstTime(mTraining) && !Global.getNeedTest(mTraining));
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.okItem) {
            // With the flag cleared, later visits get the lone test page if a test is pending, or
            // plain tips otherwise.
            Global.setShowTipsFirstTime(this, false, mTraining);
            setResult(Activity.RESULT_OK);
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
