/*
 * Builds one expandable row per training inside the activity's trainings layout and turns taps on
 * the row's buttons into calls on one shared listener. createAll inflates and wires the rows;
 * tapping a row's info background expands it, tells the listener which training is open, and in
 * the full build collapses the other rows. Button taps carry no training, so the listener learns
 * the current one from expand(). The listener lives in a static field, so all rows share it and
 * the next createAll call replaces it.
 */
package lanveto.just6weeks.lib.views;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.activities.MainActivity;
import lanveto.just6weeks.lib.logic.Consts;
import lanveto.just6weeks.lib.logic.ExpandCollapseAnimation;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ListTrainingView implements View.OnClickListener
{
	public interface OnClickButtonsListener
	{
		public void start();
		public void statistics();
		public void reminders();
		public void buy();
		public void settings();
		
		public void expand(int training);

		public void expanded(View trainingView);
	}

	private MainActivity mMainActivity;

	/**
	 * Static, so the last listener passed to createAll also serves the rows made by every earlier
	 * call.
	 */
	private static OnClickButtonsListener mButtonsListener;

	public View mTrainingItem;

	public int mTraining;

	public FrameLayout layoutTrainingInfo;
	public ImageView imageViewInfoBG;
	public ImageView imageViewTraining;
	public TextView textViewTraining;
	public TextView textViewWeekNDay;
	public ImageView btnBuy;
	public ImageView btnSettings;
	public ImageView btnStart;
	public ImageView btnStatistics;
	public ImageView imageViewReminders;

	/**
	 * Display order of training ids in the full build: the rows show trainings 0, 1, 6, 3, 2, 5, 4
	 * from top to bottom. It is indexed up to TYPES_COUNT, so it needs at least that many entries.
	 */
	private static final int[] mSortedTrainings = new int[] {0, 1, 6, 3, 2, 5, 4};
	
	public boolean isExpanded;
	
	public static List<ListTrainingView> createAll(MainActivity activity, OnClickButtonsListener buttonsListener)
	{
		mButtonsListener = buttonsListener;
		
		List<ListTrainingView> trainingViews = new ArrayList<ListTrainingView>();

		LinearLayout layoutTrainings = (LinearLayout)activity.findViewById(R.id.layoutTrainings);

		// Single-training builds get one row, training 0 or 1; any other build gets TYPES_COUNT
		// rows in mSortedTrainings order.
		if (Utils.isPushupsVersion(activity))
			create(activity, layoutTrainings, 0, trainingViews);
		else if (Utils.isSitupsVersion(activity))
			create(activity, layoutTrainings, 1, trainingViews);
		else
			for (int training = 0; training < Consts.TrainingType.TYPES_COUNT; training++)
				create(activity, layoutTrainings, mSortedTrainings[training], trainingViews);

		return trainingViews;
	}

	private static void create(MainActivity activity, LinearLayout layoutTrainings, int training, List<ListTrainingView> trainingViews)
	{
		ListTrainingView trainingView = new ListTrainingView();
		trainingView.mMainActivity = activity;

		trainingView.mTraining = training;

		// Inflated with the parent for its layout params but not attached, so the explicit addView
		// below adds it exactly once.
		trainingView.mTrainingItem = activity.getLayoutInflater().inflate(R.layout.main_training_item, layoutTrainings, false);
		
		trainingView.layoutTrainingInfo = (FrameLayout)trainingView.mTrainingItem.findViewById(R.id.layoutTrainingInfo);
		
		trainingView.imageViewInfoBG = (ImageView)trainingView.mTrainingItem.findViewById(R.id.imageViewInfoBG);
		trainingView.imageViewInfoBG.setOnClickListener(trainingView);
		
		trainingView.imageViewTraining = (ImageView)trainingView.mTrainingItem.findViewById(R.id.imageViewTraining);
		// Indexed by training id, not by display position, so the image order must match the ids
		// used everywhere else.
		int[] trainingImages = new int[] {
				R.drawable.pushups,
				R.drawable.situps,
				R.drawable.bench_dips,
				R.drawable.squats,
				R.drawable.pullups,
				R.drawable.dips,
				R.drawable.plank
		};
		trainingView.imageViewTraining.setImageResource(trainingImages[training]);
		
		trainingView.textViewTraining = (TextView)trainingView.mTrainingItem.findViewById(R.id.textViewTraining);
		trainingView.textViewTraining.setText(Global.getTrainingTitle(activity, training));
		
		trainingView.textViewWeekNDay = (TextView)trainingView.mTrainingItem.findViewById(R.id.textViewWeekNDay);
		trainingView.textViewWeekNDay.setText(Utils.getWeekNDayString(activity, Global.getDay(training)));
		
		trainingView.btnStart = (ImageView)trainingView.mTrainingItem.findViewById(R.id.btnStart);
		trainingView.btnStart.setOnClickListener(trainingView);
		
		trainingView.btnStatistics = (ImageView)trainingView.mTrainingItem.findViewById(R.id.btnStatistics);
		trainingView.btnStatistics.setOnClickListener(trainingView);

		trainingView.imageViewReminders = (ImageView)trainingView.mTrainingItem.findViewById(R.id.btnReminders);
		trainingView.imageViewReminders.setOnClickListener(trainingView);

		trainingView.btnSettings = (ImageView)trainingView.mTrainingItem.findViewById(R.id.btnSettings);
		trainingView.btnSettings.setOnClickListener(trainingView);
		
		trainingView.btnBuy = (ImageView)trainingView.mTrainingItem.findViewById(R.id.btnBuy);
		trainingView.btnBuy.setOnClickListener(trainingView);
		
		// Rows are appended, so calling createAll twice puts a second set of rows into the same
		// layout.
		layoutTrainings.addView(trainingView.mTrainingItem);
		
		trainingViews.add(trainingView);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnStart:
			mButtonsListener.start();
			break;
		case R.id.btnStatistics:
			mButtonsListener.statistics();
			break;
		case R.id.btnReminders:
			mButtonsListener.reminders();
			break;
		case R.id.btnBuy:
			mButtonsListener.buy();
			break;
		case R.id.btnSettings:
			mButtonsListener.settings();
			break;
		// Only the info background expands the row; the other buttons forward to the listener
		// without any training.
		case R.id.imageViewInfoBG:
			expand();
			break;
		default:
			break;
		}
	}
	
	/**
	 * No-op when already expanded. The listener hears expand(mTraining) at once and expanded(row)
	 * only when the animation ends.
	 */
	public void expand()
	{
		if (!isExpanded)
		{
			isExpanded = true;

			mButtonsListener.expand(mTraining);

			imageViewInfoBG.setBackgroundColor(Utils.getMainColor(mMainActivity, mTraining));
			
			// The last argument is 0 in single-training builds and 200 otherwise, the same 200
			// that collapse passes.
			final ExpandCollapseAnimation expand = new ExpandCollapseAnimation(
					layoutTrainingInfo,
					Consts.LIST_ITEM_EXPANDED_HEIGHT,
					(Utils.isPushupsVersion(mMainActivity) || Utils.isSitupsVersion(mMainActivity) ? 0 : 200));
			
			expand.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation)
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation)
				{
					mButtonsListener.expanded(mTrainingItem);
				}
			});
			expand.startAnimation();
			
			// Only the full build collapses the other rows. It walks the activity's mTrainingViews
			// by index up to TYPES_COUNT, so that list must hold every row, and it compares row
			// views by identity to skip this one.
			if (!Utils.isPushupsVersion(mMainActivity) && !Utils.isSitupsVersion(mMainActivity))
				for (int i = 0; i < Consts.TrainingType.TYPES_COUNT; i++)
				{
					if (mMainActivity.mTrainingViews.get(i).mTrainingItem != mTrainingItem)
						mMainActivity.mTrainingViews.get(i).collapse();
				}
		}	
	}

	/**
	 * Does nothing if the row is already collapsed; the background goes transparent and the area
	 * animates back to the collapsed height.
	 */
	private void collapse()
	{
		if (isExpanded)
		{
			isExpanded = false;
			
			imageViewInfoBG.setBackgroundColor(Color.TRANSPARENT);
			
			new ExpandCollapseAnimation(layoutTrainingInfo, Consts.LIST_ITEM_COLLAPSED_HEIGHT, 200).startAnimation();
		}
	}
}
