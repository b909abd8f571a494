/*
 * Timed-program variant: the daily total grows linearly, the factor is fixed at 0.9, and the set
 * count falls from 5 to 1 across the program.
 */
package lanveto.just6weeks.lib.logic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomTrainingTime extends CustomTraining{

	private List<Float>[] setParts = new List[] {
			Arrays.asList(1.00f),
			Arrays.asList(0.60f, 0.40f),
			Arrays.asList(0.30f, 0.40f, 0.30f),
			Arrays.asList(0.20f, 0.35f, 0.25f, 0.20f),
			Arrays.asList(0.15f, 0.25f, 0.20f, 0.25f, 0.15f),
	};
	
	public CustomTrainingTime(int training) {
		super(training);
	}
	
	public void calcSets() {
		calcGoalFactor();
		// With 18 days the divisor is 3.6, so mDay 0 gives 5 sets and mDay 17 gives round(0.68) =
		// 1.
		mSetsCount =  Math.round(5.4f - mDay / ((float)mDays / 5)); // from 5 to 1
		Utils.log("mSetsCount: " + mSetsCount);
		
		int day = (mDay % 3) + 1;
		int timeWeek = (mDay / 6) + 1; // every 6 days(1 week) increase rest time
		mRestSeconds = (timeWeek * 30) + (day * 30);
		
		float countInDay = calcReps();
		Utils.log("countInDay: " + countInDay);
		
		mSets = new ArrayList<Integer>();
		for (int i = 0; i < mSetsCount; ++i) {
			// setParts[n − 1] holds n weights that sum to 1. Each value is then rounded to a
			// multiple of 5 with a minimum of 5, so 13 becomes 15, 12 becomes 10 and 2 becomes 5.
			int value = Math.round(setParts[mSetsCount - 1].get(i) * countInDay);
			// round to the nearest multiple of 5
			value = value - (value % 5) + ((value % 5 >= 3) ? 5 : 0);
			value = (value < 5) ? 5 : value;
			mSets.add(value);
		}		
	}
	
	public float calcReps() {
		int dayInWeek = (mDay % 3) + 1;
		float x = (float)(mDay + 1) / mDays + (dayInWeek) * 0.005f;
		float y = (mGoal - mInitValue) * mGoalFactor   * x   +    mInitValue * mGoalFactor;
		return y;
	}
	
	public void calcGoalFactor() {
		mGoalFactor = 0.9f;
	}
	
}
