/*
 * Lets the user create a new band reminder or edit an existing one, picking a date, a time and a
 * message. Date and time are chosen in custom dialogs that write into the shared year, month, day,
 * Hour and Minute fields and into the labels. On save, the input is validated and a per-date limit
 * is checked. The schedule is then sent to the band through MainDataCallback, and only when that
 * call succeeds is it written to the local database and the screen closed. Edit mode is chosen by
 * the "isEdit" extra, and the existing entry comes from the serializable "selectedData" extra.
 */
package ebg.nuband.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Model.ScheduleListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddScheduleActivity extends BaseActivity implements View.OnClickListener, BandDataListener, RippleView.OnRippleCompleteListener {

    View view;
    TextView tvDate, tvTime;
    EditText etMessage;
    /**
     * month holds the 1-based month (1 to 12), so each Calendar.set call subtracts one. Hour and
     * Minute start at the current time through init(), or at the edited schedule's time.
     */
    int year, month, day, Hour = 0, Minute = 0;
    RippleView rvSave;
    private MainDataCallback mainDataCallback;
    boolean isEdit = false;
    ScheduleListModel listModel;
    DataBaseHelper helper;
    SimpleDateFormat format = new SimpleDateFormat("MMM, d, yyyy");
    /**
     * Shared by setDataInView and the date dialog only to format the chosen date for tvDate;
     * validation builds its own Calendar.
     */
    Calendar cal = Calendar.getInstance();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers must exist before init and setDataInView run, since the save and edit paths
        // use them.
        helper = DataBaseHelper.getInstance(this);
        mainDataCallback = MainDataCallback.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEdit = bundle.getBoolean("isEdit");
            if (isEdit) {
                listModel = (ScheduleListModel) bundle.getSerializable("selectedData");
            }
        }

        init();
        setListeners();

        // Runs after init() so that the views exist and the edited schedule's time replaces the
        // current-time defaults.
        if (isEdit) {
            setDataInView();
        }
    }

    private void init() {

        setToolbar_title(isEdit ? "Edit Schedule" : "Add Schedule");
        showBackArrow(true);

        view = LayoutInflater.from(this).inflate(R.layout.activity_add_schedule, container);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        etMessage = (EditText) view.findViewById(R.id.etContent);
        rvSave = (RippleView) view.findViewById(R.id.rpvSave);
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // The padded string parses back to the same number, so the value is unchanged: 7 becomes
        // "07" and then 7.
        mHour = Integer.parseInt(String.valueOf(mHour > 9 ? mHour : "0" + mHour));
        mMinute = Integer.parseInt(String.valueOf(mMinute > 9 ? mMinute : "0" + mMinute));
        Hour = mHour;
        Minute = mMinute;
    }

    private void setListeners() {
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        rvSave.setOnRippleCompleteListener(this);
    }

    public void setDataInView() {
        if (listModel != null) {
            etMessage.setText("" + listModel.getContent());
            etMessage.setSelection(etMessage.length());
            // listModel's day and month go through the same round trip and keep their plain
            // values, for example 3 stays 3.
            day = Integer.parseInt(String.valueOf(listModel.getDay() > 9 ? listModel.getDay() : "0" + listModel.getDay()));
            month = Integer.parseInt(String.valueOf(listModel.getMonth() > 9 ? listModel.getMonth() : "0" + listModel.getMonth()));
            year = listModel.getYear();
            cal.set(year, month - 1, day);
            tvDate.setText(AppConstants.date.format(cal.getTime()));
            Hour = listModel.getHours();
            Minute = listModel.getMinute();
            // The "time_format" preference decides the label: "24" shows two padded parts, and
            // anything else, including the default "12", goes through the 12-hour conversion.
            String time_format = AppConfig.preferenceGetString("time_format", "12");

            tvTime.setText(time_format.equals("24") ? Utility.formatTimeSTR(Hour)+":"+ Utility.formatTimeSTR(Minute) :
                    Utility.Time24to12format(Hour+":"+Minute, true));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == (tvDate.getId())) {
            setDateDialog();
        } else if (v.getId() == (tvTime.getId())) {
            setTimeDialog();
        }
    }

    /**
     * Checks run in order, and only the first failure shows a toast. The date and time labels must
     * no longer show the R.string.select placeholder, the trimmed message must not be empty, and
     * the chosen moment must not be earlier than now. Returns true only when all of these pass.
     */
    public boolean validation() {
        boolean flag = false;

        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds are kept from getInstance(), so only date, hour and minute are
        // compared against now_cal.
        cal.set(year, month - 1, day, Hour, Minute);
        Calendar now_cal = Calendar.getInstance();

        if (tvDate.getText().toString().equals(getResources().getString(R.string.select)))
            Utility.showCustomToast(this, "Please choose date", AppMsg.STYLE_ALERT);
        else if (tvTime.getText().toString().equals(getResources().getString(R.string.select)))
            Utility.showCustomToast(this, "Please choose time", AppMsg.STYLE_ALERT);
        else if (etMessage.getText().toString().trim().equals(""))
            Utility.showCustomToast(this, "Please add message", AppMsg.STYLE_ALERT);
        else if (cal.compareTo(now_cal) >= 0)
            flag = true;
        else
            Utility.showCustomToast(this, "Past time can't be selected", AppMsg.STYLE_ALERT);

        return flag;
    }

    private void setTimeDialog() {

        // custom dialog
        final Dialog dialog = new Dialog(context);
        // The dialog is built by hand from R.layout.dialog_time_picker with its own OK and Cancel
        // ripple buttons.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_time_picker);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);

        int mHour = Hour;
        int mMinute = Minute;

        RippleView rvOK = (RippleView) dialog.findViewById(R.id.rvOK);
        RippleView rvCancel = (RippleView) dialog.findViewById(R.id.rvCancel);

        rvOK.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                int timerPicker_hours = timePicker.getCurrentHour();
                int timerPicker_minutes = timePicker.getCurrentMinute();
                // Confirming overwrites the shared Hour and Minute fields that validation and save
                // read. Cancel leaves them as they were.
                Hour = Integer.parseInt(String.valueOf(timerPicker_hours > 9 ? timerPicker_hours : "0" + timerPicker_hours));
                Minute = Integer.parseInt(String.valueOf(timerPicker_minutes > 9 ? timerPicker_minutes : "0" + timerPicker_minutes));

                String time_format = AppConfig.preferenceGetString("time_format", "12");

                tvTime.setText(time_format.equals("24") ? Utility.formatTimeSTR(Hour)+":"+ Utility.formatTimeSTR(Minute) :
                        Utility.Time24to12format(Hour+":"+Minute, true));

                dialog.dismiss();
            }
        });
        rvCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The picker is set up after show(). It opens at the current Hour and Minute and uses
        // 24-hour mode only when the preference is "24".
        timePicker.setIs24HourView(AppConfig.preferenceGetString("time_format", "12").equals("24"));
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinute);
        Log.e("Reminder-", mHour + ":" + mMinute);
    }

    private void setDateDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_date_picker);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);

        RippleView rvOK = (RippleView) dialog.findViewById(R.id.rvOK);
        RippleView rvCancel = (RippleView) dialog.findViewById(R.id.rvCancel);
        rvOK.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // getMonth() is 0-based, so one is added to keep month 1-based, for example a
                // picker month of 0 (January) is stored as 1.
                day = Integer.parseInt(String.valueOf(datePicker.getDayOfMonth() > 9 ?
                        datePicker.getDayOfMonth() : "0" + datePicker.getDayOfMonth()));
                month = Integer.parseInt(String.valueOf((datePicker.getMonth() + 1) > 9 ?
                        (datePicker.getMonth() + 1) : "0" + (datePicker.getMonth() + 1)));
                year = datePicker.getYear();
                cal.set(year, month - 1, day);
                tvDate.setText(AppConstants.date.format(cal.getTime()));
                dialog.dismiss();
            }
        });
        rvCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Setting the minimum one second before now keeps today selectable while blocking earlier
        // days. The picker is not pre-filled with the previously chosen date.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
    }

    @Override
    public void getResultData(int requestcode, Result result) {

        Log.e("Result Activity-", "" + result.toJson());
        JSONObject j_resultObj;
        try {
            j_resultObj = new JSONObject(result.toJson().toString());


            if (j_resultObj.has("result") && j_resultObj.getInt("result") == 1) {
                finish();
                Utility.showToast(AddScheduleActivity.this, "Schedule added sucessfully."
                        , Toast.LENGTH_LONG);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onComplete(RippleView rippleView) {

        // Nothing happens unless the save button fired and validation() passed.
        if (rippleView.getId() == rvSave.getId() && validation()) {
            // The limit of 4 for the date is checked first. On edit, the old schedule does not
            // count toward it when it is on the same date.
            boolean sameDate = isEdit && listModel.getDay() == day && listModel.getMonth() == month
                    && listModel.getYear() == year;
            // Example: on edit, if the date already holds 4 schedules including the one being
            // edited, 4 - 1 = 3 is below the limit and the save goes ahead. A new schedule on that
            // date is refused.
            if (helper.checkScheduledataByDate(day, month, year) - (sameDate ? 1 : 0) >= 4) {
                Utility.showToast(this, "Maximum schedule reached.", Toast.LENGTH_SHORT);
            } else if (isEdit) {
                // On edit, the old schedule is cleared on the band and removed from the database.
                if (mainDataCallback.closeSchedule(this, this, listModel)) {
                    // The local row is removed only after the band accepted closing the old
                    // schedule. If closeSchedule returns false, nothing changes.
                    helper.deleteScheduleData(listModel.getScid());

                    // The new entry is stored locally only when the band accepts it, as in the add
                    // branch below.
                    if (mainDataCallback.setSchedule(this, this, year, month, day, Hour, Minute,
                            etMessage.getText().toString().trim())) {
                        helper.insertScheduleDetailDta(new ScheduleListModel(year, month, day, Minute, Hour,
                                etMessage.getText().toString().trim()));

                        onBackPressed();
                    }
                }


            } else {
                if (mainDataCallback.setSchedule(this, this, year, month, day, Hour, Minute,
                        etMessage.getText().toString().trim())) {
                    helper.insertScheduleDetailDta(new ScheduleListModel(year, month, day, Minute, Hour,
                            etMessage.getText().toString().trim()));
                    onBackPressed();
                }
            }
        }
    }
}
