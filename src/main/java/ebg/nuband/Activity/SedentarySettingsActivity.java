/*
 * Lets the user configure a sedentary reminder: an on/off switch, a start and end time, the
 * weekdays it applies to, a repeat flag and a reminder interval from 5 to 60 minutes. onCreate
 * finds the views, attaches listeners and then fills the views from stored preferences. Because
 * the listeners come first, restoring checked days already runs through the styling listener. Time
 * edits go through a picker dialog that uses isTimeAfter to reject an end time earlier than the
 * start time. Saving validates the form, checks the device connection through MainDataCallback,
 * writes every value back to preferences and then calls setSedentaryOn, closing the screen only
 * when that returns true.
 */
package ebg.nuband.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.MaterialSpinner;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SedentarySettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    View view;
    Context context;
    TextView tvSpinnerValue, tvStartTime, tvEndTime;
    /**
     * Shared callback obtained with getInstance in initViews; it is used for the connection check,
     * for reading the stored reminder and for sending the settings.
     */
    MainDataCallback myCallback;
    CheckBox chk_repeat;
    MaterialSpinner spinnerReminder;
    RippleView rpvSave;
    /**
     * One toggle per weekday, each stored under its own "sedentary_<day>" boolean key.
     */
    ToggleButton cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday;
    RelativeLayout loStartTime, loEndTime, customSpinner;
    Switch switchSedentary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the container inherited from BaseActivity, so the findViewById calls in
        // initViews can find these views.
        view = LayoutInflater.from(this).inflate(R.layout.activity_sedentary_settings, container);
        showBackArrow(true);
        SetToolbarTitle("Sedentary Settings");
        // Order matters here. initViews assigns the fields that Listeners uses. Listeners must run
        // before loadValuesFromPreference, so that restoring checked days fires ToggleCheckChange
        // and gives them the checked style.
        initViews();
        Listeners();
        loadValuesFromPreference();
        myCallback.ReadSedentory();

    }

    /**
     * Assigns every view field and the callback. The switch and both time rows get their listeners
     * here, and the weekday toggles get theirs in Listeners.
     */
    private void initViews() {
        context = this;
        myCallback = MainDataCallback.getInstance(context);
        loStartTime = (RelativeLayout) findViewById(R.id.loStartTime);
        loEndTime = (RelativeLayout) findViewById(R.id.loEndTime);
        cbSunday = (ToggleButton) findViewById(R.id.tgl_sun);
        cbMonday = (ToggleButton) findViewById(R.id.tgl_mon);
        cbTuesday = (ToggleButton) findViewById(R.id.tgl_tue);
        cbWednesday = (ToggleButton) findViewById(R.id.tgl_wed);
        cbThursday = (ToggleButton) findViewById(R.id.tgl_thu);
        cbFriday = (ToggleButton) findViewById(R.id.tgl_fri);
        cbSaturday = (ToggleButton) findViewById(R.id.tgl_sat);
        chk_repeat = (CheckBox) findViewById(R.id.chk_repeat);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvSpinnerValue = (TextView) findViewById(R.id.tvSpinnerValue);
        switchSedentary = (Switch) findViewById(R.id.switchSedentaryAlarm);
        rpvSave = (RippleView) findViewById(R.id.rpvSave);
        loStartTime.setOnClickListener(this);
        loEndTime.setOnClickListener(this);
        switchSedentary.setOnCheckedChangeListener(this);
        spinnerReminder = (MaterialSpinner) findViewById(R.id.spReminderTime);
        customSpinner = (RelativeLayout) findViewById(R.id.customSpinner);

    }

    public void Listeners() {
        cbSunday.setOnCheckedChangeListener(this);
        cbMonday.setOnCheckedChangeListener(this);
        cbTuesday.setOnCheckedChangeListener(this);
        cbWednesday.setOnCheckedChangeListener(this);
        cbThursday.setOnCheckedChangeListener(this);
        cbFriday.setOnCheckedChangeListener(this);
        cbSaturday.setOnCheckedChangeListener(this);
        setTypeFace(cbSunday);
        setTypeFace(cbMonday);
        setTypeFace(cbTuesday);
        setTypeFace(cbWednesday);
        setTypeFace(cbThursday);
        setTypeFace(cbFriday);
        setTypeFace(cbSaturday);
        // Only the font is set on the repeat box; it has no checked-change listener, so it keeps a
        // single style.
        chk_repeat.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)));

        customSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom row forwards taps to the spinner, so its dropdown opens from anywhere
                // on that layout.
                spinnerReminder.performClick();
            }
        });
        spinnerReminder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the chosen label into the text view. For example, position 3 shows "15
                // Minutes", and position 0 shows the placeholder.
                tvSpinnerValue.setText(spinnerReminder.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rpvSave.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Checks the time range again at save time, because the shown times may come
                // straight from preferences; equal start and end times pass.
                if (!isTimeAfter())
                    Utility.showToast(SedentarySettingsActivity.this, "Please select time greater then start time", Toast.LENGTH_LONG);
                else
                    saveSettings();
            }
        });

    }

    public void setTypeFace(ToggleButton v) {
        v.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)));
    }

    /**
     * Checked days get the peach colour in bold, and unchecked days get black text in the normal
     * style. The same font asset is loaded again on each call.
     */
    public void ToggleCheckChange(CompoundButton view, boolean isChecked) {
        if (isChecked) {

            view.setTextColor(context.getResources().getColor(R.color.colorPeach));
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.BOLD);
        } else {

            view.setTextColor(context.getResources().getColor(R.color.colorBlackText));
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.NORMAL);
        }
    }

    public void loadValuesFromPreference() {

        // Each stored "HH:mm" value is split on ':' and joined again, so the defaults show as
        // "09:00" and "17:00".
        String startHr = AppConfig.preferenceGetString("sedentary_start_time", "09:00").split(":")[0];
        String startMin = AppConfig.preferenceGetString("sedentary_start_time", "09:00").split(":")[1];
        tvStartTime.setText("" + startHr + ":" + startMin);

        String endHr = AppConfig.preferenceGetString("sedentary_end_time", "17:00").split(":")[0];
        String endMin = AppConfig.preferenceGetString("sedentary_end_time", "17:00").split(":")[1];
        tvEndTime.setText("" + endHr + ":" + endMin);

        cbSunday.setChecked(AppConfig.preferenceGetBoolean("sedentary_sunday", false));
        cbMonday.setChecked(AppConfig.preferenceGetBoolean("sedentary_monday", false));
        cbTuesday.setChecked(AppConfig.preferenceGetBoolean("sedentary_tuesday", false));
        cbWednesday.setChecked(AppConfig.preferenceGetBoolean("sedentary_wednesday", false));
        cbThursday.setChecked(AppConfig.preferenceGetBoolean("sedentary_thursday", false));
        cbFriday.setChecked(AppConfig.preferenceGetBoolean("sedentary_friday", false));
        cbSaturday.setChecked(AppConfig.preferenceGetBoolean("sedentary_saturday", false));
        chk_repeat.setChecked(AppConfig.preferenceGetBoolean("sedentary_repeat", false));
        switchSedentary.setChecked(AppConfig.preferenceGetBoolean("sedentary_alarm", true));
        // The flag stays true until a save with the switch on succeeds. Until then, today's day is
        // pre-selected on each load.
        if (AppConfig.preferenceGetBoolean("sedentary_alarm_first_time", true)) {
            setCurrentDayCheckbox();
        }

        // Restoring the switch with setChecked does not pass the isPressed test in
        // onCheckedChanged, so the off state has to be applied to the day toggles here.
        if (!switchSedentary.isChecked())
            refreshDaysProperty();
        List<String> list = new ArrayList<String>();
        list.add("--" + context.getResources().getString(R.string.select) + "--");
        // Index 0 is the placeholder, and index n holds n*5 minutes. The saved position therefore
        // maps to the interval, so position 12 is "60 Minutes".
        for (int i = 5; i <= 60; i += 5) {
            list.add((i) + " Minutes");
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReminder.setAdapter(spinnerArrayAdapter);
        // Restores the spinner by position. The default 0 selects the placeholder, which validate
        // rejects while the switch is on.
        spinnerReminder.setSelection(AppConfig.preferenceGetInteger("sedentary_duration", 0));
    }

    public void saveSettings() {

        if (!validate())
            return;
        // Preferences are written only after this check passes. They are written before
        // setSedentaryOn runs, so they stay saved even when that call returns false and the screen
        // stays open.
        if (myCallback.checkDeviceConnected(context, true)) {
            AppConfig.preferencePutBoolean("sedentary_alarm", switchSedentary.isChecked());
            AppConfig.preferencePutBoolean("sedentary_sunday", cbSunday.isChecked());
            AppConfig.preferencePutBoolean("sedentary_monday", cbMonday.isChecked());
            AppConfig.preferencePutBoolean("sedentary_tuesday", cbTuesday.isChecked());
            AppConfig.preferencePutBoolean("sedentary_wednesday", cbWednesday.isChecked());
            AppConfig.preferencePutBoolean("sedentary_thursday", cbThursday.isChecked());
            AppConfig.preferencePutBoolean("sedentary_friday", cbFriday.isChecked());
            AppConfig.preferencePutBoolean("sedentary_saturday", cbSaturday.isChecked());
            AppConfig.preferencePutBoolean("sedentary_repeat", chk_repeat.isChecked());
            AppConfig.preferencePutString("sedentary_start_time", tvStartTime.getText().toString().trim());
            AppConfig.preferencePutString("sedentary_end_time", tvEndTime.getText().toString().trim());
            AppConfig.preferencePutInteger("sedentary_duration", spinnerReminder.getSelectedItemPosition());
            if (switchSedentary.isChecked()) {
                if (myCallback.setSedentaryOn(this)) {
                    // The first-time flag is cleared only after enabling succeeds, and not when
                    // the reminder is saved as off.
                    AppConfig.preferencePutBoolean("sedentary_alarm_first_time", false);
                    finish();
                }
            } else {
                if (myCallback.setSedentaryOn(this))
                    finish();
            }
        }
    }

    private boolean validate() {
        // Rules apply only while the switch is on. The day check runs before the duration check,
        // so a form with no day and no duration shows only the day message.
        if (switchSedentary.isChecked() && (!cbSunday.isChecked() && !cbMonday.isChecked() && !cbTuesday.isChecked()
                && !cbWednesday.isChecked() && !cbThursday.isChecked() && !cbFriday.isChecked() && !cbSaturday.isChecked())) {
            Utility.showCustomToast(this, "Please select at least one day.");
            return false;
        }
        if (switchSedentary.isChecked() && (spinnerReminder.getSelectedItemPosition() == 0)) {
            Utility.showCustomToast(context, "Please select reminder duration");
            return false;
        }
        return true;
    }

    /**
     * Returns the text before ':' in the shown time. For example, "17:30" gives "17", and
     * getMinuteFromUI gives "30".
     */
    private String getHourFromUI(boolean isStartTime) {
        return (isStartTime ? tvStartTime : tvEndTime).getText().toString().split(":")[0];
    }

    private String getMinuteFromUI(boolean isStartTime) {
        return (isStartTime ? tvStartTime : tvEndTime).getText().toString().split(":")[1];
    }

    private void openTimePickerDialog(final boolean isStartTime) {

        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(true);
        alert.setContentView(R.layout.time_picker);
        final TimePicker timePicker = (TimePicker) alert.findViewById(R.id.timePicker);
        EditText etMessage = (EditText) alert.findViewById(R.id.etMessage);
        etMessage.setVisibility(View.GONE);

        // This is the dialog's own save button, a local that is separate from the activity's
        // rpvSave field.
        RippleView rpvSave = (RippleView) alert.findViewById(R.id.rpvSave);
        rpvSave.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                int currentHour = timePicker.getCurrentHour();
                int currentMin = timePicker.getCurrentMinute();
                // Zero-pads each part to the HH:mm form that isTimeAfter parses. For example, hour
                // 7 and minute 5 become "07:05", and hour 14 stays "14".
                String currentHourString = ((currentHour > 9) ? "" + currentHour : "0" + currentHour) + ":" + ((currentMin > 9) ? "" + currentMin : "0" + currentMin);
                if (isStartTime) {
                    // The new time is written first because isTimeAfter reads both text views. If
                    // the check fails, the previous text is put back and the dialog stays open for
                    // another choice.
                    String tempStartTime = tvStartTime.getText().toString().trim();
                    tvStartTime.setText(currentHourString);
                    if (!isTimeAfter()) {
                        tvStartTime.setText("" + tempStartTime);
                        Utility.showToast(SedentarySettingsActivity.this, "Please select time before end time", Toast.LENGTH_LONG);
                    } else
                        alert.dismiss();
                } else {
                    String tempEndTime = tvEndTime.getText().toString().trim();
                    tvEndTime.setText(currentHourString);
                    if (!isTimeAfter()) {
                        tvEndTime.setText("" + tempEndTime);
                        Utility.showToast(SedentarySettingsActivity.this, "Please select time greater then start time", Toast.LENGTH_LONG);
                    } else
                        alert.dismiss();
                }
            }
        });
        alert.show();

        // Only the picker display follows the "time_format" preference (default "12"). The text
        // written back is always the zero-padded 24-hour form built above.
        timePicker.setIs24HourView(AppConfig.preferenceGetString("time_format", "12").equals("24"));

        // Preloads the picker with the time currently shown for the chosen side, using the hour
        // and minute parsed from the text view.
        if (getHourFromUI(isStartTime) != null && !TextUtils.isEmpty(getHourFromUI(isStartTime)))
            timePicker.setCurrentHour(Integer.parseInt(getHourFromUI(isStartTime)));

        if (getMinuteFromUI(isStartTime) != null && !TextUtils.isEmpty(getMinuteFromUI(isStartTime)))
            timePicker.setCurrentMinute(Integer.parseInt(getMinuteFromUI(isStartTime)));

    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; only the two time rows are registered with this listener.
        if (v.getId() == loStartTime.getId())
            openTimePickerDialog(true);
        else if (v.getId() == loEndTime.getId())
            openTimePickerDialog(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switchSedentaryAlarm) {
            // isPressed limits this branch to user taps, so the setChecked call during loading
            // does not reset the days or enable the spinner here.
            if (buttonView.isPressed()) {
                refreshDaysProperty();
                spinnerReminder.setEnabled(isChecked);
                customSpinner.setEnabled(isChecked);
            }
        } else
            ToggleCheckChange(buttonView, isChecked);
    }

    /**
     * When the switch is off, all days and the repeat box are cleared and disabled. When it is on,
     * they are enabled and today's day is checked.
     */
    private void refreshDaysProperty() {
        boolean isEnabled = switchSedentary.isChecked();
        if (!isEnabled) {
            cbSunday.setChecked(false);
            cbMonday.setChecked(false);
            cbTuesday.setChecked(false);
            cbWednesday.setChecked(false);
            cbThursday.setChecked(false);
            cbFriday.setChecked(false);
            cbSaturday.setChecked(false);
            chk_repeat.setChecked(false);

        }
        cbSunday.setEnabled(isEnabled);
        cbMonday.setEnabled(isEnabled);
        cbTuesday.setEnabled(isEnabled);
        cbWednesday.setEnabled(isEnabled);
        cbThursday.setEnabled(isEnabled);
        cbFriday.setEnabled(isEnabled);
        cbSaturday.setEnabled(isEnabled);
        chk_repeat.setEnabled(isEnabled);
        // These colour calls run after setChecked on purpose. Unchecking fires ToggleCheckChange,
        // which sets black text, and the light grey set here has to override it.
        setDisableCheckBox(cbSunday, isEnabled);
        setDisableCheckBox(cbMonday, isEnabled);
        setDisableCheckBox(cbTuesday, isEnabled);
        setDisableCheckBox(cbWednesday, isEnabled);
        setDisableCheckBox(cbThursday, isEnabled);
        setDisableCheckBox(cbFriday, isEnabled);
        setDisableCheckBox(cbSaturday, isEnabled);
        if (isEnabled) {
            // Checking today fires ToggleCheckChange, which gives that toggle the checked style
            // over the plain style just applied.
            setCurrentDayCheckbox();
        }
    }

    private void setDisableCheckBox(ToggleButton view, boolean isEnabled) {
        if (isEnabled) {
            view.setTextColor(context.getResources().getColor(R.color.colorBlackText));
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.NORMAL);
        } else {
            view.setTextColor(context.getResources().getColor(R.color.colorLightGray));
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.NORMAL);
        }
    }

    /**
     * Checks only the toggle for today's Calendar.DAY_OF_WEEK and leaves the other toggles as they
     * are.
     */
    private void setCurrentDayCheckbox() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                cbSunday.setChecked(true);
                break;
            case Calendar.MONDAY:
                cbMonday.setChecked(true);
                break;
            case Calendar.TUESDAY:
                cbTuesday.setChecked(true);
                break;
            case Calendar.WEDNESDAY:
                cbWednesday.setChecked(true);
                break;
            case Calendar.THURSDAY:
                cbThursday.setChecked(true);
                break;

            case Calendar.FRIDAY:
                cbFriday.setChecked(true);
                break;
            case Calendar.SATURDAY:
                cbSaturday.setChecked(true);
                break;
            default:
                break;
        }

    }

    public boolean isTimeAfter() {
        try {
            // times are stored in 24-hour form
            String pattern = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            Date startDate = sdf.parse(tvStartTime.getText().toString().trim());
            Date endDate = sdf.parse(tvEndTime.getText().toString().trim());
            // Returns true when the end equals the start, such as 09:00 to 09:00, and false for
            // 17:00 to 09:00. A parse failure also returns false, which callers treat as an
            // invalid range.
            return !endDate.before(startDate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
