/*
 * The endurance-test page of the tips pager: it explains the test (reps or timed) and its button
 * ends TipsActivity with RESULT_OK, which makes MainActivity open the test. newInstance hands the
 * training over in the fragment's arguments, so a recreated fragment keeps it.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.logic.Utils;
import lanveto.just6weeks.lib.views.RobotoTextView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class Tips5Fragment extends Fragment {
	private int mTraining;

	public static Tips5Fragment newInstance(int training) {
		Tips5Fragment f = new Tips5Fragment();
		Bundle args = new Bundle();
		args.putInt("training", training);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTraining = getArguments().getInt("training");
		View view = inflater.inflate(R.layout.tips5, container, false);

		RobotoTextView textViewTip = (RobotoTextView) view.findViewById(R.id.textViewTip);
		textViewTip.setText(Utils.isTrainingForTime(mTraining) ? R.string.tip5_time : R.string.tip5);

		view.findViewById(R.id.btnStartTest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});

		Utils.scaleViewAndChildren(view);

		return view;
	}
}
