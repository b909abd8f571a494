/*
 * Builds the weekly schedule tip. Seven day labels are ordered to start from the locale's first
 * day of the week. Checkbox images tinted in the training's main color mark entries 1, 3 and 5 of
 * the days_of_the_week array. newInstance hands the training over in the fragment's arguments, so
 * a recreated fragment keeps it.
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

import java.util.ArrayList;
import java.util.Calendar;

public final class Tips1Fragment extends Fragment {
	private int mTraining;
	private ArrayList<RobotoTextView> textViews;
	private ArrayList<ImageView> checkBoxes;
	
	/**
	 * Slot i holds the days_of_the_week index shown in the i-th TextView and checkbox.
	 */
	private ArrayList<Integer> sortedIndexes;
	
	public static Tips1Fragment newInstance(int training) {
		Tips1Fragment f = new Tips1Fragment();
		Bundle args = new Bundle();
		args.putInt("training", training);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTraining = getArguments().getInt("training");
		View view = inflater.inflate(R.layout.tips1, container, false);
		
		checkBoxes = new ArrayList<ImageView>();
		checkBoxes.add((ImageView) view.findViewById(R.id.imageCheckBox1));
		checkBoxes.add((ImageView)view.findViewById(R.id.imageCheckBox2));
		checkBoxes.add((ImageView)view.findViewById(R.id.imageCheckBox3));
		checkBoxes.add((ImageView)view.findViewById(R.id.imageCheckBox4));
		checkBoxes.add((ImageView)view.findViewById(R.id.imageCheckBox5));
		checkBoxes.add((ImageView)view.findViewById(R.id.imageCheckBox6));
		checkBoxes.add((ImageView)view.findViewById(R.id.imageCheckBox7));
		
		textViews = new ArrayList<RobotoTextView>();
		textViews.add((RobotoTextView)view.findViewById(R.id.textViewDay1));
		textViews.add((RobotoTextView)view.findViewById(R.id.textViewDay2));
		textViews.add((RobotoTextView)view.findViewById(R.id.textViewDay3));
		textViews.add((RobotoTextView)view.findViewById(R.id.textViewDay4));
		textViews.add((RobotoTextView)view.findViewById(R.id.textViewDay5));
		textViews.add((RobotoTextView)view.findViewById(R.id.textViewDay6));
		textViews.add((RobotoTextView)view.findViewById(R.id.textViewDay7));
		
		// One tinted drawable instance is shared by all three marked checkboxes.
		Drawable enabledBg = getResources().getDrawable(R.drawable.check_box_on);
        enabledBg.setColorFilter(Utils.getMainColor(getActivity(), mTraining), PorterDuff.Mode.SRC_ATOP);
        
        // order days by first day of week settings
        sortDaysByFirstDayOfWeek();

        for (int i = 0; i < 7; i++) {
        	// get name/index of day depending on its order number and first day of week settings
        	int index = sortedIndexes.get(i);
        	String dayText = getResources().getStringArray(R.array.days_of_the_week)[index];
        	// i is index of TextView!!!
        	textViews.get(i).setText(dayText);
        	// mark the training days
        	if (index == 1 || index == 3 || index == 5) {
        		checkBoxes.get(i).setImageDrawable(enabledBg);
        	}
        }
        
        Utils.scaleViewAndChildren(view);
        
		return view;
	}
	
	private void sortDaysByFirstDayOfWeek() {
		// Calendar numbers days from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a
		// zero-based start; Monday (2) produces 1, 2, 3, 4, 5, 6, 0.
		int firstDayOFWeek = Calendar.getInstance().getFirstDayOfWeek();
		sortedIndexes = new ArrayList<Integer>();
		for (int i = (firstDayOFWeek - 1); i < (firstDayOFWeek - 1) + 7; i++) {
			// The modulo wraps indexes past 6 back to the start of the array.
			sortedIndexes.add(i % 7);
		}
    }
}
