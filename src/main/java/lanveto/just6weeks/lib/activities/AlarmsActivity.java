/*
 * Shows one reminder row per weekday for the training passed in the intent, and keeps each row in
 * step with the database and with scheduled notifications. onCreate loads the training's alarms,
 * creating seven defaults on first use, and inflates seven rows. onResume orders the alarms from
 * the locale's first day of week and binds each row. Views are linked through tags: the time
 * button points to the time text, the time text to the checkbox, and the checkbox to its index in
 * mSortedAlarms. Checkbox and time-picker changes write the Alarm back through RecordsDBHelper and
 * then set or cancel its notification.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.db.Alarm;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.logic.NotificationService;
import lanveto.just6weeks.lib.logic.Utils;

import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reminder settings page
 */
@SuppressWarnings("NullableProblems")
public class AlarmsActivity extends AppCompatActivity {

    /**
     * Training index from the intent extra; it keys every database and NotificationService call.
     */
    private int mTraining;
    private RecordsDBHelper mDbHelper;
    /**
     * Alarms as loaded; the sort expects the list index to equal the day index 0..6 and the list
     * to hold seven entries.
     */
    private List<Alarm> mAlarms;
    /**
     * Holds the same Alarm objects as mAlarms, reordered for display, so an edit through either
     * list changes the same alarm. Row tags index into this list.
     */
    private List<Alarm> mSortedAlarms;
    private LinearLayout mLayoutAlarms;
    /**
     * False while onResume binds rows, so the setChecked calls made there fire no saves or
     * rescheduling.
     */
    private boolean isCheckBoxEnabled;

    /**
     * Create and initialize the page
     *
     * @param savedInstanceState saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras; Bundle.getInt returns 0 if the training key is absent.
        mTraining = this.getIntent().getExtras().getInt("training");

        Utils.setTheme(this, mTraining);

        setContentView(R.layout.alarms);
        Utils.scaleViewAndChildren(this);

        setTitle(getString(R.string.reminders));

        mDbHelper = new RecordsDBHelper(this);
        // Opened here and closed in onDestroy; every listener below uses this helper.
        mDbHelper.open();

        initAlarms();

        createAlarmItems();
    }

    /**
     * Fills mAlarms from stored rows. On first use it creates seven new alarms for day indexes 0
     * to 6 and inserts each one, so the next visit reads them back.
     */
    private void initAlarms() {
        Cursor cursor = mDbHelper.selectAlarmsByTraning(mTraining);
        mAlarms = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Alarm alarm = new Alarm();
                alarm.setDayOFWeek(cursor.getInt(cursor.getColumnIndex("alarm_day_of_week")));
                alarm.setHour(cursor.getInt(cursor.getColumnIndex("alarm_hour")));
                alarm.setMinute(cursor.getInt(cursor.getColumnIndex("alarm_minute")));
                alarm.setEnableAsInteger(cursor.getInt(cursor.getColumnIndex("alarm_enable")));

                mAlarms.add(alarm);
            } while (cursor.moveToNext());
        } else {
            for (int i = 0; i < 7; i++) {
                Alarm alarm = new Alarm();
                alarm.setDayOFWeek(i);
                mAlarms.add(alarm);
                mDbHelper.createAlarm(mTraining, alarm);
            }
        }
        cursor.close();
    }

    /**
     * Inflates exactly seven rows and only attaches listeners. Labels, checked state and tags are
     * bound later in onResume, and both listeners rely on those tags.
     */
    private void createAlarmItems() {
        LayoutInflater inflater = getLayoutInflater();
        mLayoutAlarms = (LinearLayout) findViewById(R.id.layoutAlarms);

        for (int i = 0; i < 7; i++) {
            View alarmItem = inflater.inflate(R.layout.alarm_item, mLayoutAlarms, false);
            Utils.scaleViewAndChildren(alarmItem);

            CheckBox checkBoxEnable = (CheckBox) alarmItem.findViewById(R.id.checkBoxEnable);
            checkBoxEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ignores the programmatic changes made while onResume binds rows.
                    if (isCheckBoxEnabled) {
                        // The tag is the row position set in onResume, so it indexes mSortedAlarms
                        // and not mAlarms.
                        int index = (Integer) buttonView.getTag();
                        Alarm alarm = mSortedAlarms.get(index);
                        alarm.setEnable(isChecked);
                        mDbHelper.updateAlarm(mTraining, alarm);

                        if (isChecked) {
                            NotificationService.setAlarm(AlarmsActivity.this, mTraining, alarm);
                        } else {
                            // Cancellation is keyed by training and day index, not by the Alarm
                            // object.
                            NotificationService.cancelAlarm(AlarmsActivity.this, mTraining, alarm.getDayOFWeek());
                        }
                    }
                }
            });

            LinearLayout btnTime = (LinearLayout) alarmItem.findViewById(R.id.btnTime);
            btnTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks the tag chain set in onResume: the button tag gives the time text,
                    // whose tag gives the checkbox, whose tag gives the row index.
                    TextView textTime = (TextView) v.getTag();
                    final CheckBox checkBoxEnable = (CheckBox) textTime.getTag();
                    final Alarm alarm = mSortedAlarms.get((Integer) checkBoxEnable.getTag());

                    TimePickerDialog timePickerDialog = new TimePickerDialog(AlarmsActivity.this,
                            R.style.AppCompatAlertDialogStyle,
                            new TimePickerDialog.OnTimeSetListener() {

                                // Hour and minute are set before setChecked(true), so for an
                                // unchecked row the change listener saves and schedules the new
                                // time. For a row that is already checked, setChecked fires no
                                // change, which is why setAlarm is called directly first.
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    alarm.setHour(hourOfDay);
                                    alarm.setMinute(minute);

                                    if (checkBoxEnable.isChecked()) {
                                        NotificationService.setAlarm(AlarmsActivity.this, mTraining, alarm);
                                    }
                                    checkBoxEnable.setChecked(true);

                                    textTime.setText(Utils.getTimeInSystemFormat(AlarmsActivity.this, alarm.getHour(), alarm.getMinute()));
                                    // Saves the new time in both cases.
                                    mDbHelper.updateAlarm(mTraining, alarm);
                                }
                            }, alarm.getHour(), alarm.getMinute(), DateFormat.is24HourFormat(AlarmsActivity.this));

                    timePickerDialog.show();
                }
            });

            mLayoutAlarms.addView(alarmItem);
        }
    }

    /**
     * Rotates mAlarms so the list starts at the locale's first day of week. Calendar numbers days
     * from 1, so a firstDayOfWeek of 2 gives i = 1..7 and indexes 1,2,3,4,5,6,0, moving day index
     * 0 to the end; a firstDayOfWeek of 1 leaves the order unchanged.
     */
    @SuppressWarnings("ConstantConditions")
    private void sortAlarmsByFirstDayOFWeek() {
        int firstDayOFWeek = Calendar.getInstance().getFirstDayOfWeek();
        mSortedAlarms = new ArrayList<>();
        for (int i = (firstDayOFWeek - 1); i < (firstDayOFWeek - 1 + 7); i++) {
            mSortedAlarms.add(mAlarms.get(i % 7));
        }
    }

    /**
     * Called just before user can interact with the page
     */
    @Override
    protected void onResume() {
        // The guard is lowered before the setChecked calls below and raised only after every row
        // is bound.
        isCheckBoxEnabled = false;
        // Sorted again on each resume, so a changed first day of week shows when the page returns.
        sortAlarmsByFirstDayOFWeek();

        for (int i = 0; i < mLayoutAlarms.getChildCount(); i++) {
            View alarmItem = mLayoutAlarms.getChildAt(i);

            CheckBox checkBoxEnable = (CheckBox) alarmItem.findViewById(R.id.checkBoxEnable);
            // The row position doubles as the index into mSortedAlarms for both listeners.
            checkBoxEnable.setTag(i);
            // The day name comes from the alarm's own day index, not from the row position.
            checkBoxEnable.setText(getResources().getStringArray(R.array.days_of_the_week)[mSortedAlarms.get(i).getDayOFWeek()]);
            checkBoxEnable.setChecked(mSortedAlarms.get(i).isEnable());

            TextView textTime = (TextView) alarmItem.findViewById(R.id.textTime);
            textTime.setTag(checkBoxEnable);
            textTime.setText(Utils.getTimeInSystemFormat(this, mSortedAlarms.get(i).getHour(), mSortedAlarms.get(i).getMinute()));

            LinearLayout btnTime = (LinearLayout) alarmItem.findViewById(R.id.btnTime);
            btnTime.setTag(textTime);

            // The background is taken from the current theme's bg_list_item attribute.
            btnTime.setBackgroundResource(Utils.getThemeAttrValue(this, R.attr.bg_list_item));
        }

        isCheckBoxEnabled = true;
        super.onResume();
    }

    /**
     * Called right before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }

}
