/*
 * Builds the settings screen for one training program and carries out what its rows ask for:
 * opening reminders, resetting to a chosen day, clearing statistics or all data, exporting and
 * importing to storage, and, in the lite build, redeeming a promo code or restoring purchases
 * through the Batch unlock library. The program id comes from the launching intent and is passed
 * to every Global, Utils, ExportImport and database call. Slow work runs on a background thread or
 * a library callback and reports back through three Handler fields. A single shared ProgressDialog
 * field is shown before each slow action and dismissed through mHandlerProgress when it ends.
 */
package lanveto.just6weeks.lib.activities;

import lanveto.just6weeks.lib.R;
import lanveto.just6weeks.lib.db.RecordsDBHelper;
import lanveto.just6weeks.lib.logic.ExportImport;
import lanveto.just6weeks.lib.logic.Global;
import lanveto.just6weeks.lib.logic.NotificationService;
import lanveto.just6weeks.lib.logic.Utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Program id read from the "training" intent extra; it selects the theme, the dialog texts and
     * the data every action works on.
     */
    private int mTraining;
    private LinearLayout mButtonsLayout;
    /**
     * Shared by export, import, promo code and restore; each action replaces it, and
     * mHandlerProgress dismisses whichever dialog it refers to at that moment.
     */
    private ProgressDialog mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is used without a null check, so the activity must be started with a
        // "training" extra.
        mTraining = getIntent().getExtras().getInt("training");
        Utils.setTheme(this, mTraining);
        setContentView(R.layout.settings);
        Utils.scaleViewAndChildren(this);

        setTitle(getString(R.string.settings));

        mButtonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);

        // Rows appear in the order of these calls, so import always sits right after export, and
        // the lite build adds promo code and restore purchases after it.
        addButton(R.id.btnReminders, R.drawable.reminders, R.string.reminders);
        addButton(R.id.btnResetToDay, R.drawable.calendar, R.string.reset_to_day);
        addButton(R.id.btnClearStatistics, R.drawable.clear_statistics, R.string.clear_statistics);
        addButton(R.id.btnResetAllData, R.drawable.trash, R.string.reset_all_data);
        addButton(R.id.btnExportData, R.drawable.ic_export, R.string.export_to_sd);
        if (Utils.isLiteVersion(this)) {
            addButton(R.id.btnImportData, R.drawable.ic_import, R.string.import_from_sd);
            addButton(R.id.btnPromoCode, R.drawable.edit, R.string.promocode);
            addButton(R.id.btnRestorePurchases, R.drawable.creditcard, R.string.restore_purchases);
        } else {
            addButton(R.id.btnImportData, R.drawable.ic_import, R.string.import_from_sd);
        }
    }

    /**
     * Inflates one row template, turns it into a clickable button and appends it to
     * mButtonsLayout; calling it twice with the same id would give two rows routed to the same
     * branch of onClick.
     */
    private void addButton(int btnResId, int imageResId, int textResId) {
        LayoutInflater inflater = getLayoutInflater();
        // attachToRoot is false so the root's layout params apply without adding the row yet;
        // addView at the end adds it once.
        View view = inflater.inflate(R.layout.table_view_item, mButtonsLayout, false);
        Utils.scaleViewAndChildren(view);

        LinearLayout button = (LinearLayout) view.findViewById(R.id.button);
        // The template's generic id is replaced with the action id, which is what onClick compares
        // against to choose the branch.
        button.setId(btnResId);
        button.setBackgroundResource(Utils.getThemeAttrValue(this, R.attr.bg_list_item));
        button.setOnClickListener(this);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(imageResId);

        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(textResId);

        mButtonsLayout.addView(view);
    }

    @Override
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        // Reminders
        if (v.getId() == R.id.btnReminders) {
            // Forwards the program id so the reminders screen works on the same training.
            Intent intentAlarms = new Intent(this, AlarmsActivity.class);
            intentAlarms.putExtra("training", mTraining);
            startActivity(intentAlarms);
        }
         // Reset To Day
        else if (v.getId() == R.id.btnResetToDay) {
            resetToDay();
        }
        // Clear statistics
        else if (v.getId() == R.id.btnClearStatistics) {
            AlertDialog.Builder clearStatisticsBuilder = new AlertDialog.Builder(this);
            clearStatisticsBuilder.setIcon(R.drawable.clear_statistics);
            clearStatisticsBuilder.setTitle(R.string.clear_statistics_title);
            clearStatisticsBuilder.setMessage(String.format(getString(R.string.clear_statistics_message), Global.getTrainingTitle(this, mTraining)));
            clearStatisticsBuilder.setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the statistics records of this program are deleted; alarms and
                            // progress are left as they are.
                            clearStatistics();
                        }
                    }).setNegativeButton(R.string.no, null).show();
        }
        // Reset all data
        else if (v.getId() == R.id.btnResetAllData) {
            AlertDialog.Builder resetAllDataBuilder = new AlertDialog.Builder(this);
            resetAllDataBuilder.setIcon(R.drawable.trash);
            resetAllDataBuilder.setTitle(R.string.reset_all_data_title);
            resetAllDataBuilder.setMessage(String.format(getString(R.string.reset_all_data_message), Global.getTrainingTitle(this, mTraining)));
            resetAllDataBuilder.setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Order of the wipe: program progress through Global first, then
                            // statistics records, then alarms, both scheduled and stored.
                            Global.resetData(SettingsActivity.this, mTraining);
                            clearStatistics();
                            clearAlarms();
                        }
                    }).setNegativeButton(R.string.no, null).show();
        }
        // Export data to SD card
        else if (v.getId() == R.id.btnExportData) {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage(getString(R.string.please_wait));
            mProgress.show();

            // Export runs off the UI thread; results come back through handlers, because dialogs
            // must be shown on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    ExportImport.ReturnType returnType = ExportImport.ReturnType.OK;

                    // Each step runs only while the previous ones returned OK, so the first
                    // failure skips the remaining exports and is the result reported.
                    if (returnType == ExportImport.ReturnType.OK)
                        returnType = ExportImport.exportStatisticsForTraining(SettingsActivity.this, mTraining);

                    if (returnType == ExportImport.ReturnType.OK)
                        returnType = ExportImport.exportAlarmsForTraining(SettingsActivity.this, mTraining);

                    if (returnType == ExportImport.ReturnType.OK)
                        returnType = ExportImport.exportSettingsForTraining(mTraining);

                    // The progress dialog is dismissed in every case before any result dialog is
                    // queued.
                    mHandlerProgress.sendEmptyMessage(0);

                    switch (returnType) {
                        case OK:
                            mHandlerExportShowDialog.sendEmptyMessage(0);
                            break;
                        case Failed:
                            mHandlerExportShowDialog.sendEmptyMessage(1);
                            break;
                        case FailedVersion:
                            // A FailedVersion result sends no message, so the progress dialog
                            // closes and no result dialog appears.
                            break;
                    }
                }
            }).start();
        }
        // Import data from SD card
        else if (v.getId() == R.id.btnImportData) {
            // Item index 0, 1 and 2 in this array matches importChecked and the step guards below.
            final CharSequence[] importChoiceItems = {getString(R.string.import_statistics), getString(R.string.import_alarms), getString(R.string.import_progress)};
            // Mirrors the separate all-true array given to setMultiChoiceItems; the listener keeps
            // it in sync, so it must start with the same values.
            final boolean[] importChecked = new boolean[]{true, true, true};

            AlertDialog.Builder importBuilder = new AlertDialog.Builder(this);
            importBuilder.setTitle(R.string.import_title);
            importBuilder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mProgress = new ProgressDialog(SettingsActivity.this);
                            mProgress.setMessage(getString(R.string.please_wait));
                            mProgress.show();

                            new Thread(new Runnable() {
                                public void run() {
                                    ExportImport.ReturnType returnType = ExportImport.ReturnType.OK;

                                    // An unchecked step is skipped but does not stop the chain; if
                                    // all three are unchecked returnType stays OK and the success
                                    // dialog is shown.
                                    if (returnType == ExportImport.ReturnType.OK && importChecked[0])
                                        returnType = ExportImport.importStatisticsForTraining(SettingsActivity.this, mTraining);

                                    if (returnType == ExportImport.ReturnType.OK && importChecked[1])
                                        returnType = ExportImport.importAlarmsForTraining(SettingsActivity.this, mTraining);

                                    if (returnType == ExportImport.ReturnType.OK && importChecked[2])
                                        returnType = ExportImport.importSettingsForTraining(SettingsActivity.this, mTraining);

                                    mHandlerProgress.sendEmptyMessage(0);

                                    // what values 0, 1 and 2 map to success, failure and
                                    // version-mismatch dialogs in mHandlerImportShowDialog.
                                    switch (returnType) {
                                        case OK:
                                            mHandlerImportShowDialog.sendEmptyMessage(0);
                                            break;
                                        case Failed:
                                            mHandlerImportShowDialog.sendEmptyMessage(1);
                                            break;
                                        case FailedVersion:
                                            mHandlerImportShowDialog.sendEmptyMessage(2);
                                            break;
                                    }
                                }
                            }).start();
                        }
                    })
                    .setMultiChoiceItems(importChoiceItems, new boolean[]{true, true, true},
                            new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    importChecked[which] = isChecked;
                                }
                            }).show();
        }
        // Promo code
        else if (v.getId() == R.id.btnPromoCode) {
            LayoutInflater promoInflater = getLayoutInflater();
            // Inflated with a null parent because the view goes into an AlertDialog; this is why
            // InflateParams is suppressed on onClick.
            LinearLayout promoView = (LinearLayout) promoInflater.inflate(R.layout.promocode, null);
            final EditText promoEditText = (EditText) promoView.findViewById(R.id.editTextPromocode);
            Utils.scaleViewAndChildren(promoEditText);

            AlertDialog.Builder promoDialog = new AlertDialog.Builder(this);
            promoDialog.setTitle(R.string.promocode);
            promoDialog.setView(promoView);
            promoDialog.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String code = promoEditText.getText().toString();
                            // Surrounding whitespace is trimmed before the code is redeemed; an
                            // empty entry is still sent.
                            onBatchCodeEntered(code.trim());
                        }
                    });
            promoDialog.setNegativeButton(R.string.cancel, null);
            promoDialog.show();
        }
        // Restore purchases
        else if (v.getId() == R.id.btnRestorePurchases) {
            onBatchRestore();
        }
    }

    /**
     * Offers one entry per training day, including demo days, with the current day preselected,
     * and moves the program to the day tapped.
     */
    private void resetToDay() {
        // Select the day after which need to reset
        ArrayList<String> weekNDays = new ArrayList<>();
        // Index i becomes item i, so the tapped item is the day index passed to Utils.resetToDay;
        // with 18 days the items are 0 to 17.
        for (int i = 0; i < Global.getTrainingDaysIncludeDemo(mTraining); i++)
            weekNDays.add(Utils.getWeekNDayString(this, i));

        final CharSequence[] weekNDaysItems = weekNDays.toArray(new CharSequence[weekNDays.size()]);

        AlertDialog.Builder resetToDayBuilder = new AlertDialog.Builder(this);
        resetToDayBuilder.setTitle(R.string.select_day);
        resetToDayBuilder.setSingleChoiceItems(weekNDaysItems, Global.getDay(mTraining), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Records the current day before resetting, since Global.getDay would return the
                // new day once resetToDay has run.
                Utils.createTrainingRecord(SettingsActivity.this, mTraining, Global.getDay(mTraining));
                Utils.resetToDay(SettingsActivity.this, mTraining, item);
                // The flag is set only when jumping back to the first item of a program that has
                // no pending test.
                if (item == 0 && !Global.getNeedTest(mTraining)) {
                    Global.setDayReseted(SettingsActivity.this, mTraining, true);
                }
                dialog.cancel();
                Toast.makeText(getApplicationContext(), R.string.selected_day_message, Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    /**
     * Opens a helper, deletes this program's records and closes it; a fresh helper is made on each
     * call.
     */
    private void clearStatistics() {
        RecordsDBHelper dbHelper = new RecordsDBHelper(this);
        dbHelper.open();
        dbHelper.deleteTrainingRecords(mTraining);
        dbHelper.close();
    }

    private void clearAlarms() {
        // Cancels scheduled alarm slots 0 through 6 for this program before deleting the stored
        // alarm rows.
        for (int i = 0; i < 7; i++) { // Cancel all alarms
            NotificationService.cancelAlarm(this, mTraining, i);
        }

        RecordsDBHelper dbHelper = new RecordsDBHelper(this); // Clear DB
        dbHelper.open();
        dbHelper.clearAlarms(mTraining);
        dbHelper.close();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key the intent uses; onCreate reads only the intent extras.
        outState.putInt("training", mTraining);
        super.onSaveInstanceState(outState);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it; these field
     * initializers run when the activity is built on the main thread, so handleMessage runs there.
     */
    private Handler mHandlerProgress = new Handler() {
        public void handleMessage(Message msg) {
            // Assumes mProgress was set by the action that sent the message; with no such action
            // it would be null.
            mProgress.dismiss();
        }
    };

    private Handler mHandlerExportShowDialog = new Handler() {
        public void handleMessage(Message msg) {
            // 0 means success and 1 means failure; any other value shows nothing.
            switch (msg.what) {
                case 0:
                    ExportImport.showExportSuccefulDialog(SettingsActivity.this);
                    break;
                case 1:
                    ExportImport.showExportFailedDialog(SettingsActivity.this);
                    break;
            }
        }
    };

    private Handler mHandlerImportShowDialog = new Handler() {
        public void handleMessage(Message msg) {
            // 0 success, 1 failure, 2 backup version not accepted; other values are ignored.
            switch (msg.what) {
                case 0:
                    ExportImport.showImportSuccefulDialog(SettingsActivity.this);
                    break;
                case 1:
                    ExportImport.showImportFailedDialog(SettingsActivity.this);
                    break;
                case 2:
                    ExportImport.showImportFailedVersionDialog(SettingsActivity.this);
                    break;
            }
        }
    };

    /**
     * Shows progress, then asks the unlock library to redeem the code; both callbacks dismiss the
     * progress dialog before showing their alert.
     */
    private void onBatchCodeEntered(String code) {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.please_wait));
        mProgress.show();

        Batch.Unlock.redeemCode(code, new BatchCodeListener() {

            @Override
            public void onRedeemCodeSuccess(String code, Offer offer) {
                mHandlerProgress.sendEmptyMessage(0);

                // Only a feature referenced "UNLOCK_PRO" unlocks all programs; an offer without it
                // closes the progress dialog and shows no message.
                for (Feature feature : offer.getFeatures()) {
                    if (feature.getReference().equals("UNLOCK_PRO")) {
                        Global.setPurchasedAllPrograms(SettingsActivity.this);
                        // The offer reference only chooses which confirmation text is shown; the
                        // unlock is the same.
                        if (offer.getOfferReference().equals("APPGRATIS"))
                            Utils.showAlert(SettingsActivity.this, R.string.promocode_unlock_pro_complete_appgratis);
                        else
                            Utils.showAlert(SettingsActivity.this, R.string.promocode_unlock_pro_complete);
                    }
                }
            }

            @Override
            public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo infos) {
                mHandlerProgress.sendEmptyMessage(0);
                Utils.showAlert(SettingsActivity.this, R.string.promocode_not_found);
            }

        });
    }

    /**
     * Asks the unlock library for previous purchases and unlocks all programs if an "UNLOCK_PRO"
     * feature is among them.
     */
    private void onBatchRestore() {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.please_wait));
        mProgress.show();

        Batch.Unlock.restore(new BatchRestoreListener() {
            @Override
            public void onRestoreSucceed(List<Feature> features) {
                mHandlerProgress.sendEmptyMessage(0);

                // Any non-empty list shows the completion message, even when no feature is
                // "UNLOCK_PRO" and nothing was unlocked.
                if (!features.isEmpty()) {
                    for (Feature feature : features) {
                        if (feature.getReference().equals("UNLOCK_PRO")) {
                            Global.setPurchasedAllPrograms(SettingsActivity.this);
                        }
                    }
                    Utils.showAlert(SettingsActivity.this, R.string.restore_purchases_complete);
                } else {
                    Utils.showAlert(SettingsActivity.this, R.string.restore_purchases_not_found);
                }
            }

            @Override
            public void onRestoreFailed(FailReason reason) {
                mHandlerProgress.sendEmptyMessage(0);
                // A failed restore shows the same message as an empty result, so the user cannot
                // tell the two apart.
                Utils.showAlert(SettingsActivity.this, R.string.restore_purchases_not_found);
            }
        });
    }
}
