/*
 * Runs one day's workout for a training set by set as a small state machine: WorkoutReps shows the
 * target, WorkoutTimer (timed trainings only) counts the set down, and RestTimer counts the rest
 * down. switchState advances the state and, on entering rest, records the set through
 * saveDataAndGoToNextSet; updateInfo then starts a TrainingView counter animation whose end
 * callback calls switchState again. mCounterRepsOrSeconds is shared by the buttons, the animation
 * callbacks and the recording step. After the last set the activity finishes, waiting for an
 * interstitial ad to close if one is shown.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.logic.CustomTraining;
import lanveto.just6weeks.lib.logic.CustomTrainingTime;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.JWAdListener;
import lanveto.just6weeks.lib.logic.Sound;
import lanveto.just6weeks.lib.logic.Utils;
import lanveto.just6weeks.lib.views.TrainingView;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class TrainingActivity extends AppCompatActivity implements View.OnClickListener {
    private State mState;
    private TrainingView mTrainingView;

    private int mTraining;
    private int mSetIndex;
    private int mDefaultSeconds;
    /** The target the set timer started from, after any plus or minus presses. */
    private int mTimerStartSeconds;

    /**
     * Holds reps in WorkoutReps, seconds left in the timers, and the negated overtime seconds
     * during the last-set timer.
     */
    public int mCounterRepsOrSeconds;
    CustomTraining mCustomTraining;

    /**
     * Milliseconds for the quick count-up animations; the short one follows a 30-second
     * adjustment.
     */
    private int DURATION_NORMAL = 500;
    private int DURATION_SHORT = 250;

    public TrainingActivity() {
        mTrainingView = new TrainingView();
        mState = State.WorkoutReps;
    }

    /**
     * When the final set shows an interstitial, finishing is deferred to here, after the ad is
     * closed.
     */
    private JWAdListener adListener = new JWAdListener() {
        @Override
        public void onAdClosed() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Global.createInterstitialAd(this, adListener);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Sound.initSounds(this);

        // A fresh launch reads the training from the intent; a recreation reads it from the saved
        // bundle and re-initialises Global first, because init reads day, value and set from it.
        if (savedInstanceState == null)
            mTraining = getIntent().getExtras().getInt("training");
        else{
            Global.init(this);
            mTraining = savedInstanceState.getInt("training");
        }

        Utils.setTheme(this, mTraining);
        setContentView(R.layout.training);

        init();
        Utils.scaleViewAndChildren(this);
    }

    private void init(){
        // Timed trainings get CustomTrainingTime. Day and initial value are assigned before
        // calcSets, and mSets is read right after it.
        mCustomTraining = Utils.isTrainingForTime(mTraining) ? new CustomTrainingTime(mTraining) :
                new CustomTraining(mTraining);
        mCustomTraining.mDay = Global.getDay(mTraining);
        mCustomTraining.mInitValue = Global.getIValue(mTraining);
        mCustomTraining.calcSets();

        // The set index comes from Global, so a day left part way resumes at that set; it must lie
        // within mSets or get throws.
        mSetIndex = Global.getSet(mTraining);
        mCounterRepsOrSeconds = mCustomTraining.mSets.get(mSetIndex);

        mTrainingView.init(this, mCustomTraining);
        mTrainingView.fillViewsForState(mState, mSetIndex, mCounterRepsOrSeconds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTrainingView.setPlusMinusButtonsWhite();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_training, menu);
        menu.findItem(R.id.soundItem).setIcon(Global.isSoundOn() ? R.drawable.sound_on :
                R.drawable.sound_off);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.soundItem) {
            Global.setSoundOn(this, !Global.isSoundOn());
            invalidateOptionsMenu();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * True while a count-up animation runs, and onClick ignores every button until its onEnd
     * clears it. The timed countdowns leave it false, so done and the 30-second buttons still work
     * during them.
     */
    boolean mIsBusy = false;

    @Override
    public void onClick(View view) {
        if (mIsBusy) return;

        switch (view.getId()) {
            case R.id.minusButton:
                minusButtonPressed();
                break;
            case R.id.plusButton:
                plusButtonPressed();
                break;
            case R.id.doneButton:
                switchState();
                break;
            case R.id.min30Sec:
                min30SecButtonPressed();
                break;
            // Any view id not listed above, not just the add-30 button, lands here.
            default:
                add30SecButtonPressed();
                break;
        }
    }

    private boolean saveDataAndGoToNextSet() {
        boolean result = false;
        int repsOrSecondsToRecord;

        // Timed sets record elapsed seconds from the started target, e.g. 60 stopped with 15 left
        // records 45; during the last-set timer the counter is negative, so 20 s of overtime
        // records 80.
        if (Utils.isTrainingForTime(mTraining)) {
            repsOrSecondsToRecord = mTimerStartSeconds - mCounterRepsOrSeconds;
        } else {
            repsOrSecondsToRecord = mCounterRepsOrSeconds;
        }

        // The repeat flag is only raised here: once one set's recorded value falls below its
        // target, it stays set.
        if (!Global.getNeedRepeatWorkout(mTraining)) {
            Global.setNeedRepeatWorkout(this, mTraining, repsOrSecondsToRecord <
                    mCustomTraining.mSets.get(mSetIndex));
        }

        // Results accumulate as a comma-separated list, e.g. "12" and then "12, 10".
        String userSets = (TextUtils.isEmpty(Global.getUserSets(mTraining)) ? "" :
                Global.getUserSets(mTraining) + ", ") + repsOrSecondsToRecord;
        Global.setUserSets(this, mTraining, userSets);

        // On the last set it returns false, so switchState skips updateInfo; otherwise the
        // advanced index is persisted and true lets the rest timer start.
        if (mSetIndex == (mCustomTraining.mSets.size() - 1)) {
            setResult(Activity.RESULT_OK);

            if (!Global.showInterstitialAd(this))
                finish();
        } else {
            ++mSetIndex;
            Global.setSet(this, mTraining, mSetIndex);
            result = true;
        }

        return result;
    }
    private void switchState() {
        mTrainingView.stopAnimationCounter();

        if (Utils.isTrainingForTime(mTraining)) {
            // Timed trainings cycle reps, timer, rest; rep trainings alternate reps and rest.
            mState = mState == State.WorkoutReps ? State.WorkoutTimer :
                    mState == State.WorkoutTimer ? State.RestTimer : State.WorkoutReps;
        } else {
            mState = mState == State.WorkoutReps ? State.RestTimer : State.WorkoutReps;
        }

        // Entering rest is when a set is recorded; after the last set nothing more is shown.
        if (mState == State.RestTimer && !saveDataAndGoToNextSet())
            return;

        updateInfo();
    }
    private void updateInfo() {

        switch (mState) {
            case WorkoutReps:
                // mSetIndex was already advanced when rest began, so this is the next set's
                // target.
                mCounterRepsOrSeconds = mCustomTraining.mSets.get(mSetIndex);

                mTrainingView.fillViewsForState(mState, mSetIndex, 0);
                mIsBusy = true;
                // Counts the display up from 0 to the target in 500 ms and blocks clicks until it
                // ends.
                mTrainingView.startAnimationCounter(Utils.isTrainingForTime(mTraining), 0, 0,
                        mCounterRepsOrSeconds, DURATION_NORMAL,
                        new TrainingView.AnimationCounterListener() {
                            @Override
                            public void onUpdate(int value) { }

                            @Override
                            public void onEnd() {
                                mIsBusy = false;
                            }
                        });
                break;
            case WorkoutTimer:
                mTimerStartSeconds = mCounterRepsOrSeconds;
                mTrainingView.fillViewsForState(mState, mSetIndex, mCounterRepsOrSeconds);
                // Counts the target, possibly changed with plus or minus, down to 0 at one unit
                // per 1000 ms.
                mTrainingView.startAnimationCounter(true, 1, mCounterRepsOrSeconds, 0,
                        mCounterRepsOrSeconds * 1000,
                        new TrainingView.AnimationCounterListener() {
                            @Override
                            public void onUpdate(int value) {
                                // Only a changed value is stored, and a beep sounds on each of the
                                // last five seconds, 5 down to 1.
                                if (mCounterRepsOrSeconds != value) {
                                    mCounterRepsOrSeconds = value;
                                    if (value > 0 && value <= 5) {
                                        Sound.playUpdateSound(TrainingActivity.this);
                                    }
                                }
                            }

                            @Override
                            public void onEnd() {
                                Sound.playFinalSound(TrainingActivity.this);
                                // The last set goes into an open-ended overtime timer instead of
                                // rest; other sets move on to rest, which records them.
                                if (mSetIndex == mCustomTraining.mSets.size() - 1)
                                    startLastTimer();
                                else
                                    switchState();
                            }
                        });
                break;
            default://RestTimer
                mCounterRepsOrSeconds = mCustomTraining.mRestSeconds;
                // mDefaultSeconds is the full rest length that addSeconds measures progress
                // against.
                mDefaultSeconds = mCounterRepsOrSeconds;
                mTrainingView.fillViewsForState(mState, mSetIndex, mCounterRepsOrSeconds);
                startRestAnimation(1, 0, DURATION_NORMAL);
                break;
        }
    }
    /**
     * Runs in two stages: a quick, click-blocking animation from valueStart up to the counter,
     * then a real-time countdown to 0 with clicks allowed, whose end returns to WorkoutReps.
     */
    private void startRestAnimation(float progressInd, int valueStart, int duration) {
        mIsBusy = true;
        mTrainingView.startAnimationCounter(true, progressInd, valueStart,
                mCounterRepsOrSeconds, duration, new TrainingView.AnimationCounterListener() {
                    @Override
                    public void onUpdate(int value) {}

                    @Override
                    public void onEnd() {
                        mIsBusy = false;
                        mTrainingView.startAnimationCounter(true, 0, mCounterRepsOrSeconds,
                                0, mCounterRepsOrSeconds * 1000,
                                new TrainingView.AnimationCounterListener() {
                                    @Override
                                    public void onUpdate(int value) {
                                        if (mCounterRepsOrSeconds != value) {
                                            mCounterRepsOrSeconds = value;
                                            if (value > 0 && value <= 5) {
                                                Sound.playUpdateSound(TrainingActivity.this);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onEnd() {
                                        Sound.playFinalSound(TrainingActivity.this);
                                        switchState();
                                    }
                                });
                    }
                });
    }
    /**
     * Counts up from 0 to 600 over ten minutes; storing the negated value makes the recording step
     * save the target plus the overtime. If it runs out, switchState records the set and the
     * activity finishes.
     */
    private void startLastTimer() {
        mTrainingView.updateLastTimerText();
        mTrainingView.startAnimationCounter(true, 1, 0, 10 * 60, 10 * 60 * 1000,
                new TrainingView.AnimationCounterListener() {
                    @Override
                    public void onUpdate(int value) {
                        mCounterRepsOrSeconds = -value;
                    }

                    @Override
                    public void onEnd() {
                        switchState();
                    }
                });
    }

    /**
     * Keeps the counter between 0 and the training's goal; each step redraws the counter against
     * that goal.
     */
    private void minusButtonPressed() {
        if (mCounterRepsOrSeconds - 1 < 0) {
            return;
        }

        mCounterRepsOrSeconds -= 1;
        mTrainingView.updateCounter(mCounterRepsOrSeconds, 0,
                CustomTraining.goalForTraining(mTraining));
    }
    private void plusButtonPressed() {
        if (mCounterRepsOrSeconds + 1 > CustomTraining.goalForTraining(mTraining)) {
            return;
        }

        mCounterRepsOrSeconds += 1;
        mTrainingView.updateCounter(mCounterRepsOrSeconds, 0,
                CustomTraining.goalForTraining(mTraining));
    }

    /**
     * Shortens the rest for later sets while it stays above 0 (30 stays 30). It ends the current
     * rest if 30 s or less remain; otherwise 45 left becomes 15.
     */
    private void min30SecButtonPressed() {
        if (mCustomTraining.mRestSeconds - 30 > 0)
            mCustomTraining.mRestSeconds -= 30;
        if (mCounterRepsOrSeconds - 30 <= 0)
            switchState();
        else
            addSeconds(-30);
    }
    private void add30SecButtonPressed() {
        // Lengthens later rests up to 600 s and caps the current one at 600, e.g. with 590 left it
        // adds only 10.
        if (mCustomTraining.mRestSeconds + 30 <= 10 * 60)
            mCustomTraining.mRestSeconds += 30;
        if (mCounterRepsOrSeconds + 30 > 10 * 60)
            addSeconds(10 * 60 - mCounterRepsOrSeconds);
        else
            addSeconds(30);
    }
    private void addSeconds(int sec) {
        mTrainingView.stopAnimationCounter();

        mCounterRepsOrSeconds += sec;

        // Growing mDefaultSeconds with the counter keeps progress at most 1: a rest of 90 with 80
        // left plus 30 gives 110 of 120, while 45 left minus 30 gives 15 of 90.
        if (mDefaultSeconds < mCounterRepsOrSeconds)
            mDefaultSeconds += sec;

        float progress = (float)mCounterRepsOrSeconds / mDefaultSeconds;

        // Animates from the old value to the new one in 250 ms, then the countdown resumes.
        startRestAnimation(progress, mCounterRepsOrSeconds - sec, DURATION_SHORT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads the training back from here when the activity is recreated.
        outState.putInt("training", mTraining);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stopping the counter first keeps its callbacks from driving this activity after it is
        // destroyed.
        mTrainingView.stopAnimationCounter();
        super.onDestroy();
    }

    public enum State {
        WorkoutReps,
        WorkoutTimer,
        RestTimer
    }
}
