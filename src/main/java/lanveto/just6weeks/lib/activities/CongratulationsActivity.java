/*
 * Ends a workout for the training passed in the intent. It totals the finished sets, saves a
 * record for the current day, advances the stored day by one, and then walks a fixed sequence of
 * modal dialogs. showNextDialog keeps the current step in showsDialogCount; each shown dialog's
 * button calls it again, and a step with nothing to show falls through to the next. The restart
 * buttons overwrite the advanced day with the current day or the start of its three-day block
 * before finishing, while the done button only finishes.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.logic.Consts;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Store;
import lanveto.just6weeks.lib.logic.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Congratulation page after training
 */
@SuppressWarnings("NullableProblems")
public class CongratulationsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Day just completed, read from Global before it is advanced.
     */
    private int mDay;
    /**
     * Day the training moves to after this workout, mDay + 1; also the value tested by the buy and
     * final-test steps.
     */
    private int mResetToDay;
    private int mTraining;
    private TextView mTextViewTotalReps;
    private RecordsDBHelper mDBHelper;
    /**
     * Sum of the user's sets: seconds for trainings where Utils.isTrainingForTime holds,
     * repetitions otherwise.
     */
    private int mTotalReps;
    private boolean mNeedRepeatWorkout;
    private LinearLayout mDoneLayout;
    /**
     * Dialog step counter, 0 before the first showNextDialog call. Step 1 is the repeat notice or
     * rate prompt, step 2 the buy notice and step 3 the final test.
     */
    int showsDialogCount;

    /**
     * Create and initialize the page
     *
     * @param savedInstanceState saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTraining = this.getIntent().getExtras().getInt("training");

        String sets = Global.getUserSets(mTraining);
        mTotalReps = 0;
        // Sets arrive as one string joined by ", ", so "10, 12, 8" gives 30. Blank pieces are
        // skipped, which makes an empty string total 0.
        for (String set : sets.split(", ")) {
            if (!TextUtils.isEmpty(set.trim())) {
                mTotalReps += Integer.parseInt(set);
            }
        }

        mDay = Global.getDay(mTraining);
        mResetToDay = mDay + 1;
        Utils.setTheme(this, mTraining);

        setContentView(R.layout.congratulations);

        mDBHelper = new RecordsDBHelper(this);
        mDBHelper.open();

        init();
        // For timed trainings the same total is shown as a time.
        if (Utils.isTrainingForTime(mTraining)) {
            mTextViewTotalReps.setText(String.format(getString(R.string.total_time), Utils.getTimeFromSeconds(mTotalReps)));
        } else {
            mTextViewTotalReps.setText(String.format(getString(R.string.total_reps), mTotalReps));
        }

        mNeedRepeatWorkout = Global.getNeedRepeatWorkout(mTraining);
        // The record is written for the finished day, then progress moves to the next day; the
        // restart buttons may later set it back.
        Utils.createTrainingRecord(this, mTraining, mDay);
        Utils.resetToDay(this, mTraining, mResetToDay);

        // Starts the dialog chain at step 1.
        showNextDialog();

        Utils.scaleViewAndChildren(this);

    }

    /**
     * Shows the next pending dialog in order; skipped steps advance to the following one
     */
    private void showNextDialog() {
        // Each call moves to the next step first, so a re-entry from a dialog button never repeats
        // a step. For example, when a repeat notice is pending, step 1 shows it and returns; its
        // OK button then calls back into step 2, so the rate prompt is not considered in that
        // session.
        showsDialogCount++;
        switch (showsDialogCount) {
            case 1:
                if (mNeedRepeatWorkout) {
                    showRepeatDialog();
                    return;
                }
                // The rate prompt needs the app not yet rated, rate-later still set and the
                // training purchased. While these hold, each workout increments the done count,
                // and the prompt appears when the count reaches a multiple of 5, such as 5 or 10.
                if(!Global.isRated() && Global.isRateLater() && Global.isPurchasedTrainingByIndex(mTraining)){
                    Global.addTrainingDoneCount(this);
                    if(Global.getTrainingDoneCount()%5 == 0){
                        notifyRateApp();
                        return;
                    }
                }
                // Nothing is shown at this step, so the break leads to the recursive call for the
                // next step.
                break;
            case 2:
                // Shows the buy notice once the next day is 6 or later for an unpurchased
                // training; finishing day 5, for example, gives mResetToDay 6.
                if (mResetToDay >= 6 && !Global.isPurchasedTrainingByIndex(mTraining)) {
                    showBuyDialog();
                    return;
                }
                break;
            case 3:
                // This is the last step: it returns whether or not the final test is shown, so the
                // chain ends here.
                if (mResetToDay >= Consts.TRAINING_DAYS) {
                    showFinalTest();
                }
                return;
            // Calls past step 3 do nothing.
            default:
                return;
        }
        showNextDialog();
    }

    /**
     * Sets the title, finds the total field and builds the three actions; the two restart rows are
     * inflated at runtime into doneLayout.
     */
    private void init() {
        setTitle(Utils.getWeekNDayString(this, mDay));
        mTextViewTotalReps = (TextView) this.findViewById(R.id.textViewTotalReps);

        mDoneLayout = (LinearLayout) this.findViewById(R.id.doneLayout);

        addButton(R.id.btnRestartDay, R.drawable.calendar_1, R.string.restart_day);
        addButton(R.id.btnRestartWeek, R.drawable.calendar_7, R.string.restart_week);

        ImageButton btnDone = (ImageButton) this.findViewById(R.id.btnDone);
        Drawable power = getResources().getDrawable(R.drawable.power);
        // Tints the power icon with the training's main color; SRC_ATOP keeps the icon's own
        // shape.
        power.setColorFilter(Utils.getMainColor(this, mTraining), PorterDuff.Mode.SRC_ATOP);
        btnDone.setImageDrawable(power);
        btnDone.setOnClickListener(this);
    }

    /**
     * Inflates one table_view_item row and gives its button the passed id, so onClick can tell the
     * two inflated rows apart.
     */
    private void addButton(int btnResId, int imageResId, int textResId) {
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.table_view_item, mDoneLayout, false);
        Utils.scaleViewAndChildren(view);
        LinearLayout button = (LinearLayout) view.findViewById(R.id.button);
        button.setId(btnResId);
        button.setBackgroundResource(Utils.getThemeAttrValue(this, R.attr.bg_list_item));
        button.setOnClickListener(this);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(imageResId);

        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(textResId);

        mDoneLayout.addView(view);
    }

    /**
     * Handle clicks on the page
     */
    @Override
    public void onClick(View v) {

        // Each restart writes the day before finishing, overriding the advance made in onCreate.
        if (v.getId() == R.id.btnRestartDay) {
            restartDay();
            finish();
        } else if (v.getId() == R.id.btnRestartWeek) {
            restartWeek();
            finish();
        } else if (v.getId() == R.id.btnDone) {
            finish();
        }

    }

    /**
     * Called right before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        mDBHelper.close();
        super.onDestroy();
    }

    private void restartDay() {
        // Sets stored progress back to the day just finished, undoing the mDay + 1 advance.
        Utils.resetToDay(this, mTraining, mDay);
        Toast.makeText(this, R.string.repeat_day_message, Toast.LENGTH_LONG).show();
    }

    private void restartWeek() {
        // Integer division rounds down to the first day of a three-day block: day 7 becomes 6, day
        // 5 becomes 3 and day 2 becomes 0.
        Utils.resetToDay(this, mTraining, mDay / 3 * 3);
        Toast.makeText(this, R.string.repeat_week_message, Toast.LENGTH_LONG).show();
    }

    private void notifyRateApp() {
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.rate_dialog, null);

            // This checkbox's state is read by the negative button to set the rate-later flag.
            final CheckBox checkBoxTemplate = (CheckBox) view.findViewById(R.id.checkBoxTemplate);
            Utils.scaleViewAndChildren(checkBoxTemplate);
            TextView textDescription = (TextView) view.findViewById(R.id.textDescription);
            Utils.scaleViewAndChildren(textDescription);

            textDescription.setText(String.format(this.getResources().getString(R.string.rating_message), this.getResources().getString(R.string.app_name)));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view)
                    .setTitle(String.format(this.getResources().getString(R.string.rating), this.getResources().getString(R.string.app_name)))
                    .setCancelable(false)
                    .setPositiveButton(R.string.rate,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Marks the app as rated, which fails the first condition for
                                    // the prompt in showNextDialog.
                                    Global.setRated(CongratulationsActivity.this, true);
                                    Store.rateApp(CongratulationsActivity.this);
                                    showNextDialog();
                                }
                            }
                    )
                    .setNegativeButton(R.string.no_thanks,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Stores the checkbox state as the rate-later flag, which must
                                    // be true for the prompt in showNextDialog to show.
                                    Global.setRateLater(CongratulationsActivity.this, checkBoxTemplate.isChecked());
                                    showNextDialog();
                                }
                            }
                    );

            builder.show();

        } catch (Exception e) {
            // A failure while building the dialog is only printed, and showNextDialog is then not
            // called from here.
            e.printStackTrace();
        }
    }

    private void showRepeatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.repeat_hard_week_message);

        // Not cancelable, so only the OK button closes it and continues the chain.
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showNextDialog();
                    }
                }).show();
    }

    private void showBuyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message names the training through Global.getTrainingTitle.
        builder.setMessage(String.format(getString(R.string.demo_ended_description), Global.getTrainingTitle(this, mTraining)));

        builder.setCancelable(false);
        builder.setNeutralButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showNextDialog();

                    }
                }).show();
    }

    private void showFinalTest(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.final_test);
        builder.setMessage(Utils.getFinalTestString(this, mTraining));

        builder.setCancelable(false);
        // A null listener just closes the dialog; no further step follows.
        builder.setNeutralButton(R.string.ok, null).show();
    }
}
