/*
 * Drives the workout screen's views for one custom training. init binds the views and fills the
 * set row; fillViewsForState switches labels, colors and buttons between doing reps, a running
 * timer and rest; startAnimationCounter animates the big counter and the progress circle together.
 * init must run first, since every other method uses the views and training it stores. The counter
 * and circle animators are kept in fields so stopAnimationCounter can cancel the latest pair.
 */
package lanveto.just6weeks.lib.views;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.TrainingActivity;
import lanveto.just6weeks.lib.logic.Animations;
import lanveto.just6weeks.lib.logic.CustomTraining;
import lanveto.just6weeks.lib.logic.Utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar;

import java.util.ArrayList;

public class TrainingView
{
    public interface AnimationCounterListener
    {
        public void onUpdate(int value);

        public void onEnd();
    }

    private TrainingActivity mActivity;

    private CustomTraining mCustomTraining;

    private ValueAnimator mCounterAnimator;
    private ValueAnimator mCircleAnimator;

	private AutoResizeTextView mTextMain;
	private RobotoTextView mMinimumTextView;
	private RobotoTextView mTextMainCounter;
	private ArrayList<RobotoTextView> mTextSets;
	private HoloCircularProgressBar mTimerCircle;
	
	private RobotoTextView mDoneButton;

    private ImageView mMinusButton;
    private ImageView mPlusButton;
    private RobotoTextView mMin30SecButton;
    private RobotoTextView mAdd30SecButton;

    /**
     * Title text cached by init and put back on the main text each time the reps state is shown.
     */
    private String mTrainingName;

    public void init(TrainingActivity activity, CustomTraining customTraining)
    {
        mActivity = activity;
        mCustomTraining = customTraining;

        mTrainingName = Utils.getTitleTrainingString(activity, mCustomTraining.mTraining);

        activity.setTitle(Utils.getWeekNDayString(activity, customTraining.mDay));

        // Exactly five set slots exist, so timed trainings need mSetsCount of at most 5 and rep
        // trainings need at least five entries in mSets.
        mTextSets = new ArrayList<>();
        mTextSets.add((RobotoTextView)activity.findViewById(R.id.textSet1));
        mTextSets.add((RobotoTextView)activity.findViewById(R.id.textSet2));
        mTextSets.add((RobotoTextView)activity.findViewById(R.id.textSet3));
        mTextSets.add((RobotoTextView)activity.findViewById(R.id.textSet4));
        mTextSets.add((RobotoTextView)activity.findViewById(R.id.textSet5));

        mTextMain = (AutoResizeTextView)activity.findViewById(R.id.textMain);

        mTimerCircle = (HoloCircularProgressBar)activity.findViewById(R.id.timerCircle);
		
		mTextMainCounter = (RobotoTextView)activity.findViewById(R.id.textMainCounter);
		mMinimumTextView = (RobotoTextView)activity.findViewById(R.id.minimumTextView);
		
		mDoneButton = (RobotoTextView) activity.findViewById(R.id.doneButton);
		mDoneButton.setOnClickListener(activity);

        mMinusButton = (ImageView) activity.findViewById(R.id.minusButton);
        mMinusButton.setOnClickListener(activity);
        mPlusButton = (ImageView) activity.findViewById(R.id.plusButton);
        mPlusButton.setOnClickListener(activity);

        mMin30SecButton = (RobotoTextView) activity.findViewById(R.id.min30Sec);
        // The minus label is the sec30 string with every '+' turned into '-'.
        mMin30SecButton.setText(activity.getResources().getString(R.string.sec30).replace("+", "-"));
        mMin30SecButton.setOnClickListener(activity);

        mAdd30SecButton = (RobotoTextView) activity.findViewById(R.id.add30Sec);
        mAdd30SecButton.setText(activity.getResources().getString(R.string.sec30));
        mAdd30SecButton.setOnClickListener(activity);
		
		// Timed trainings show only mSetsCount slots, as clock times with a fixed width of 60
		// pixels, and hide the rest; rep trainings fill all five slots with counts. Either way the
		// last shown set gets a '+', so reps {10, 12, 8, 8, 15} become 10, 12, 8, 8, 15+.
		if (Utils.isTrainingForTime(customTraining.mTraining))
		{
			mMinusButton.setVisibility(View.INVISIBLE);
			mPlusButton.setVisibility(View.INVISIBLE);

			for (int i = 0; i < customTraining.mSetsCount; i++)
			{
				String set = Utils.getTimeFromSeconds(customTraining.mSets.get(i));
				
				mTextSets.get(i).setText(set + (i == (customTraining.mSetsCount - 1) ? "+" : ""));
				
				((LinearLayout.LayoutParams)mTextSets.get(i).getLayoutParams()).width = 60;
			}

			for (int i = customTraining.mSetsCount; i < 5; i++)
				mTextSets.get(i).setVisibility(View.GONE);
		}
		else
			for (int i = 0; i < 5; i++)
				mTextSets.get(i).setText(customTraining.mSets.get(i) + (i == 4 ? "+" : ""));
    }

    public void setPlusMinusButtonsWhite()
    {
        Drawable minusButtonDrawable;
        Drawable plusButtonDrawable;

        // getDrawable(int) on the context exists from Lollipop on; older versions load through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            minusButtonDrawable = mActivity.getDrawable(R.drawable.minus);
            plusButtonDrawable = mActivity.getDrawable(R.drawable.plus);
        }
        else
        {
            minusButtonDrawable = mActivity.getResources().getDrawable(R.drawable.minus);
            plusButtonDrawable = mActivity.getResources().getDrawable(R.drawable.plus);
        }

        // SRC_ATOP keeps the icon's shape and paints it white.
        minusButtonDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        plusButtonDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        mMinusButton.setImageDrawable(minusButtonDrawable);
        mPlusButton.setImageDrawable(plusButtonDrawable);
    }

    public void fillViewsForState(TrainingActivity.State state, int setIndex, int repsOrSeconds)
    {
        switch (state)
        {
            // Reps state: restores the training title and white colors, labels the done button
            // Start for timed trainings and Done otherwise, and shows the minimum hint only on the
            // last set.
            case WorkoutReps:
                mTextMain.setText(mTrainingName);
                mTextMainCounter.setTextColor(Color.WHITE);
                mDoneButton.setTextColor(Color.WHITE);
                mDoneButton.setText(Utils.isTrainingForTime(mCustomTraining.mTraining) ? R.string.start : R.string.done_real);

                selectCurrentSet(setIndex);
                setTextMainCounter(repsOrSeconds, Utils.isTrainingForTime(mCustomTraining.mTraining));

                if (setIndex == (mCustomTraining.mSets.size() - 1))
                    Animations.showView(mMinimumTextView);

                Animations.hideViews(mMin30SecButton, mAdd30SecButton);

                if (!Utils.isTrainingForTime(mCustomTraining.mTraining))
                    Animations.showViews(mMinusButton, mPlusButton);
                break;

            // Timer state changes only the counter, the button label and the plus/minus buttons;
            // the title and colors stay as the reps state left them.
            case WorkoutTimer:
                setTextMainCounter(repsOrSeconds, true);
                mDoneButton.setText(R.string.stop);

                Animations.hideViews(mMinusButton, mPlusButton);
                break;

            // Rest state colors the counter and button with the training's main color and offers
            // the 30-second buttons instead of plus/minus.
            case RestTimer:
                mTextMain.setText(mActivity.getString(R.string.rest_time));
                mTextMainCounter.setTextColor(Utils.getMainColor(mActivity, mCustomTraining.mTraining));
                mDoneButton.setTextColor(Utils.getMainColor(mActivity, mCustomTraining.mTraining));
                mDoneButton.setText(R.string.stop);

                setTextMainCounter(repsOrSeconds, true);

                Animations.hideViews(mMinusButton, mPlusButton);
                Animations.showViews(mMin30SecButton, mAdd30SecButton);
                break;
        }
    }

    /**
     * Only the slot just before setIndex is reset, so sets must be selected in order, 0 then 1
     * then 2 and so on, for a single slot to stay highlighted.
     */
    private void selectCurrentSet(int setIndex)
    {
        mTextSets.get(setIndex).setBackgroundColor(Color.WHITE);
        mTextSets.get(setIndex).setTextColor(mActivity.getResources().getColor(Utils.getThemeAttrValue(mActivity, R.attr.main_color)));

        if (setIndex > 0)
        {
            mTextSets.get(setIndex - 1).setBackgroundColor(Color.TRANSPARENT);
            mTextSets.get(setIndex - 1).setTextColor(Color.WHITE);
        }
    }

    private void setTextMainCounter(int repsOrSeconds, boolean isTime)
    {
        if (isTime)
            mTextMainCounter.setText(Utils.getTimeFromSeconds(repsOrSeconds));
        else
            mTextMainCounter.setText(String.valueOf(repsOrSeconds));
    }

    public void setProgress(float progress)
    {
        mTimerCircle.setProgress(progress);
    }

    /**
     * Counts linearly from valueStart to valueEnd, writing each value to the counter and to the
     * listener, while the circle moves from its current progress to progressEnd over the same
     * duration. The circle animator is only created when the progress differs; otherwise the
     * earlier one stays in mCircleAnimator.
     */
    public void startAnimationCounter(final boolean isTime, final float progressEnd, int valueStart, int valueEnd, int durationMillis, final AnimationCounterListener animationCounterListener)
    {
        mCounterAnimator = ValueAnimator.ofInt(valueStart, valueEnd);
        mCounterAnimator.setDuration(durationMillis);
        mCounterAnimator.setInterpolator(new LinearInterpolator());
        mCounterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int value = (int) animation.getAnimatedValue();
                setTextMainCounter(value, isTime);

                if (animationCounterListener != null)
                    animationCounterListener.onUpdate(value);
            }
        });
        // onEnd is only wired when a listener is given; a null listener simply skips both
        // callbacks.
        if (animationCounterListener != null)
            mCounterAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    animationCounterListener.onEnd();
                }
            });

        if (mTimerCircle.getProgress() != progressEnd)
        {
            mCircleAnimator = ValueAnimator.ofFloat(mTimerCircle.getProgress(), progressEnd);
            mCircleAnimator.setDuration(durationMillis);
            mCircleAnimator.setInterpolator(new LinearInterpolator());
            mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float progress = (Float) animation.getAnimatedValue();
                    setProgress(progress);
                }

            });

            mCircleAnimator.start();
        }

        mCounterAnimator.start();
    }

    /**
     * Listeners are removed before cancel because Animator.cancel also delivers onAnimationEnd,
     * which would otherwise fire the caller's onEnd for a stopped count.
     */
    public void stopAnimationCounter()
    {
        if (mCounterAnimator != null)
        {
            mCounterAnimator.removeAllListeners();
            mCounterAnimator.cancel();
        }

        if (mCircleAnimator != null)
        {
            mCircleAnimator.removeAllListeners();
            mCircleAnimator.cancel();
        }
    }

    /**
     * Hides minus at the lower bound and plus at the upper one: with min 1, max 50 and value 1,
     * minus is hidden and plus is shown. The minimum hint is hidden on every call.
     */
    public void updateCounter(int value, int min, int max)
    {
        mTextMainCounter.setText(String.valueOf(value));

        if (value == min)
            Animations.hideView(mMinusButton);
        else
            Animations.showView(mMinusButton);

        if (value == max)
            Animations.hideView(mPlusButton);
        else
            Animations.showView(mPlusButton);

        Animations.hideView(mMinimumTextView);
    }

    /**
     * Replaces the training title, which fillViewsForState restores on the next reps state.
     */
    public void updateLastTimerText()
    {
        mTextMain.setText(R.string.hold_on);

        Animations.hideView(mMinimumTextView);
    }
}
