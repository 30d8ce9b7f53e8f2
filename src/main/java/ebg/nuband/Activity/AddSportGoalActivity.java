/*
 * Lets the user create or change one sport goal and sends the whole goal list to the band before
 * anything is saved. onCreate reads the edit flag and goal from the intent extras, init binds the
 * views, and setDataInView fills them for an edit. The sport dialog, target screen and time picker
 * write sportCode, target and the reminder hour and minute, which setTarget, getCalories and
 * onComplete read. onComplete runs validation, builds a SportsListModel from the toggles, merges
 * it into the stored goals by spid, and writes the database row and a CSV line only when
 * MainDataCallback.AddSport returns true.
 */
package ebg.nuband.Activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.devspark.appmsg.AppMsg;

import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adds a sport goal or edits one: the sport, its target (picked in AddSportTargetActivity), the
 * week days it repeats on and an optional reminder time. The goals are sent to the band first and
 * stored only when the band could be reached; at most 5 sports may share a day.
 */
public class AddSportGoalActivity extends BaseActivity implements View.OnClickListener, RippleView.OnRippleCompleteListener {

    /**
     * Sport codes of the band (AppConstants.SPORT_ID): 1 to 5 and 128 to 146.
     */
    private static final int[] SPORT_CODES = {1, 2, 3, 4, 5, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138,
            139, 140, 141, 142, 143, 144, 145, 146};
    /**
     * isDayFull blocks a save when a checked day already holds this many goals besides the one
     * being saved.
     */
    private static final int MAX_SPORTS_A_DAY = 5;

    View view;
    TextView tvSport, tvTarget, tvCalories, tvReminderTime;
    ToggleButton[] tglDays;
    Switch switchReminder;
    RippleView rpvSave;
    DataBaseHelper helper;
    private MainDataCallback mainDataCallback;
    /**
     * Set from the intent extra; when true, listModel is the goal being changed and its spid is
     * kept on save.
     */
    boolean isEdit = false;
    SportsListModel listModel;

    String sportCode, sportName;
    /**
     * target 0 means no target chosen yet and reminderHour -1 means no time picked; validation and
     * showTimeDialog test these values.
     */
    int target = 0, reminderHour = -1, reminderMinute = -1;

    /**
     * Week-day columns and short names in toggle order, Sunday first.
     */
    private static final String[] DAY_COLUMNS = {"sport_repeat_sunday", "sport_repeat_monday", "Sport_repeat_tuesday",
            "sport_repeat_wednesday", "sport_repeat_thursday", "sport_repeat_friday", "sport_repeat_saturday"};
    /**
     * Index i in DAY_NAMES, DAY_COLUMNS and tglDays is the same weekday, 0 being Sunday.
     */
    private static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = DataBaseHelper.getInstance(this);
        mainDataCallback = MainDataCallback.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEdit = bundle.getBoolean("isEdit");
            if (isEdit) {
                listModel = (SportsListModel) bundle.getSerializable("selectedData");
            }
        }
        init();
        // setDataInView needs the views bound by init, so the two must run in this order.
        if (isEdit && listModel != null) {
            setDataInView();
        }
    }

    private void init() {
        setToolbar_title(isEdit ? AppConstants.TOOLBAR_TITLE.EDIT_SPORTS : AppConstants.TOOLBAR_TITLE.ADD_SPORTS);
        showBackArrow(true);

        // With a non-null root, inflate attaches the layout and returns that root, so findViewById
        // below searches the container.
        view = LayoutInflater.from(this).inflate(R.layout.activity_add_sport_goal, container);
        tvSport = (TextView) view.findViewById(R.id.tvSport);
        tvTarget = (TextView) view.findViewById(R.id.tvTarget);
        tvCalories = (TextView) view.findViewById(R.id.tvCalories);
        tvReminderTime = (TextView) view.findViewById(R.id.tvReminderTime);
        switchReminder = (Switch) view.findViewById(R.id.switchReminder);
        rpvSave = (RippleView) view.findViewById(R.id.rpvSave);
        // Sunday first; onComplete and isDayFull rely on this order to match DAY_COLUMNS,
        // DAY_NAMES and the model's per-day setters.
        tglDays = new ToggleButton[]{
                (ToggleButton) view.findViewById(R.id.tgl_sun), (ToggleButton) view.findViewById(R.id.tgl_mon),
                (ToggleButton) view.findViewById(R.id.tgl_tue), (ToggleButton) view.findViewById(R.id.tgl_wed),
                (ToggleButton) view.findViewById(R.id.tgl_thu), (ToggleButton) view.findViewById(R.id.tgl_fri),
                (ToggleButton) view.findViewById(R.id.tgl_sat)};

        tvSport.setOnClickListener(this);
        tvTarget.setOnClickListener(this);
        tvReminderTime.setOnClickListener(this);
        rpvSave.setOnRippleCompleteListener(this);
    }

    private void setDataInView() {
        // sportCode is set before setTarget, which reads it to choose the unit and the energy.
        sportCode = listModel.getSport_bytecode();
        sportName = listModel.getSport_name();
        tvSport.setText(Utility.getFirstCap(sportName));
        // The sport of a goal stays; only its target, days and reminder change.
        tvSport.setEnabled(false);
        setTarget(listModel.getSport_target_steps());
        boolean[] days = getRepeatDays(listModel);
        for (int i = 0; i < 7; i++) {
            tglDays[i].setChecked(days[i]);
        }
        switchReminder.setChecked(listModel.isSport_reminder());
        // With the reminder off the hour and minute stay -1, so switching it on later without
        // picking a time fails validation.
        if (listModel.isSport_reminder()) {
            setReminderTime(listModel.getSport_reminder_hour(), listModel.getSport_reminder_minute());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvSport.getId()) {
            showSportDialog();
        } else if (v.getId() == tvTarget.getId()) {
            // The target screen is given the sport code, so a sport must be chosen first.
            if (sportCode == null) {
                Utility.showCustomToast(this, AppConstants.DialogMessage.PLEASE_CHOOSE_SPORT, AppMsg.STYLE_ALERT);
            } else {
                Intent intent = new Intent(this, AddSportTargetActivity.class);
                intent.putExtra(AppConstants.INTENTDATA.SPORT_CODE, sportCode);
                startActivityForResult(intent, AppConstants.REQUESTCODE.SPORT_TARGET);
            }
        } else if (v.getId() == tvReminderTime.getId()) {
            showTimeDialog();
        }
    }

    /**
     * Offers the sports of the sport-type table that have no goal yet.
     */
    private void showSportDialog() {
        // Names of sports that already have a goal; the filter below compares names, not codes.
        ArrayList<String> goalNames = helper.getSportsName();
        final ArrayList<String> codes = new ArrayList<>();
        final ArrayList<String> names = new ArrayList<>();
        // Walks SPORT_CODES in order, so the dialog lists sports in that order, and skips codes
        // the table has no name for.
        for (int code : SPORT_CODES) {
            String name = helper.getSportNameByCode(code);
            if (!TextUtils.isEmpty(name) && !goalNames.contains(name)) {
                codes.add(String.valueOf(code));
                names.add(name);
            }
        }
        // labels, codes and names share an index, so the clicked position maps straight back to
        // the code and name.
        String[] labels = new String[names.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Utility.getFirstCap(names.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle(AppConstants.TOOLBAR_TITLE.SPORTS_TYPE)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sportCode = codes.get(which);
                        sportName = names.get(which);
                        tvSport.setText(Utility.getFirstCap(sportName));
                        // A target is in steps, counts or minutes by sport, so a new sport needs a
                        // new target.
                        target = 0;
                        tvTarget.setText(getString(R.string.select));
                        tvCalories.setText("");
                    }
                })
                .show();
    }

    private void showTimeDialog() {
        Calendar now = Calendar.getInstance();
        // The picker opens at the last chosen time, or at the current time when none was picked.
        int hour = reminderHour >= 0 ? reminderHour : now.get(Calendar.HOUR_OF_DAY);
        int minute = reminderMinute >= 0 ? reminderMinute : now.get(Calendar.MINUTE);
        // The picker uses 24-hour mode only when the time_format preference is "24"; the default
        // "12" gives AM/PM. Choosing a time also turns the reminder switch on.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                setReminderTime(hourOfDay, minute);
                switchReminder.setChecked(true);
            }
        }, hour, minute, AppConfig.preferenceGetString("time_format", "12").equals("24")).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddSportTargetActivity answers "" when left with back: the target stays as it was.
        if (requestCode == AppConstants.REQUESTCODE.SPORT_TARGET && resultCode == RESULT_OK && data != null) {
            String picked = data.getStringExtra(AppConstants.INTENTDATA.SPORT_TARGET);
            // Any non-empty value must be digits, since Integer.parseInt throws
            // NumberFormatException otherwise.
            if (!TextUtils.isEmpty(picked)) {
                setTarget(Integer.parseInt(picked));
            }
        }
    }

    private void setTarget(int value) {
        target = value;
        // Codes "1" and "7" give Steps, "4" gives Counts, and any other code gives Minutes, e.g.
        // "128" with a target of 30 shows "30 Minutes"; sportCode must not be null here.
        String unit = sportCode.equals("1") || sportCode.equals("7") ? "Steps" : sportCode.equals("4") ? "Counts" : "Minutes";
        tvTarget.setText(value + " " + unit);
        // Calories are floored for display only: a target of 5000 with an energy of 0.0413 gives
        // 206.5, shown as "206 kcal".
        tvCalories.setText((int) Math.floor(getCalories()) + " kcal");
    }

    /**
     * The sport type's energy is kcal per unit of the target (step, count or minute).
     */
    private double getCalories() {
        String energy = helper.getSportEnergyByCode(Integer.parseInt(sportCode));
        // An empty energy in the table gives 0 kcal rather than a parse error.
        return TextUtils.isEmpty(energy) ? 0 : target * Double.parseDouble(energy);
    }

    private void setReminderTime(int hour, int minute) {
        reminderHour = hour;
        reminderMinute = minute;
        // Only hour and minute are set; the date and seconds come from now and do not appear in
        // the formatted text.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // Only a time_format of "12" gives AM/PM, e.g. 19:05 shows as 07:05 PM; any other value
        // shows 19:05.
        String pattern = AppConfig.preferenceGetString("time_format", "12").equals("12") ? "hh:mm a" : "HH:mm";
        tvReminderTime.setText(new SimpleDateFormat(pattern).format(cal.getTime()));
    }

    /**
     * Same Sunday-first order as tglDays, so the result indexes straight into the toggles.
     */
    private boolean[] getRepeatDays(SportsListModel model) {
        return new boolean[]{model.isSport_repeat_sunday(), model.isSport_repeat_monday(), model.isSport_repeat_tuesday(),
                model.isSport_repeat_wednesday(), model.isSport_repeat_thursday(), model.isSport_repeat_friday(),
                model.isSport_repeat_saturday()};
    }

    private boolean validation() {
        boolean anyDay = false;
        for (ToggleButton day : tglDays) {
            anyDay |= day.isChecked();
        }
        String message = null;
        // The checks run in this order and only the first failure is shown; isDayFull, which
        // queries the database per checked day, runs only when all the others pass.
        if (sportCode == null)
            message = AppConstants.DialogMessage.SELECT_SPORT;
        else if (target == 0)
            message = AppConstants.DialogMessage.SELECT_SPORT_TARGET;
        else if (!anyDay)
            message = AppConstants.DialogMessage.SELECT_SPORT_REPEAT_DAYS;
        else if (switchReminder.isChecked() && reminderHour < 0)
            message = AppConstants.DialogMessage.SELECT_SPORT_REMINDER_TIME;
        else if (isDayFull())
            message = AppConstants.DialogMessage.MAX_5_SPORTS;
        if (message != null)
            Utility.showCustomToast(this, message, AppMsg.STYLE_ALERT);
        return message == null;
    }

    /**
     * True when a chosen day already has 5 other goals; an edited goal does not count against its
     * own days.
     */
    private boolean isDayFull() {
        // For a new goal ownDays is all false, so nothing is subtracted.
        boolean[] ownDays = isEdit ? getRepeatDays(listModel) : new boolean[7];
        for (int i = 0; i < 7; i++) {
            if (tglDays[i].isChecked()) {
                // The value checkRepateDayByDay returns for the column is taken as that day's goal
                // count, less this goal's own stored day when editing. E.g. a Monday count of 5
                // with the edited goal already on Monday gives 4 and passes, while a new goal
                // there gives 5 and is refused.
                int others = helper.checkRepateDayByDay(DAY_COLUMNS[i]) - (ownDays[i] ? 1 : 0);
                if (others >= MAX_SPORTS_A_DAY)
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Ripple completions from other views are ignored, and nothing is built when validation
        // fails.
        if (rippleView.getId() != rpvSave.getId() || !validation())
            return;

        StringBuilder days = new StringBuilder();
        int dayCount = 0;
        for (int i = 0; i < 7; i++) {
            if (tglDays[i].isChecked()) {
                // Checked days are joined in Sunday-first order, e.g. Monday and Wednesday give
                // "Mon, Wed"; with all seven on, the text becomes "Everyday" instead.
                days.append(days.length() > 0 ? ", " : "").append(DAY_NAMES[i]);
                dayCount++;
            }
        }
        boolean reminder = switchReminder.isChecked();
        // Calories go in unfloored as text, e.g. "206.5"; with the reminder off, the hour and
        // minute are stored as 0, not the -1 held on screen.
        SportsListModel model = new SportsListModel(sportName, sportCode, target, String.valueOf(getCalories()),
                dayCount == 7 ? "Everyday" : days.toString(), reminder, reminder ? reminderHour : 0, reminder ? reminderMinute : 0);
        model.setSport_repeat_sunday(tglDays[0].isChecked());
        model.setSport_repeat_monday(tglDays[1].isChecked());
        model.setSport_repeat_tuesday(tglDays[2].isChecked());
        model.setSport_repeat_wednesday(tglDays[3].isChecked());
        model.setSport_repeat_thursday(tglDays[4].isChecked());
        model.setSport_repeat_friday(tglDays[5].isChecked());
        model.setSport_repeat_saturday(tglDays[6].isChecked());

        // The band gets all goals as they will be; it keeps the ones for today.
        ArrayList<SportsListModel> goals = helper.getSportsData();
        // For an edit the goal with the same spid is replaced in place, keeping the list order; a
        // new goal, whose spid is set only after the insert, is appended.
        if (isEdit) {
            model.setSpid(listModel.getSpid());
            for (int i = 0; i < goals.size(); i++) {
                if (goals.get(i).getSpid() == model.getSpid())
                    goals.set(i, model);
            }
        } else {
            goals.add(model);
        }
        // When AddSport returns false nothing is written and the screen stays open, so the user
        // can save again.
        if (mainDataCallback.AddSport(this, goals)) {
            // An edit updates the row by its spid; an add takes the spid that the insert returns.
            if (isEdit)
                helper.updateSportsDetailDta(model.getSpid(), model);
            else
                model.setSpid(helper.insertSportsDetailDta(model));

            // One CSV line per save, written after the database, records the action with the
            // profile's user id and full name.
            PersonalInformation information = Utility.FileHelper.getProfile();
            FileHelper.getInstance(this).appendDataToCsv(Utility.FileHelper.getDate(), model, isEdit ? "Update Sport Goal" : "Add Sport Goal",
                    Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(),
                    information.getFirstName().concat(" ").concat(information.getLastName()));
            // The screen closes only after a successful save.
            finish();
        }
    }
}
