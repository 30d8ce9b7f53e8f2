/*
 * Lists the alarms stored for the band and lets the user add or delete them, keeping the band and
 * the local database in step. On every resume the list is rebuilt from
 * DataBaseHelper.getAlarmActiveData() and handed to a fresh AlarmListAdapter. Adding runs through
 * a time-picker dialog whose Save handler checks the weekday and time, packs the days and repeat
 * flag into one byte and sends the alarm to the band via MainDataCallback.setAlarm before
 * reloading the list. Deleting is a two-step flow: onClickDelete stores the row index, and the
 * confirmation dialog's positive callback closes the alarm on the band before removing it from the
 * database and the list.
 */
package ebg.nuband.Activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Adapter.AlarmListAdapter;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmListActivity extends BaseActivity implements DialogButtonClickListener, BandDataListener, CompoundButton.OnCheckedChangeListener {

    FloatingActionButton fab;
    RecyclerView rvAlarms;
    AlarmListAdapter adapter;
    /**
     * Backing list shared with the adapter; onResume and a successful save replace it with a fresh
     * list from the database, and a delete removes entries from it in place.
     */
    ArrayList<AlarmListModel> arrayAlarmList = new ArrayList<>();
    /**
     * Inflating with attachToRoot true returns the root, so this holds the inherited container
     * rather than the inflated layout, and lookups on it search the whole container.
     */
    View view;
    DataBaseHelper helper;
    /**
     * Hour and minute used to preset the time picker, first taken from the clock in init and then
     * updated on each Save press, before validation, so the next dialog opens at the last picked
     * time.
     */
    int Hour, Minute;
    /**
     * Index into arrayAlarmList of the row awaiting delete confirmation, written by onClickDelete
     * and read by onPositiveButtonClicked.
     */
    private int removePosition;
    private MainDataCallback mainDataCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate sets the content view, context and container that init
        // inflates into.
        super.onCreate(savedInstanceState);
        helper = DataBaseHelper.getInstance(this);
        mainDataCallback = MainDataCallback.getInstance(this);
        init();
        // Listeners are attached after init because fab and rvAlarms are only assigned there.
        setListener();
    }

    private void init() {
        setToolbar_title("Alarm Setting");
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_alarm_list, container, true);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        rvAlarms = (RecyclerView) view.findViewById(R.id.rvAlarms);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        rvAlarms.setHasFixedSize(true);
        rvAlarms.setLayoutManager(llManager);
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Scans 0..23 for the value equal to the current hour, so Hour ends up equal to it; at
        // 07:05, "0"+7 parses back to 7 and Hour becomes 7.
        for (int i = 0; i <= 23; i++) {
            int h;
            if (i > 9) {
                h = i;
            } else {
                h = Integer.parseInt("0" + i);
            }
            if (h == hour) {
                Hour = h;
                break;
            }
        }
        // Same scan for minutes: at 07:05 the loop stops at i = 5 and Minute becomes 5.
        for (int i = 0; i <= 59; i++) {
            int m;
            if (i > 9) {
                m = i;
            } else {
                m = Integer.parseInt("0" + i);
            }
            if (m == minute) {
                Minute = m;
                break;
            }
        }
    }

    private void setListener() {
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only when the list has exactly the limit's count is the add dialog refused;
                // otherwise the add dialog opens.
                if (arrayAlarmList.size() == AppConstants.ALARM_SETTING.MAX_ALARM_LIMIT)
                    Utility.showCustomToast(context, "Cannot add more than 6 alarms");
                else addAlarmDialog();
            }
        });
        //hide show fab
        rvAlarms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content moved up (the user is scrolling down), which hides
                // the button; scrolling back up shows it again.
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    fab.hide();
                } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    fab.show();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the list the old adapter still holds before the field is pointed at a fresh list
        // from the database.
        arrayAlarmList.clear();
        arrayAlarmList = helper.getAlarmActiveData();
        adapter = new AlarmListAdapter(this, arrayAlarmList, this);
        rvAlarms.setAdapter(adapter);
    }


    /**
     * viewId is used directly as the list index of the alarm to remove once the user confirms.
     */
    public void onClickDelete(int viewId) {
        removePosition = viewId;
        Utility.showDialog(this, "Alert", "Are you sure want to remove this alarm?", "YES", "NO", this, AppConstants.DialogIdentifier.REMOVE_ALARM, true);
    }

    public void setFabVisibility() {
        // After a removal the list may no longer scroll, leaving no scroll event to bring back a
        // hidden button, so it is shown directly.
        if (!Utility.isRecyclerScrollable(rvAlarms)) {
            fab.show();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {

        if (requestCode == AppConstants.DialogIdentifier.REMOVE_ALARM) {
            // The database row and list entry are removed only when closing the alarm on the band
            // returns true; otherwise the alarm stays listed.
            if (mainDataCallback.closeAlarm(this,this,arrayAlarmList.get(removePosition))) {
                helper.deleteAlarmData(arrayAlarmList.get(removePosition).getAlarmid());
                arrayAlarmList.remove(removePosition);
                // The whole list is redrawn because positions after removePosition shift down by
                // one.
                adapter.notifyDataSetChanged();
                setFabVisibility();
            }
        }

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void getResultData(int dataType, Result result) {
        // Called with the band's reply for the setAlarm and closeAlarm requests that receive this
        // activity; the reply is only logged.
        Log.e("Result Alarm ==>",""+result.toJson());
    }

    private void addAlarmDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.add_alarm_with_time_picker);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        final EditText etMessage = (EditText) dialog.findViewById(R.id.etMessage);
        final CheckBox chk_repeat = (CheckBox) dialog.findViewById(R.id.chk_repeat);
        final ToggleButton tgl_sun = (ToggleButton) dialog.findViewById(R.id.tgl_sun);
        final ToggleButton tgl_mon = (ToggleButton) dialog.findViewById(R.id.tgl_mon);
        final ToggleButton tgl_tue = (ToggleButton) dialog.findViewById(R.id.tgl_tue);
        final ToggleButton tgl_wed = (ToggleButton) dialog.findViewById(R.id.tgl_wed);
        final ToggleButton tgl_thu = (ToggleButton) dialog.findViewById(R.id.tgl_thu);
        final ToggleButton tgl_fri = (ToggleButton) dialog.findViewById(R.id.tgl_fri);
        final ToggleButton tgl_sat = (ToggleButton) dialog.findViewById(R.id.tgl_sat);


        //for set invisible message
        if (AppConfig.preferenceGetInteger("Model",0) == 1){
            etMessage.setVisibility(View.GONE);
        }

        setTypeFace(tgl_sun);
        setTypeFace(tgl_mon);
        setTypeFace(tgl_tue);
        setTypeFace(tgl_wed);
        setTypeFace(tgl_thu);
        setTypeFace(tgl_fri);
        setTypeFace(tgl_sat);
        tgl_sun.setOnCheckedChangeListener(this);
        tgl_mon.setOnCheckedChangeListener(this);
        tgl_tue.setOnCheckedChangeListener(this);
        tgl_wed.setOnCheckedChangeListener(this);
        tgl_thu.setOnCheckedChangeListener(this);
        tgl_fri.setOnCheckedChangeListener(this);
        tgl_sat.setOnCheckedChangeListener(this);
        // Runs after the listeners are attached so the preselected day also receives the checked
        // colour and bold style from ToggleCheckChange.
        setCurrentDayChecked(tgl_sun, tgl_mon, tgl_tue, tgl_wed, tgl_thu, tgl_fri, tgl_sat);

        // Snapshot of the fields taken before Save can change them; it presets the picker further
        // down.
        int hour = Hour;
        int minute = Minute;
        final RippleView rpvSave = (RippleView) dialog.findViewById(R.id.rpvSave);
        rpvSave.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rv) {
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                // Copies the picked hour and minute into the fields with the same scan as in init,
                // so the alarm below is built from them.
                for (int i = 0; i <= 23; i++) {
                    int h;
                    if (i > 9) {
                        h = i;
                    } else {
                        h = Integer.parseInt("0" + i);
                    }
                    if (h == hour) {
                        Hour = h;
                        break;
                    }
                }
                for (int i = 0; i <= 59; i++) {
                    int m;
                    if (i > 9) {
                        m = i;
                    } else {
                        m = Integer.parseInt("0" + i);
                    }
                    if (m == minute) {
                        Minute = m;
                        break;
                    }
                }

                // At least one weekday must be selected; with none, only a toast is shown and the
                // dialog stays open.
                if (tgl_sun.isChecked() == false && tgl_mon.isChecked() == false && tgl_tue.isChecked() == false && tgl_wed.isChecked() == false
                        && tgl_thu.isChecked() == false && tgl_fri.isChecked() == false && tgl_sat.isChecked() == false) {
                    Utility.showToast(AlarmListActivity.this, "Please select week days", Toast.LENGTH_SHORT);
                } else {
                    // Minutes since midnight, compared with the current time in the same unit.
                    int selectedTimePickerTime = (hour * 60) + minute;
                    Log.e("Validation ", "TimePickerTime : " + selectedTimePickerTime);
                    Log.e("Validation ", "CurrentTime : " + ((Utility.getCurrentHour() * 60) + Utility.getCurrentMinute()));
                    // Accepts the alarm if the picked time is strictly later than now, or the
                    // selection is not today alone, or repeat is checked. At 14:30 (870), picking
                    // 14:15 (855) with only today and no repeat is refused; picking 15:00 (900) is
                    // accepted; picking exactly 14:30 is refused.
                    if (selectedTimePickerTime > (Utility.getCurrentHour() * 60) + Utility.getCurrentMinute() || getOnlyCurrentDayChecked(tgl_sun, tgl_mon, tgl_tue, tgl_wed, tgl_thu, tgl_fri, tgl_sat) == false || chk_repeat.isChecked()) {
                        // The model takes minute before hour, followed by the trimmed message and
                        // the packed week byte.
                        AlarmListModel alarmData = new AlarmListModel
                                (Minute, Hour, etMessage.getText().toString().trim(), getWeekByteFromUI(tgl_sun, tgl_mon, tgl_tue, tgl_wed, tgl_thu, tgl_fri, tgl_sat, chk_repeat));

                        // On success the list is reloaded from the database rather than appending
                        // alarmData, so it shows what the database holds.
                        if (mainDataCallback.setAlarm(AlarmListActivity.this, AlarmListActivity.this, alarmData, false)) {
                            arrayAlarmList.clear();
                            arrayAlarmList = helper.getAlarmActiveData();
                            adapter = new AlarmListAdapter(AlarmListActivity.this, arrayAlarmList, AlarmListActivity.this);
                            rvAlarms.setAdapter(adapter);
                            Utility.showCustomToast(AlarmListActivity.this, "Alarm added sucessfully.");
                        }

                        // Dismissed whether or not the band accepted the alarm; only the time
                        // check above keeps the dialog open.
                        dialog.dismiss();
                    } else {
                        Utility.showToast(AlarmListActivity.this, "Please select future time for today", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        dialog.show();
        // Only the value "24" switches to 24-hour mode; a missing preference defaults to "12" and
        // gives the 12-hour picker.
        Boolean isTimeFormat = AppConfig.preferenceGetString("time_format", "12").equals("24");
        if (isTimeFormat)
            timePicker.setIs24HourView(true);
        else
            timePicker.setIs24HourView(false);

        // Presets the picker with the snapshot taken before the Save handler existed, which is the
        // clock time or the last time saved.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        Log.e("Reminder-", hour + ":" + minute);
    }

    public void setTypeFace(ToggleButton view) {
        // Builds the typeface from the asset path named in the application_font string each time
        // it is called.
        Typeface type = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font));
        view.setTypeface(type);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        ToggleCheckChange(compoundButton, b);
    }

    /**
     * Checked days are drawn in peach bold and unchecked days in black regular, both in the
     * application font.
     */
    public void ToggleCheckChange(CompoundButton btn, boolean isChecked) {
        if (isChecked)
        {
            btn.setTextColor(context.getResources().getColor(R.color.colorPeach));
            btn.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.BOLD);
        } else {
            btn.setTextColor(context.getResources().getColor(R.color.colorBlackText));
            btn.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.NORMAL);
        }
    }

    // Bits 0-6 hold Sunday..Monday selection, bit 7 the repeat flag
    private byte getWeekByteFromUI(ToggleButton tgl_sun, ToggleButton tgl_mon, ToggleButton tgl_tue, ToggleButton tgl_wed, ToggleButton tgl_thu, ToggleButton tgl_fri, ToggleButton tgl_sat, CheckBox chk_repeat) {
        // Bit 0 is Sunday and bits 1 to 6 run backwards from Saturday to Monday; Monday and
        // Wednesday with repeat, for example, set bits 6, 4 and 7.
        byte week = 0;
        week = Utility.setBitOnBytePosition(week, 6, tgl_mon.isChecked());
        week = Utility.setBitOnBytePosition(week, 5, tgl_tue.isChecked());
        week = Utility.setBitOnBytePosition(week, 4, tgl_wed.isChecked());
        week = Utility.setBitOnBytePosition(week, 3, tgl_thu.isChecked());
        week = Utility.setBitOnBytePosition(week, 2, tgl_fri.isChecked());
        week = Utility.setBitOnBytePosition(week, 1, tgl_sat.isChecked());
        week = Utility.setBitOnBytePosition(week, 0, tgl_sun.isChecked());
        week = Utility.setBitOnBytePosition(week, 7, chk_repeat.isChecked());
        return week;
    }

    private void setCurrentDayChecked(ToggleButton tgl_sun, ToggleButton tgl_mon, ToggleButton tgl_tue, ToggleButton tgl_wed, ToggleButton tgl_thu, ToggleButton tgl_fri, ToggleButton tgl_sat) {
        // Calendar.DAY_OF_WEEK runs from SUNDAY to SATURDAY, so exactly one toggle is checked
        // here; other days are left unchanged.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                tgl_sun.setChecked(true);
                break;
            case Calendar.MONDAY:
                tgl_mon.setChecked(true);
                break;
            case Calendar.TUESDAY:
                tgl_tue.setChecked(true);
                break;
            case Calendar.WEDNESDAY:
                tgl_wed.setChecked(true);
                break;
            case Calendar.THURSDAY:
                tgl_thu.setChecked(true);
                break;
            case Calendar.FRIDAY:
                tgl_fri.setChecked(true);
                break;
            case Calendar.SATURDAY:
                tgl_sat.setChecked(true);
                break;
        }
    }

    /**
     * True only when today's toggle is checked and all six others are unchecked. On a Wednesday
     * with only Wednesday checked it returns true; with Wednesday and Friday, or with Friday
     * alone, it returns false.
     */
    public boolean getOnlyCurrentDayChecked(ToggleButton tgl_sun, ToggleButton tgl_mon, ToggleButton tgl_tue, ToggleButton tgl_wed, ToggleButton tgl_thu, ToggleButton tgl_fri, ToggleButton tgl_sat) {
        boolean result = false;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                if (tgl_sun.isChecked() == true) {
                    if (tgl_mon.isChecked() == false && tgl_tue.isChecked() == false && tgl_wed.isChecked() == false && tgl_thu.isChecked() == false && tgl_fri.isChecked() == false && tgl_sat.isChecked() == false) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            case Calendar.MONDAY:
                if (tgl_mon.isChecked() == true) {
                    if (tgl_sun.isChecked() == false && tgl_tue.isChecked() == false && tgl_wed.isChecked() == false && tgl_thu.isChecked() == false && tgl_fri.isChecked() == false && tgl_sat.isChecked() == false) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            case Calendar.TUESDAY:
                if (tgl_tue.isChecked() == true) {
                    if (tgl_sun.isChecked() == false && tgl_mon.isChecked() == false && tgl_wed.isChecked() == false && tgl_thu.isChecked() == false && tgl_fri.isChecked() == false && tgl_sat.isChecked() == false) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            case Calendar.WEDNESDAY:
                if (tgl_wed.isChecked() == true) {
                    if (tgl_sun.isChecked() == false && tgl_mon.isChecked() == false && tgl_tue.isChecked() == false && tgl_thu.isChecked() == false && tgl_fri.isChecked() == false && tgl_sat.isChecked() == false) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            case Calendar.THURSDAY:
                if (tgl_thu.isChecked() == true) {
                    if (tgl_sun.isChecked() == false && tgl_mon.isChecked() == false && tgl_tue.isChecked() == false && tgl_wed.isChecked() == false && tgl_fri.isChecked() == false && tgl_sat.isChecked() == false) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            case Calendar.FRIDAY:
                if (tgl_fri.isChecked() == true) {
                    if (tgl_sun.isChecked() == false && tgl_mon.isChecked() == false && tgl_tue.isChecked() == false && tgl_wed.isChecked() == false && tgl_thu.isChecked() == false && tgl_sat.isChecked() == false) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
            case Calendar.SATURDAY:
                if (tgl_sat.isChecked() == true) {
                    if (tgl_sun.isChecked() == false && tgl_mon.isChecked() == false && tgl_tue.isChecked() == false && tgl_wed.isChecked() == false && tgl_thu.isChecked() == false && tgl_fri.isChecked() == false) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                break;
        }
        // Every DAY_OF_WEEK value has a case, so the initial false only stands when that case also
        // decides false.
        return result;
    }
}
