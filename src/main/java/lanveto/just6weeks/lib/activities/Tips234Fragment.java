/*
 * Shows one workout tip page chosen by position: a reps page with tinted plus and minus buttons, a
 * rest page with buttons that add or subtract 30 seconds, or a last-set page. For timed trainings
 * there is no reps page, so pages 1 and 2 show rest and last set instead. Each show method sets
 * the tip text and which controls are visible. Only the last-set page leaves the main counter at
 * its inflated visibility.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.logic.Utils;
import lanveto.just6weeks.lib.views.RobotoTextView;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class Tips234Fragment extends Fragment {
	private int mTraining;
	private int mPosition;
	
	/**
	 * Filled in onCreateView and read by the show methods, so those methods must run only after
	 * these lookups.
	 */
	RobotoTextView mTextViewTip;
	RobotoTextView mTextMainCounter;
	ImageView mMinusButton;
	ImageView mPlusButton;
	RobotoTextView mMin30SecButton;
	RobotoTextView mAdd30SecButton;

	public static Tips234Fragment newInstance(int training, int position) {
		Tips234Fragment f = new Tips234Fragment();
		Bundle args = new Bundle();
		args.putInt("training", training);
		args.putInt("position", position);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments outlive a recreation, which builds the fragment through its default
		// constructor.
		mTraining = getArguments().getInt("training");
		mPosition = getArguments().getInt("position");
		View view = inflater.inflate(R.layout.tips234, container, false);
		
		mTextViewTip = (RobotoTextView) view.findViewById(R.id.textViewTip);
		mTextMainCounter = (RobotoTextView) view.findViewById(R.id.textMainCounter);
		mMinusButton = (ImageView) view.findViewById(R.id.minusButton);
		Drawable minusButtonDrawable = getResources().getDrawable(R.drawable.minus);
		minusButtonDrawable.setColorFilter(Utils.getMainColor(getActivity(), mTraining), PorterDuff.Mode.SRC_ATOP);
		mMinusButton.setImageDrawable(minusButtonDrawable);
		mPlusButton = (ImageView) view.findViewById(R.id.plusButton);
		Drawable plusButtonDrawable = getResources().getDrawable(R.drawable.plus);
		plusButtonDrawable.setColorFilter(Utils.getMainColor(getActivity(), mTraining), PorterDuff.Mode.SRC_ATOP);
		mPlusButton.setImageDrawable(plusButtonDrawable);
		
		// set proper text to show 30 sec button
		mMin30SecButton = (RobotoTextView) view.findViewById(R.id.min30Sec);
        // The minus label comes from the same sec30 string with "+" replaced by "-".
        mMin30SecButton.setText(getResources().getString(R.string.sec30).replace("+", "-"));
        mAdd30SecButton = (RobotoTextView) view.findViewById(R.id.add30Sec);
        mAdd30SecButton.setText(getResources().getString(R.string.sec30));
		
		// Position 1 shows reps (rest for timed trainings), 2 shows rest (last set for timed
		// trainings), and any other value shows the last set.
		switch (mPosition) {
		case 1:
			if (Utils.isTrainingForTime(mTraining))
				showViewsRest();
			else 
				showViewsReps();
			break;
		case 2:
			if (Utils.isTrainingForTime(mTraining))
				showViewsLastSet();
			else 
				showViewsRest();
			break;
		default:
			showViewsLastSet();
			break;
		}
		
		Utils.scaleViewAndChildren(view);
		
		return view;
	}
	
	private void showViewsReps() {
		mTextViewTip.setText(R.string.tip2);
		mTextMainCounter.setVisibility(View.INVISIBLE);
		mMinusButton.setVisibility(View.VISIBLE);
		mPlusButton.setVisibility(View.VISIBLE);
		mMin30SecButton.setVisibility(View.INVISIBLE);
		mAdd30SecButton.setVisibility(View.INVISIBLE);
	}
	
	private void showViewsRest() {
		mTextViewTip.setText(R.string.tip4);
		mTextMainCounter.setVisibility(View.INVISIBLE);
		mMinusButton.setVisibility(View.INVISIBLE);
		mPlusButton.setVisibility(View.INVISIBLE);
		mMin30SecButton.setVisibility(View.VISIBLE);
		mAdd30SecButton.setVisibility(View.VISIBLE);
	}
	
	private void showViewsLastSet() {
		if (Utils.isTrainingForTime(mTraining)) {
			mTextViewTip.setText(R.string.tip3_time);
			// A fixed sample time is shown on the counter for timed trainings.
			mTextMainCounter.setText("02:00");
		} else {
			mTextViewTip.setText(R.string.tip3);
		}
		mMinusButton.setVisibility(View.INVISIBLE);
		mPlusButton.setVisibility(View.INVISIBLE);
		mMin30SecButton.setVisibility(View.INVISIBLE);
		mAdd30SecButton.setVisibility(View.INVISIBLE);
	}
}
