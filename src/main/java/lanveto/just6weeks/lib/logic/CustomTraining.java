/*
 * Plans one day of a repetition program. The day's total follows a quadratic curve from mInitValue
 * toward mGoal, scaled by a difficulty factor. calcSets splits that total across five sets and
 * sets the rest time. calcInitValueByReps inverts the curve to find mInitValue from a measured rep
 * count. Callers set mDay, which starts at 0, before either call.
 */
package lanveto.just6weeks.lib.logic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomTraining {
	public int mTraining;
	public int mDay;
	public int mDays;
	public int mInitValue;
	public int mGoal;
	public float mGoalFactor;
	
	public ArrayList<Integer> mSets;
	public int mRestSeconds;
	
	public int mSetsCount;
	
	private List<Float> mSetsPts1;
	private List<Float> mSetsPts2;
	private List<Float> mSetsPts3;
	
	public CustomTraining(int training) {
		mTraining = training;
		mGoal = goalForTraining(mTraining);
		mSetsCount = 5;
		mDay = 0;
		mDays = Consts.TRAINING_DAYS;
		// Each list of weights sums to 1.0; mDay % 3 rotates through the three lists.
		mSetsPts1 = Arrays.asList(0.2f, 0.22f, 0.24f, 0.20f, 0.14f);
		mSetsPts2 = Arrays.asList(0.21f, 0.24f, 0.22f, 0.19f, 0.14f);
		mSetsPts3 = Arrays.asList(0.26f, 0.21f, 0.19f, 0.18f, 0.16f);
	}
	
	public void calcSets() {
		calcGoalFactor();
		
		int day = (mDay % 3) + 1;
		List<Float> setsPts;
		switch (day) {
			case 1:
				setsPts = new ArrayList<Float>(mSetsPts1);
				break;
			case 2:
				setsPts = new ArrayList<Float>(mSetsPts2);
				break;
			default:
				setsPts = new ArrayList<Float>(mSetsPts3);
				break;
		}
		
		int timeWeek = (mDay / 6) + 1; // every 6 days(1 week) increase rest time
		// For example, mDay 0 gives 30 + 30 = 60 s, and mDay 17 gives 90 + 90 = 180 s.
		mRestSeconds = (timeWeek * 30) + (day * 30);
		
		float countInDay = calcReps();
		mSets = new ArrayList<Integer>();
		for (int i = 0; i < setsPts.size(); ++i) {
			int value = Math.round(setsPts.get(i) * countInDay);
			// Rounding can give 0 for small totals, so each set is at least 1.
			value = (value == 0) ? 1 : value;
			mSets.add(value);
		}		
	}
	
	/**
	 * Needs mGoalFactor set by calcGoalFactor first; with the default 0 it returns 0. Example:
	 * goal 100, init 10, factor 1.5, mDay 0. Then x ≈ 0.061 and y ≈ 90·1.5·0.0037 + 15 ≈ 15.5; at
	 * mDay 17, y ≈ 154.
	 */
	public float calcReps() {
		int dayInWeek = (mDay % 3) + 1;
		float x = (float)(mDay + 1) / mDays + (dayInWeek) * 0.005f;
		float y = (mGoal - mInitValue) * mGoalFactor   * (x * x) +   0 * x +   mInitValue * mGoalFactor;
		return y;
	}
	
	public void calcInitValueByReps(int reps) {
		calcGoalFactor();
		
		int dayInWeek = (mDay % 3) + 1;
		float x = (float)(mDay + 1) / mDays + (dayInWeek) * 0.005f;
		float y = reps;
		
		// Solves reps = (goal − init)·f·x² + init·f for init. Example: reps 15, goal 100, f 1.5,
		// mDay 0. Then 15 − 0.55 rounds to 14, and 14 / 1.494 ≈ 9.4 truncates to 9. The divisor is
		// positive only while x < 1.
		mInitValue = (int) ((Math.round(y - (mGoal * mGoalFactor) * (x * x) - 0 * x)) / (mGoalFactor * (1.0 - (x * x))));
		mInitValue = (mInitValue > 0) ? mInitValue : 1;
	}
	
	public static int goalForTraining(int training) {
		switch (training) {
			case Consts.TrainingType.PUSHUPS:
				return 100;
			case Consts.TrainingType.SITUPS:
				return 200;
			case Consts.TrainingType.BENCH_DIPS:
				return 150;
			case Consts.TrainingType.SQUATS:
				return 200;
			case Consts.TrainingType.PULLUPS:
				return 20;
			case Consts.TrainingType.DIPS:
				return 100;
			case Consts.TrainingType.PLANK:
				return 600;
			default:
				return 20;
		}
	}
	
	public void calcGoalFactor() {
		// Difficulty 0 gives 1.5, and each step adds 0.25.
		mGoalFactor = 1.5f + 0.25f * (Global.getDifficulty(mTraining));
	}
	

	
}
