/*
 * Time-based form of the initial test, where a stopwatch replaces the typed number. The done
 * button first starts the count and then stops it. On each animation frame the elapsed seconds go
 * into mMaxValue, and the inherited done logic turns that into a difficulty and an optional jump.
 * A circular bar fills over the same span as the count.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.logic.Utils;
import lanveto.just6weeks.lib.views.RobotoTextView;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar;

public class InitialTestTimeActivity extends InitialTestActivity {

    private RobotoTextView mDoneButton;

    private HoloCircularProgressBar mTimerCircle;
    private RobotoTextView mTextMainCounter;

    private ValueAnimator mCounterAnimator;
    private ValueAnimator mCircleAnimator;

    /**
     * Never reset, so the first press starts the timer and every later press ends the test.
     */
    private boolean isTimerStarted;

    /**
     * The parent's init is not called, so this layout has no number field and no keyboard
     * handling.
     */
    @Override
    protected void init() {
        mDoneButton = (RobotoTextView) findViewById(R.id.doneButton);
        mDoneButton.setOnClickListener(this);

        mTimerCircle = (HoloCircularProgressBar) findViewById(R.id.timerCircle);

        mTextMainCounter = (RobotoTextView) findViewById(R.id.textMainCounter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.doneButton) {
            doneButtonPressed();
        }
    }

    @Override
    protected void doneButtonPressed() {
        if (!isTimerStarted) {
            start();
        } else {
            done();
        }
    }

    private void start() {
        isTimerStarted = true;
        mDoneButton.setText(R.string.stop);

        // Counts 0 to 600 seconds over ten minutes at a linear rate, so the value tracks real
        // seconds and stops at 600; the circle fills to 1.0.
        startAnimationCounter(1.0f, 0, 600, 10 * 60 * 1000);
    }

    @Override
    public void done() {
        // The animators are cancelled before the parent's done reads mMaxValue, so the result
        // cannot change while it is computed and saved.
        stopAnimationCounter();
        super.done();
    }

    @Override
    protected void onDestroy() {
        // A timer left running by back stops with the screen.
        stopAnimationCounter();
        super.onDestroy();
    }

    private void startAnimationCounter(float progressEnd, int valueStart, int valueEnd, int durationMillis) {
        mCounterAnimator = ValueAnimator.ofInt(valueStart, valueEnd);

        mCounterAnimator.setDuration(durationMillis);
        mCounterAnimator.setInterpolator(new LinearInterpolator());
        mCounterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {

                // Elapsed seconds become the test result; 90 shows as formatted time via
                // getTimeFromSeconds.
                mMaxValue = (Integer) valueAnimator.getAnimatedValue();

                mTextMainCounter.setText(Utils.getTimeFromSeconds(mMaxValue));
            }
        });
        mCounterAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

        });

        // The circle animates from its current progress and is skipped when it is already full.
        if (mTimerCircle.getProgress() != progressEnd) {

            mCircleAnimator = ValueAnimator.ofFloat(mTimerCircle.getProgress(), progressEnd);

            mCircleAnimator.setDuration(durationMillis);
            mCircleAnimator.setInterpolator(new LinearInterpolator());
            mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    mTimerCircle.setProgress((Float) valueAnimator.getAnimatedValue());
                }
            });

            mCircleAnimator.start();
        }

        mCounterAnimator.start();
    }

    private void stopAnimationCounter() {
        // Null checks cover stopping before the timer was ever started, as when the screen closes
        // at once.
        if (mCounterAnimator != null) {
            mCounterAnimator.removeAllListeners();
            mCounterAnimator.cancel();
        }

        if (mCircleAnimator != null) {
            mCircleAnimator.removeAllListeners();
            mCircleAnimator.cancel();
        }
    }
}
