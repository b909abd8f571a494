/*
 * Binds each TrainingRecord to a training_record_item row. A row shows the date and time in the
 * device's formats, the week and day label, and the total and sets. Timed trainings show these as
 * times and other trainings as rep counts. A delete icon appears only in delete mode. Rows are
 * reused through convertView.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.db.TrainingRecord;
import lanveto.just6weeks.lib.logic.Utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class StatisticsAdapter extends ArrayAdapter<TrainingRecord> {

	private Context mContext;
	private List<TrainingRecord> mRecords;
	private int mTraining;
	/**
	 * Set through setDeleteMode; rows change only after the owner calls notifyDataSetChanged.
	 */
	private boolean mDeleteMode;
	
	public StatisticsAdapter(Context context, List<TrainingRecord> records, int training) {
		super(context, 0, records);
		mContext = context;
		mRecords = records;
		mTraining = training;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.training_record_item, parent, false);
			// Scaled only when first inflated, so reused rows are not scaled a second time.
			Utils.scaleViewAndChildren(v);
		}

		// mRecords is the same list given to super, so position stays within the count the adapter
		// reports.
		TrainingRecord r = mRecords.get(position);

		TextView textViewDate = (TextView) v.findViewById(R.id.textViewDate);
		textViewDate.setText(
				DateFormat.getDateFormat(mContext).format(new Date(r.getDate())) + " " + 
                DateFormat.getTimeFormat(mContext).format(new Date(r.getDate())));

		TextView textViewDay = (TextView) v.findViewById(R.id.textViewDay);
		textViewDay.setText(Utils.getWeekNDayString(getContext(), r.getDay()));
		
		TextView textViewTotalReps = (TextView) v.findViewById(R.id.textViewTotalReps);
		TextView textViewSets = (TextView) v.findViewById(R.id.textViewSets);
		// For timed trainings this sum is treated as seconds and formatted as a time.
		int totalReps = Utils.getTotalReps(r.getSets());
		if (Utils.isTrainingForTime(mTraining)) {
			textViewTotalReps.setText(String.format(getContext().getString(R.string.total_time),Utils.getTimeFromSeconds(totalReps)));
			textViewSets.setText(String.format(getContext().getString(R.string.sets), Utils.getSetsTimeString(r.getSets())));
		} else {
			textViewTotalReps.setText(String.format(getContext().getString(R.string.total_reps), totalReps));
			textViewSets.setText(String.format(getContext().getString(R.string.sets), r.getSets()));
		}
		
		ImageView imageDelete = (ImageView) v.findViewById(R.id.imageDelete);
		imageDelete.setVisibility(mDeleteMode ? View.VISIBLE : View.GONE);
		return v;
	}
	
	public void setDeleteMode(boolean mode) {
		mDeleteMode = mode;
	}
}
