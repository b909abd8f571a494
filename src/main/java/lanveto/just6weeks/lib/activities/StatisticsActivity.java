/*
 * Shows the saved records of one training, picked by the "training" intent extra, either as a line
 * chart of total reps per record or as a list, and two radio buttons switch between them. onCreate
 * opens the database helper and calls refresh, which loads the records through initStatistics,
 * builds a new list adapter and swaps in a new chart from getView. Delete mode is toggled from the
 * options menu. It forces the list, shows delete icons, and makes a tap open a dialog that deletes
 * the record by id and refreshes. The current view and delete mode are saved as a code 0, 1 or 2
 * and applied again when the activity is recreated.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.db.TrainingRecord;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.Utils;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class StatisticsActivity extends AppCompatActivity {

	/**
	 * Controls whether the delete menu item is shown; every change is followed by
	 * invalidateOptionsMenu so that onCreateOptionsMenu runs again.
	 */
	private boolean zeroRecords = true;
	private int mTraining;
	
	private RadioButton mBtnChart;
	private RadioButton mBtnList;
	private ListView mListView;
	
	private StatisticsAdapter mAdapter;
	private ArrayList<TrainingRecord> mTrainingRecords;
	
	/**
	 * When true, list rows show delete icons and a tap opens the delete dialog; changeDeleteMode
	 * keeps the adapter in step with it.
	 */
	private boolean mDeleteMode;
	private boolean chartViewLoaded; // true once the chart view has been added to the layout
	
	private RecordsDBHelper mDBHelper;
	/**
	 * Replaced on every refresh that finds records and null before the first one, so code that
	 * touches it checks chartViewLoaded first.
	 */
	private View mChartView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		// Read before anything else because the theme, the colors and the database query all
		// depend on it.
		mTraining = bundle.getInt("training");
		Utils.setTheme(this, mTraining);
		setContentView(R.layout.statistics);
	    getSupportActionBar().setElevation(0);
		Utils.scaleViewAndChildren(this);
		
		setTitle(R.string.statistics);
		
		mBtnChart = (RadioButton) findViewById(R.id.btnChart);
		mBtnList = (RadioButton) findViewById(R.id.btnList);
		mListView = (ListView) findViewById(R.id.listView);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDeleteMode) {
					showDeleteDialog(position);
				}
			}
		});
		
		mBtnChart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener runs on both checking and unchecking, so this one callback handles
				// the switch in either direction; the chart may not exist yet.
				mListView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				if (chartViewLoaded)
					mChartView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				
				if (isChecked) {
					// Showing the chart always leaves delete mode, so a later return to the list
					// starts in normal mode.
					changeDeleteMode(false);
					mBtnChart.setTextColor(Utils.getMainColor(StatisticsActivity.this, mTraining));
					mBtnList.setTextColor(Color.WHITE);
				} else {
					mBtnChart.setTextColor(Color.WHITE);
					mBtnList.setTextColor(Utils.getMainColor(StatisticsActivity.this, mTraining));
				}
			}
		});
		
		mDBHelper = new RecordsDBHelper(this);
		mDBHelper.open();
		// refresh needs the helper open and fills mTrainingRecords, which the size check below
		// reads.
		refresh();
		
		// show chart (or list, depending on what button was already pressed)
		// but make sure that we have any training records
		if (mTrainingRecords.size() > 0) {
			// Checking the chart button runs the listener above, which shows the chart and hides
			// the list.
			mBtnChart.setChecked(true);
			zeroRecords = false;
			invalidateOptionsMenu();
			// on rotate
			if (savedInstanceState != null) {
				// Code written by onSaveInstanceState: 0 keeps the chart just selected, 1 shows
				// the list, 2 also turns on delete mode.
				int selectedButton = savedInstanceState.getInt("statistics_button");
				switch (selectedButton) {
				case 1 :  // list
					mListView.setVisibility(View.VISIBLE);
					if (chartViewLoaded)
						mChartView.setVisibility(View.GONE);
					break;
				case 2 :  // list, delete mode
					// Delete mode is set before the list button is checked; only the chart-checked
					// branch of the listener clears it, so it stays on.
					changeDeleteMode(true);
					mBtnList.setChecked(true);
					break;
				}
			}
		} else {  // show text "No records"
			zeroRecords = true;
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_statistics, menu );

		MenuItem item = menu.findItem(R.id.deleteItem);
		// The item is hidden when there is nothing to delete.
		item.setVisible(!zeroRecords);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean succeed = true;
		
		if (item.getItemId() == R.id.deleteItem) {
			// Toggles delete mode and always switches to the list, so turning the mode off also
			// leaves the list on screen.
			changeDeleteMode(!mDeleteMode);
			mBtnList.setChecked(true);
		} else {
			succeed = super.onOptionsItemSelected(item);
		}
		
		return succeed;  
	}
	
	private void changeDeleteMode(boolean deleteMode) {
		mDeleteMode = deleteMode;
		// mAdapter is null until a refresh finds records; refresh passes mDeleteMode to each new
		// adapter itself.
		if (mAdapter != null) {
			mAdapter.setDeleteMode(mDeleteMode);
			mAdapter.notifyDataSetChanged();
		}
		
		// A visible selector highlights tapped rows only in delete mode, the only mode where a tap
		// does anything.
		if (mDeleteMode)
			mListView.setSelector(Utils.getThemeAttrValue(this, R.attr.bg_list_item));
		else
			mListView.setSelector(android.R.color.transparent);	
	}
	
	private void showDeleteDialog(final int position) {
		AlertDialog.Builder clearStatisticsBuilder = new AlertDialog.Builder(StatisticsActivity.this);
		// position indexes mTrainingRecords, the same list that backs the adapter, so the title
		// names the tapped row.
		clearStatisticsBuilder.setTitle(Utils.getWeekNDayString(StatisticsActivity.this, mTrainingRecords.get(position).getDay()));
		clearStatisticsBuilder.setMessage(R.string.delete_statistics_record_question);
		clearStatisticsBuilder
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The record is looked up when Yes is pressed, from the list as it is at that
				// moment.
				TrainingRecord trainingRecord = mTrainingRecords.get(position);
				mDBHelper.deleteTrainingRecordById(trainingRecord.getId());
				// Reloads from the database and rebuilds both views; if the last record was
				// deleted, it shows the "No records" text and hides the delete item.
				refresh();
			}
		})
		.setNegativeButton(R.string.no, null)
		.show();
	}
	
	/**
	 * Rebuilds everything from scratch: a new adapter each call, and the old chart is removed from
	 * layoutCharts before the new one is added, so the layout holds only one chart.
	 */
	private void refresh() {
		initStatistics();
		
		if (mTrainingRecords.size() > 0) {
			findViewById(R.id.textNoRecords).setVisibility(View.GONE);
			findViewById(R.id.layoutStatistics).setVisibility(View.VISIBLE);
			mAdapter = new StatisticsAdapter(this, mTrainingRecords, mTraining);
			mAdapter.setDeleteMode(mDeleteMode);
			mListView.setAdapter(mAdapter);
			LinearLayout layout = (LinearLayout) findViewById(R.id.layoutCharts);
			
			if(mChartView != null) {
				layout.removeView(mChartView);
				chartViewLoaded = false;
			}

			mChartView = getView();
			mChartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// The new chart follows the selected button, so a refresh does not change which view
			// is visible.
			mChartView.setVisibility(!mBtnChart.isChecked() ? View.GONE : View.VISIBLE);
			layout.addView(mChartView);
			chartViewLoaded = true;
		} else {
			zeroRecords = true;
			invalidateOptionsMenu();
			findViewById(R.id.textNoRecords).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutStatistics).setVisibility(View.GONE);
		}
	}
	
	private void initStatistics() {
		// Builds a fresh list from the cursor rows in query order, reading columns by name; an
		// empty cursor gives an empty list.
		Cursor whole = mDBHelper.selectTrainingRecordsByTraning(mTraining);
			
		mTrainingRecords = new ArrayList<TrainingRecord>();

		if (whole.moveToFirst()) {
			do {
				TrainingRecord r = new TrainingRecord();
				r.setId(whole.getInt(whole.getColumnIndex("_id")));
				r.setDateString(whole.getString(whole.getColumnIndex("statistics_date")));
				r.setDay(whole.getInt(whole.getColumnIndex("statistics_day")));
				r.setSets(whole.getString(whole.getColumnIndex("statistics_sets")));
				mTrainingRecords.add(r);
			} while (whole.moveToNext());
		}
		// The cursor is closed once every row has been copied into TrainingRecord objects.
		whole.close();
	}
	
	/**
	 * Builds a line chart of total reps with one point per record, at x positions 1 to n.
	 */
	public View getView() {
		TimeSeries series = new TimeSeries(getString(R.string.reps_count));
		
		for (int i = 0; i < mTrainingRecords.size(); i++) {
			// Records are taken from the end of the list, so with three records the one at index 2
			// becomes x=1 and the one at index 0 becomes x=3.
			int totalReps = Utils.getTotalReps(mTrainingRecords.get(mTrainingRecords.size() - 1 - i).getSets());
			series.add(i + 1, totalReps);
		}
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);
		
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(getResources().getColor(Utils.getThemeAttrValue(this, R.attr.main_color)));
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		// The cast truncates before the value is stored as a float, so a scale of 1.5 gives 1.8,
		// which becomes 1.
		float width = (int)(Global.getScale() * 1.2f);
		renderer.setLineWidth(width);
		
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		multipleRenderer.addSeriesRenderer(renderer);
		
		multipleRenderer.setShowGrid(true);
		
		multipleRenderer.setXAxisMin(0);
		// The x axis spans at least 0 to 4, so one or two points are not pushed to the edge; with
		// 5 records it runs from 0 to 6.
		multipleRenderer.setXAxisMax(series.getMaxX() < 3 ? 4 : series.getMaxX() + 1);
		multipleRenderer.setYAxisMin(0);
		// Headroom above the top point is the smaller of the lowest total and 50: totals of 20 to
		// 80 give a maximum of 100, and totals of 60 to 200 give 250.
		multipleRenderer.setYAxisMax(series.getMaxY() + (series.getMinY() < 50 ? series.getMinY() : 50));
		multipleRenderer.setXTitle(getString(R.string.day));
		multipleRenderer.setAntialiasing(true);
		
		int margin = (int)(15 * Global.getScale());
		multipleRenderer.setMargins(new int[] {margin, margin, margin, margin});
		
		multipleRenderer.setApplyBackgroundColor(true);
		// Alpha 0 makes the margins and background transparent, so the activity background shows
		// through.
		multipleRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
		multipleRenderer.setBackgroundColor( Color.argb(0, 1, 1, 1));
		float textSize = (int)(12 * Global.getScale());
		multipleRenderer.setLabelsTextSize(textSize);
		int legendHeight = (int)(30 * Global.getScale());
		multipleRenderer.setLegendHeight(legendHeight);
		multipleRenderer.setLegendTextSize(textSize);
		multipleRenderer.setAxisTitleTextSize(textSize);
		multipleRenderer.setShowLegend(false);
		
		GraphicalView graphicalView = ChartFactory.getLineChartView(this, dataset, multipleRenderer);
		
		// consume all touch events on the chart
		graphicalView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
		
		return graphicalView;
	}
	
	@Override
	protected void onDestroy() {
		// Closes the helper that onCreate opened.
		mDBHelper.close();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("training", mTraining);
		int selectedButton = 0; // 0 - chart, 1 - list, 2 - list, delete mode
		if (mBtnList.isChecked()) {
			selectedButton = 1;
			if (mDeleteMode)
				selectedButton = 2;
		}
		outState.putInt("statistics_button", selectedButton);	
		
		super.onSaveInstanceState(outState);
	}
}
