/*
 * Runs the initial endurance test for one training and turns the user's best result into a
 * difficulty level, an optional later start week and a saved starting value. onCreate reads the
 * training index and picks the goal from the time-based or rep-based calculation. init then wires
 * the number field, where repsChanged keeps mMaxValue in step with the typed digits. done compares
 * mMaxValue with the goal and either shows the jump dialog or calls close directly. close stores
 * the settings on a worker thread and finishes with RESULT_OK. Subclasses override init and
 * doneButtonPressed to fill mMaxValue another way.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.logic.CustomTraining;
import lanveto.just6weeks.lib.logic.CustomTrainingTime;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;
import lanveto.just6weeks.lib.views.KeyImeEditText;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InitialTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Training index from the "training" extra; it selects the goal, theme, layout and every
     * stored setting touched here.
     */
    protected int mTraining;

    /**
     * Set by done as mMaxValue in percent of the goal.
     */
    protected float mPercents;
    protected int mGoalForTraining;
    protected int mMaxValue;
    protected int mDifficulty;

    /**
     * Week offered in the jump dialog, 0 when none; mJumpDialogValue is the result that week
     * starts from, shown in the dialog text.
     */
    protected int mJumpToWeek;
    protected int mJumpDialogValue;

    private KeyImeEditText mNumberEditText;

    /**
     * Set just before repsChanged writes the field itself, so the onTextChanged call caused by
     * that write is skipped instead of parsing and writing again without end.
     */
    private boolean isProgrammaticallyTextChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // getInt yields 0 when the key is absent.
        mTraining = extras.getInt("training");
        if (Utils.isTrainingForTime(mTraining)) {
            mGoalForTraining = CustomTrainingTime.goalForTraining(mTraining);
        } else {
            mGoalForTraining = CustomTraining.goalForTraining(mTraining);
        }

        Utils.setTheme(this, mTraining);

        setContentView(Utils.isTrainingForTime(mTraining) ? R.layout.initial_test_time : R.layout.initial_test);
        Utils.scaleViewAndChildren(this);

        setTitle(R.string.endurance);
        init();
    }

    protected void init() {
        mNumberEditText = (KeyImeEditText) findViewById(R.id.editTextNumber);

        mNumberEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mNumberEditText, 0);
            }
        }, 200);

        mNumberEditText.setKeyImeChangeListener(new KeyImeEditText.KeyImeChange() {
            public boolean onKeyIme(int keyCode, KeyEvent event) {
                boolean result = false;

                // Back released on the field ends the screen without calling setResult.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {

                    finish();
                    result = true;
                }
                return result;
            }
        });

        mNumberEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        // Enter is consumed even when the value is 0, so an empty or zero result
                        // cannot be submitted from the keyboard.
                        if (mMaxValue > 0) {
                            doneButtonPressed();
                        }
                        result = true;
                    }
                }
                return result;
            }
        });

        mNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                repsChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mNumberEditText.setTextColor(Color.WHITE);
    }

    private void repsChanged() {
        if (isProgrammaticallyTextChanged) {
            isProgrammaticallyTextChanged = false;

            return;
        }

        // Non-digits are dropped, so "1a2" reads as 12 and empty text as 0.
        String s = mNumberEditText.getText().toString().replaceAll("[^0-9]", "");
        mMaxValue = !s.isEmpty() ? Integer.parseInt(s) : 0;

        // Results are capped at 90 percent of the goal; with goal 100, typing 150 shows and keeps
        // 90.
        int maxValueForTraining = (int) (mGoalForTraining * 0.9f);
        if (mMaxValue > maxValueForTraining) {
            mMaxValue = maxValueForTraining;
        }

        // The rewrite also normalises the field, turning empty text into "0".
        isProgrammaticallyTextChanged = true;
        mNumberEditText.setText("" + mMaxValue);
    }

    protected void done() {
        // Example: goal 100 and result 55 give 55 percent, so difficulty 3, jump week 4 and dialog
        // value 50.
        mPercents = mMaxValue * 100.0f / mGoalForTraining;
        // A jump from an earlier, dismissed dialog does not carry over to this result.
        mJumpToWeek = 0;

        if (mPercents <= 10.0f) {
            mDifficulty = 1;
        } else if (mPercents <= 20.0f) {
            mDifficulty = 2;
        } else {
            mDifficulty = 3;
            if (mPercents <= 40.0f) {
                // up to 40 percent no week is skipped
            } else if (mPercents <= 50.0f) {
                mJumpToWeek = 3;
                mJumpDialogValue = (int) (mGoalForTraining * 0.4f);
            } else if (mPercents <= 60.0f) {
                mJumpToWeek = 4;
                mJumpDialogValue = (int) (mGoalForTraining * 0.5f);
            } else if (mPercents <= 70.0f) {
                mJumpToWeek = 5;
                mJumpDialogValue = (int) (mGoalForTraining * 0.6f);
            } else {
                mJumpToWeek = 6;
                mJumpDialogValue = (int) (mGoalForTraining * 0.7f);
            }
        }

        // Only purchased trainings get the offer; otherwise the difficulty is saved and the screen
        // closes at the current day.
        if (mJumpToWeek > 0 && Global.isPurchasedTrainingByIndex(mTraining)) {
            jumpToWeekAlert();
        } else {
            close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            doneButtonPressed();
        }
    }

    protected void doneButtonPressed() {
        done();
    }

    private void close() {
        // Saving, setResult and finish all run on this worker thread, which also reads and may
        // overwrite mMaxValue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Global.setDifficulty(InitialTestActivity.this, mTraining, mDifficulty);
                Global.setNeedTest(InitialTestActivity.this, mTraining, false);
                Global.setShowTipsFirstTime(InitialTestActivity.this, false, mTraining);

                // "Yes" in the jump dialog has already stored the jump day; "no" keeps the day.
                int day = Global.getDay(mTraining);

                // With a day already set, the test result is scaled by that day's goal factor and
                // turned into that day's starting value; at day 0 the raw result is stored.
                if (day > 0) {

                    CustomTraining customTraining = Utils.isTrainingForTime(mTraining) ? new CustomTrainingTime(mTraining) : new CustomTraining(mTraining);
                    customTraining.mDay = day;

                    customTraining.calcGoalFactor();
                    int initValue = (int) (mMaxValue * customTraining.mGoalFactor);

                    customTraining.calcInitValueByReps(initValue);

                    mMaxValue = customTraining.mInitValue;
                }

                Global.setIValue(InitialTestActivity.this, mTraining, mMaxValue);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }).start();
    }

    private void jumpToWeekAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.wow);
        if (Utils.isTrainingForTime(mTraining)) {
            // Time trainings count seconds, so the value is shown as formatted time.
            alert.setMessage(Utils.getStartFromWeekString(this, mTraining, Utils.getTimeFromSeconds(mJumpDialogValue), mJumpToWeek));
        } else {
            alert.setMessage(Utils.getStartFromWeekString(this, mTraining, String.valueOf(mJumpDialogValue), mJumpToWeek));
        }
        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Three days per week counted from day 0, so week 4 starts at day 9.
                Global.setDay(InitialTestActivity.this, mTraining, (mJumpToWeek - 1) * 3);
                close();
            }
        });

        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                close();
            }
        });

        alert.show();
    }
}
