/*
 * Collects the user's profile (name, gender, birth date, height, weight, daily step and water
 * goals) in a form, saves it as JSON in preferences and writes the two goals to the database. On
 * creation it first checks for a stored profile JSON and, if there is one, redirects to the
 * dashboard or the connection screen; otherwise it inflates the form, merges the sign-in name and
 * email into a PersonalInformation object, fills the spinners and shows the form in edit mode.
 * Spinner callbacks keep the shared fields dobDay, dobMonth, dobYear and unitHeight in step with
 * the selections, and convert height between centimetres and feet/inches when the unit changes.
 * Save (after validateEntered) and Skip (after clearing the inputs) both end in storeAllInfo,
 * which puts defaults in place of empty fields and then leaves the screen.
 */
package ebg.nuband.Activity.PersonalInformation;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.Activity.ConnectionActivity;
import ebg.nuband.Activity.DashBoardActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.MaterialSpinner;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.BluetoothDialogConnectivityListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.StepsGoalModel;
import ebg.nuband.Model.WaterGoalModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProfileActivity extends BaseActivity implements View.OnFocusChangeListener, BluetoothDialogConnectivityListener,
        BandDataListener, View.OnClickListener, DialogButtonClickListener, RippleView.OnRippleCompleteListener, AdapterView.OnItemSelectedListener {
    TextView tvSave, tvUnitSteps, tvUnitWater;
    ImageView imgMale, imgFemale;
    MaterialSpinner spDay, spMonth, spYear, spHeight, spWeight, spTest;
    EditText etName, etHeight, etHeightFeet, etHeightInch, etWeight, etSteps, etWater, etDOB;
    LinearLayout loEditFeetInch;
    RippleView rippleSave, rippleSkip;
    PersonalInformation userInfo;
    Context context;
    View view;
    /**
     * Hold the spinners' placeholder strings until a real day, month position or year is picked;
     * savePersonalInformation compares against those placeholders to decide whether to use a
     * default age.
     */
    String dobDay, dobMonth, dobYear;
    /**
     * Starts true, so the first loadData shows the form in edit mode. onComplete saves only while
     * this is true.
     */
    boolean isEdit = true;
    boolean isMaleSelected = true;
    /**
     * Full name as first shown in edit mode; Skip writes it back into the name field so a cleared
     * form still saves the name.
     */
    String name = "";
    /**
     * Trimmed height unit from spHeight ("cm" or "feet"), stored in the saved profile; Skip resets
     * it to "cm".
     */
    String unitHeight = "cm";
    /**
     * Both unit lists are filled in loadData and must exist before setDataInViewForEditMode
     * searches them.
     */
    List<String> listWeight;
    List<String> listHeight;
    /**
     * Device model saved in preferences, or -1 when that key is unset; -1 sends the user straight
     * to the dashboard instead of the connection screen.
     */
    int user_device_model;

    private MainDataCallback mainDataCallback;


    /**
     * The order matters: init finds the views, setUser builds userInfo, and loadData fills the
     * spinner adapters and both unit lists before it starts edit mode, which reads all of them.
     * Selection listeners are attached last, after the initial selections have been applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setUser();
        loadData();
        setCursor();
        Utility.hideSoftKeyboard(ProfileActivity.this);
        setListners();
    }

    /**
     * Binds the views and leaves early for users who already have a profile. The redirect does not
     * return from the method, so the layout is still inflated below.
     */
    private void init() {
        mainDataCallback = MainDataCallback.getInstance(this);
        user_device_model=AppConfig.preferenceGetInteger("user_device_model",-1);
        // A profile is already stored: skip this screen
        if (!AppConfig.preferenceGetString("personal_information", "").equals("")) {
            // The dashboard is the target when the band is connected or no device model is stored;
            // otherwise the connection screen opens as part of the sign-up flow.
            if (mainDataCallback.checkDeviceConnected(this, false) || user_device_model == -1) {
                AppConfig.preferencePutBoolean("open_app",true);
                Utility.redirectToActivity(ProfileActivity.this, DashBoardActivity.class, true, true, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("make_selection", false);
                bundle.putBoolean("from_signup", true);
                Utility.redirectToActivity(ProfileActivity.this, ConnectionActivity.class, true, true, bundle);
            }
        }

        setToolbar_title("");
        showBackArrow(true);
        // Inflates the form into the container that BaseActivity provides, so every view lookup
        // below goes through this inflated view.
        view = LayoutInflater.from(this).inflate(R.layout.activity_profile, container);
        context = this;
        spDay = (MaterialSpinner) view.findViewById(R.id.spDay);
        spMonth = (MaterialSpinner) view.findViewById(R.id.spMonth);
        spYear = (MaterialSpinner) view.findViewById(R.id.spYear);
        spWeight = (MaterialSpinner) view.findViewById(R.id.spWeight);
        spHeight = (MaterialSpinner) view.findViewById(R.id.spHeight);

        etName = (EditText) view.findViewById(R.id.etName);
        etHeight = (EditText) view.findViewById(R.id.etHeight);
        etHeightFeet = (EditText) view.findViewById(R.id.etHeightFeet);
        etHeightInch = (EditText) view.findViewById(R.id.etHeightInch);
        etWeight = (EditText) view.findViewById(R.id.etWeight);
        etSteps = (EditText) view.findViewById(R.id.etSteps);
        etWater = (EditText) view.findViewById(R.id.etWater);
        etDOB = (EditText) view.findViewById(R.id.etDob);

        rippleSave = (RippleView) view.findViewById(R.id.rpvSave);
        rippleSkip = (RippleView) view.findViewById(R.id.rpvSkip);
        // Skip is always offered here; it saves the profile with defaults.
        rippleSkip.setVisibility(View.VISIBLE);
        tvSave = (TextView) view.findViewById(R.id.tvSave);
        tvUnitSteps = (TextView) view.findViewById(R.id.unitSteps);
        tvUnitWater = (TextView) view.findViewById(R.id.unitWater);

        imgMale = (ImageView) view.findViewById(R.id.imgMale);
        imgFemale = (ImageView) view.findViewById(R.id.imgFemale);
        loEditFeetInch = (LinearLayout) view.findViewById(R.id.loFeetInch);
    }

    public void setListners() {
        imgMale.setOnClickListener(this);
        imgFemale.setOnClickListener(this);
        rippleSave.setOnRippleCompleteListener(this);
        rippleSkip.setOnRippleCompleteListener(this);
        spHeight.setOnItemSelectedListener(this);
        spWeight.setOnItemSelectedListener(this);
        spDay.setOnItemSelectedListener(this);
        spMonth.setOnItemSelectedListener(this);
        spYear.setOnItemSelectedListener(this);
        // Typing a feet digit moves focus to the inches box; requestFocus keeps the keyboard open
        // for this pair.
        etHeightFeet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    requestFocus(etHeightInch);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping a height box puts the cursor at the end of its text, which matches what the
        // focus listener does.
        etHeightFeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etHeightFeet.setSelection(etHeightFeet.getText().length());

            }
        });

        etHeightInch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etHeightInch.setSelection(etHeightInch.getText().length());

            }
        });
    }

    /**
     * Read-only display: fields are filled with unit suffixes, disabled, their unit spinners
     * hidden, only the chosen gender icon shown and the button relabelled to Edit. The feet/inches
     * pair or the centimetre box is shown to match the stored height unit.
     */
    public void startViewMode() {
        setDataInViewForViewMode();
        setViewsEditable(false);
        setUnitsVisibility(View.GONE);
        tvSave.setText(context.getString(R.string.edit));
        if (isMaleSelected) {
            imgFemale.setVisibility(View.GONE);
        } else {
            imgMale.setVisibility(View.GONE);
        }
        if (userInfo.getUnitHeight().equals("feet")) {
            loEditFeetInch.setVisibility(View.VISIBLE);
            etHeight.setVisibility(View.GONE);
        } else {
            loEditFeetInch.setVisibility(View.GONE);
            etHeight.setVisibility(View.VISIBLE);
        }
        etDOB.setVisibility(View.VISIBLE);
        isEdit = false;

    }

    /**
     * Reverses startViewMode: refills the raw values, enables the inputs, shows the unit spinners
     * and both gender icons, and hides the formatted birth date text.
     */
    public void startEditMode() {
        setDataInViewForEditMode();
        setViewsEditable(true);
        setUnitsVisibility(View.VISIBLE);
        tvSave.setText(context.getString(R.string.save));
        imgFemale.setVisibility(View.VISIBLE);
        imgMale.setVisibility(View.VISIBLE);
        etDOB.setVisibility(View.GONE);
        isEdit = true;
    }

    /**
     * Only the text inputs are toggled; the spinners are hidden or shown separately by
     * setUnitsVisibility.
     */
    public void setViewsEditable(boolean enabled) {
        etName.setEnabled(enabled);
        etWeight.setEnabled(enabled);
        etHeightFeet.setEnabled(enabled);
        etHeightInch.setEnabled(enabled);
        etHeight.setEnabled(enabled);
        etSteps.setEnabled(enabled);
        etWater.setEnabled(enabled);
    }

    public void setUnitsVisibility(int visible) {
        spDay.setVisibility(visible);
        spMonth.setVisibility(visible);
        spYear.setVisibility(visible);
        spWeight.setVisibility(visible);
        spHeight.setVisibility(visible);
        tvUnitSteps.setVisibility(visible);
        tvUnitWater.setVisibility(visible);
    }

    /**
     * Reuses the edit-mode fill and then appends unit labels, so in view mode a field reads like
     * "175 cm" and can no longer be parsed as a number.
     */
    private void setDataInViewForViewMode() {
        setDataInViewForEditMode();
        etHeight.setText(etHeight.getText() + " " + userInfo.getUnitHeight());
        etWeight.setText(etWeight.getText() + " " + userInfo.getUnitWeight());
        etSteps.setText(etSteps.getText() + " " + context.getString(R.string.steps));
        etWater.setText(etWater.getText() + " " + context.getString(R.string.litre));
        try {
            // Reformats the stored birthday for display; if parsing fails, the trace is printed
            // and the field keeps its previous text.
            etDOB.setText("" + AppConstants.dateFormatProfile.format(AppConstants.yyyyMMdd.parse(userInfo.getBirthday())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies userInfo into the inputs and spinners. A zero weight, height or goal counts as unset
     * and leaves that field as it is. Any exception stops the fill at that point and is only
     * printed.
     */
    private void setDataInViewForEditMode() {
        try {
            etName.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
            // Remembered so Skip can restore the name after clearing the form.
            name = etName.getText().toString().trim();
            isMaleSelected = userInfo.isMale();
            setImageColor();
            Calendar dobCalendar = Calendar.getInstance();
            if (userInfo.getBirthday() != null && !userInfo.getBirthday().isEmpty()) {
                dobCalendar.setTime(AppConstants.yyyy_MM_dd.parse(userInfo.getBirthday()));
                // Position 0 of each date spinner is a placeholder, so day 5 is at position 5 and
                // the zero-based Calendar month needs +1.
                spDay.setSelection(dobCalendar.get(Calendar.DAY_OF_MONTH));
                spMonth.setSelection(dobCalendar.get(Calendar.MONTH) + 1);
                // The year list runs from the current year Y at position 1 downward, so a birth
                // year of Y-30 is at position Y+1-(Y-30) = 31.
                spYear.setSelection(Calendar.getInstance().get(Calendar.YEAR) + 1 - dobCalendar.get(Calendar.YEAR));
            }
            if (userInfo.getWeight() != 0) {
                etWeight.setText("" + userInfo.getWeight());
            }
            if (userInfo.getHeight() != 0) {
                etHeight.setText("" + userInfo.getHeight());

            }
            if (userInfo.getStepsGoal() != 0)
                etSteps.setText("" + userInfo.getStepsGoal());
            if (userInfo.getWaterGoal() != 0)
                etWater.setText("" + AppConstants.nf.format(userInfo.getWaterGoal() / 1000.0));
            if (userInfo.getUnitWeight() != null) {
                // Selects the spinner entry whose text equals the stored unit string; any
                // conversion runs only when such an entry is found.
                for (int i = 0; i < listWeight.size(); i++) {
                    if (listWeight.get(i).equals(userInfo.getUnitWeight())) {
                        spWeight.setSelection(i);
                        if (userInfo.getUnitWeight().equals("lbs")) {
                            // Shows a kilogram weight in pounds with 2 added before truncation,
                            // e.g. 70 kg gives 154.32 + 2 = 156.
                            etWeight.setText("" + (int) (userInfo.getWeight() * 2.20462 + 2.0));
                        }
                        break;
                    }
                }
            }
            if (userInfo.getUnitHeight() != null) {
                for (int i = 0; i < listHeight.size(); i++) {
                    if (listHeight.get(i).equals(userInfo.getUnitHeight())) {
                        spHeight.setSelection(i);
                        if (userInfo.getUnitHeight().equals("feet")) {
                            // Inches are rounded up; a full 12 inches rolls over into the next foot
                            int feet = (int) (userInfo.getHeight() * 0.393701 / 12);
                            int inch = (int) (userInfo.getHeight() * 0.393701 % 12 + 1);
                            // E.g. 175 cm is 68.9 in, giving 5 ft and 8.9+1 truncated to 9 in; 182
                            // cm is 71.65 in, giving 5 ft and 12 in, which becomes 6 ft 0 in.
                            if (inch == 12) {
                                feet = feet + 1;
                                inch = 0;
                            }
                            etHeightFeet.setText("" + feet);
                            etHeightInch.setText("" + inch);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settles the user's name and email, then loads any stored profile and overwrites its name and
     * email fields. Preference values are used unless the intent flags a sign-in, in which case
     * the intent extras take over.
     */
    public void setUser() {
        try {
            String userEmailId = AppConfig.preferenceGetString("user_email_id", "");
            String firstName = AppConfig.preferenceGetString("user_fname", "");
            String lastName = AppConfig.preferenceGetString("user_lname", "");
            try {
                Intent intent = getIntent();
                boolean is_from_signin = intent.getBooleanExtra("is_from_signin", false);
                // The sign-in extras replace all three values, even when some of them are absent
                // from the intent.
                if (is_from_signin) {
                    firstName = intent.getStringExtra("FIRST_NAME");
                    lastName = intent.getStringExtra("LAST_NAME");
                    userEmailId = intent.getStringExtra("USER_EMAIL");
                }
                Log.e("", "Values Set");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first name is trimmed before the split, so the last-space search ignores
            // trailing spaces.
            String fName = firstName.trim();
            String lName = lastName;

            // Without a last name, split the full name at its last space
            if (lName.isEmpty() && !fName.isEmpty()) {
                // E.g. "A B C" with no last name gives first name "A B" and last name "C"; a name
                // without spaces is left whole.
                int lastIndexOfSpace = fName.lastIndexOf(' ');
                if (lastIndexOfSpace != -1) {
                    lName = fName.substring(lastIndexOfSpace + 1);
                    fName = fName.substring(0, lastIndexOfSpace);
                }
            }
            // The split names are written back to preferences, and userInfo below reads them from
            // there.
            AppConfig.preferencePutString("user_email_id", userEmailId);
            AppConfig.preferencePutString("user_fname", fName);
            AppConfig.preferencePutString("user_lname", lName);
            // Gson returns null for the empty default string, so a first-time user gets a fresh
            // PersonalInformation.
            PersonalInformation strUser = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
            userInfo = strUser != null ? strUser : new PersonalInformation();
            try {
                userInfo.setFirstName(AppConfig.preferenceGetString("user_fname", ""));
                userInfo.setLastName(AppConfig.preferenceGetString("user_lname", ""));
                userInfo.setEmail(AppConfig.preferenceGetString("user_email_id", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the date fields to their placeholders, builds all five spinner adapters, and then
     * shows the form in the mode given by isEdit.
     */
    public void loadData() {
        dobDay = getString(R.string.day);
        dobMonth = getString(R.string.month);
        dobYear = getString(R.string.year);

        List<String> day_list = new ArrayList<>();

        // Each date list starts with a placeholder at position 0; validation and onItemSelected
        // treat position 0 as nothing picked.
        day_list.add(context.getResources().getString(R.string.day) + " ");
        for (int i = 0; i < 31; i++) {
            day_list.add((i + 1) + "");
        }
        ArrayAdapter<String> adp = new ArrayAdapter<>(context, R.layout.custom_spinner_selected, day_list);
        adp.setDropDownViewResource(R.layout.custom_spinner_items);
        spDay.setAdapter(adp);

        List<String> month_list = Arrays.asList(getResources().getStringArray(R.array.array_months));
        ArrayAdapter<String> adp1 = new ArrayAdapter<>(context, R.layout.custom_spinner_selected, month_list);
        adp1.setDropDownViewResource(R.layout.custom_spinner_items);
        spMonth.setAdapter(adp1);

        List<String> year_list = new ArrayList<>();

        year_list.add(context.getResources().getString(R.string.year));
        // Years run from the current year down to MINIMUM_DOB_YEAR, newest first, which is the
        // ordering that setDataInViewForEditMode's position formula relies on.
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i >= AppConstants.USER_FIELD.MINIMUM_DOB_YEAR; i--) {
            year_list.add(i + "");
        }
        ArrayAdapter<String> adp2 = new ArrayAdapter<>(context, R.layout.custom_spinner_selected, year_list);
        adp2.setDropDownViewResource(R.layout.custom_spinner_items);
        spYear.setAdapter(adp2);


        // Unit entries carry a trailing space, so every read of the selected item trims it before
        // comparing with "kg", "lbs", "cm" or "feet".
        listWeight = new ArrayList<>();
        listWeight.add("kg ");
        listWeight.add("lbs ");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listWeight);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWeight.setAdapter(adapter);


        listHeight = new ArrayList<>();
        listHeight.add("cm ");
        listHeight.add("feet ");
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listHeight);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spHeight.setAdapter(adapter1);


        try {
            // Errors while filling the form are only printed, so the screen still opens.
            if (isEdit) {
                startEditMode();
            } else {
                startViewMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isBluetoothEnabled(boolean enabledOrNot) {
    }

    /**
     * Band results are only logged here.
     */
    @Override
    public void getResultData(int requestCode, Result result) {
        Log.e("Result Profile", "" + result.toJson());
    }

    /**
     * Save acts only in edit mode and only after validateEntered passes. Skip clears the inputs so
     * every empty field falls back to a default, then saves as well.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        if (id == rippleSave.getId() && isEdit) {
            if (validateEntered()) {
                storeAllInfo();
            }
        } else if (id == rippleSkip.getId()) {
            // Clearing the date strings to their placeholders makes savePersonalInformation use
            // the default age of 21 with today's date.
            isMaleSelected = true;
            dobDay = getString(R.string.day);
            dobMonth = getString(R.string.month);
            dobYear = getString(R.string.year);
            unitHeight = "cm";

            etHeight.setText("");
            // The inches box is not cleared, but with the feet box empty the feet branch falls
            // back to 175 cm without reading it.
            etHeightFeet.setText("");
            etWeight.setText("");
            etSteps.setText("");
            etWater.setText("");
            etName.setText(name);
            storeAllInfo();
        }
    }

    /**
     * Marks the band as not connected, persists the profile and goals, and then leaves for the
     * dashboard or the connection screen using the same rule as init.
     */
    public void storeAllInfo() {
        AppConfig.preferencePutBoolean("band_not_connected", true);
        savePersonalInformation();
        Utility.hideKeyboard(context, etName);
        if (mainDataCallback.checkDeviceConnected(this, false) || user_device_model == -1) {
            Utility.redirectToActivity(ProfileActivity.this, DashBoardActivity.class, true, true, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("make_selection", false);
            bundle.putBoolean("from_signup", true);
            Utility.redirectToActivity(ProfileActivity.this, ConnectionActivity.class, true, true, bundle);
        }
    }

    /**
     * Replaces the step goal through deleteAndInsertSteps and then records it under today's date
     * in yyyyMMdd form.
     */
    public void updateStepsTargetInDB(int stepsGoal) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
        dataBaseHelper.deleteAndInsertSteps(stepsGoal);
        StepsGoalModel addStepsGoal = new StepsGoalModel();
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        addStepsGoal.setDate(AppConstants.yyyyMMdd.format(date));
        addStepsGoal.setSteps(stepsGoal);
        dataBaseHelper.setStepGoal(addStepsGoal);
    }

    /**
     * Records the water goal, in millilitres, under today's date without a delete step first.
     */
    public void updateWaterTargetInDB(int waterGoal) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
        WaterGoalModel addWaterGoal = new WaterGoalModel();
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        addWaterGoal.setDate(AppConstants.yyyyMMdd.format(date));
        addWaterGoal.setTarget(waterGoal);
        dataBaseHelper.setWaterGoal(addWaterGoal);
    }

    /**
     * Turns the form into a stored profile. Each empty input gets a default and sets its matching
     * is_default_* preference flag to true; a filled input is parsed and converted to metric.
     * Goals are written to the database before the profile JSON is saved.
     */
    private void savePersonalInformation() {
        String email = userInfo.getEmail();
        String userName = etName.getText().toString().trim();

        int weight = 0;
        // An empty weight means 65 kg, and the spinner is reset to its first entry so the saved
        // unit is "kg".
        if (etWeight.getText().toString().trim().isEmpty()) {
            spWeight.setSelection(0);
            weight = 65;
            AppConfig.preferencePutBoolean("is_default_weight", true);
        } else {
            // A non-numeric entry makes parseInt throw here, and nothing in this method catches
            // it.
            weight = Integer.parseInt(etWeight.getText().toString().trim());
            String weightUnit = spWeight.getSelectedItem().toString().trim();
            if (weightUnit.equals("lbs")) {
                // Pounds are converted to whole kilograms by truncation, e.g. 150 lbs gives 68.04,
                // stored as 68.
                weight = (int) (0.453592 * weight);
            }
            AppConfig.preferencePutBoolean("is_default_weight", false);
        }


        int height;
        // An empty inches box is set to "0" so that feet-only input can be parsed.
        if (TextUtils.isEmpty(etHeightInch.getText().toString().trim())) {
            etHeightInch.setText("0");
        }
        if (spHeight.getSelectedItem().toString().trim().equals("feet")) {
            // In feet mode with no feet entered, the spinner switches back to cm and the height
            // defaults to 175.
            if (etHeightFeet.getText().toString().trim().isEmpty()) {
                spHeight.setSelection(0);
                height = 175;
                AppConfig.preferencePutBoolean("is_default_height", true);
            } else {
                int heightFt = Integer.parseInt(etHeightFeet.getText().toString().trim());
                int heightInch = Integer.parseInt(etHeightInch.getText().toString().trim());
                // Total inches times 2.54, truncated, e.g. 5 ft 9 in is 69 in, which gives 175.26,
                // stored as 175 cm.
                height = (int) ((heightFt * 12 + heightInch) * 2.54);
                AppConfig.preferencePutBoolean("is_default_height", false);
            }
        } else {
            if (etHeight.getText().toString().trim().isEmpty()) {
                height = 175;
                AppConfig.preferencePutBoolean("is_default_height", true);
            } else {
                height = Integer.parseInt(etHeight.getText().toString().trim());
                AppConfig.preferencePutBoolean("is_default_height", false);
            }
        }

        Calendar calendar = Calendar.getInstance();
        String date;
        int age;
        // A birth date counts as missing when any part still holds its placeholder; month "0" is
        // the placeholder position that onItemSelected stores.
        if ((dobDay.equals(getString(R.string.day)) || dobMonth.equals(getString(R.string.month)) || dobMonth.equals("0") || dobYear.equals(getString(R.string.year)))) {
            AppConfig.preferencePutBoolean("is_default_age", true);
            date = AppConstants.yyyy_MM_dd.format(calendar.getTime());
            age = 21;
        } else {
            AppConfig.preferencePutBoolean("is_default_age", false);
            // Age is only the difference in years, so a birthday later this year still counts as
            // already reached.
            age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(spYear.getSelectedItem().toString().trim());
            // dobMonth holds the spinner position 1 to 12, so 1 is subtracted for Calendar's
            // zero-based months, e.g. "3" becomes March.
            calendar.set(Integer.parseInt(dobYear), Integer.parseInt(dobMonth) - 1, Integer.parseInt(dobDay));
            date = AppConstants.yyyy_MM_dd.format(calendar.getTime());
        }

        int stepsGoal;
        if (etSteps.getText().toString().trim().isEmpty()) {
            stepsGoal = 4000;
            AppConfig.preferencePutBoolean("is_default_step_goal", true);
        } else {
            AppConfig.preferencePutBoolean("is_default_step_goal", false);
            stepsGoal = Integer.parseInt(etSteps.getText().toString().trim());
        }

        int waterGoal;
        if (etWater.getText().toString().trim().isEmpty()) {
            waterGoal = 5000;
            AppConfig.preferencePutBoolean("is_default_water_goal", true);
        } else {
            AppConfig.preferencePutBoolean("is_default_water_goal", false);
            // Litres are entered and millilitres stored, e.g. "2.5" gives 2500. An empty field
            // defaults to 5000.
            waterGoal = (int) (1000 * Float.valueOf(etWater.getText().toString().trim()));
        }
        updateStepsTargetInDB(stepsGoal);
        updateWaterTargetInDB(waterGoal);

        // Rebuilds userInfo from the parsed values; the JSON saved next is what init checks to
        // skip this screen on a later launch.
        userInfo = new PersonalInformation(userName, "", email, isMaleSelected, weight, height, age,
                0, stepsGoal, waterGoal, date, unitHeight,
                spWeight.getSelectedItem().toString().trim(), true, AppConfig.preferenceGetString("user_id", ""));
        AppConfig.preferencePutString("personal_information", "" + new Gson().toJson(userInfo));
    }

    /**
     * Shows the centimetre box or the feet/inches pair to match spHeight, and keeps the birth date
     * text hidden while editing.
     */
    public void setVisibility() {
        if (isEdit) {
            etDOB.setVisibility(View.GONE);
        }
        if (spHeight.getSelectedItem().toString().trim().equals("cm")) {
            etHeight.setVisibility(View.VISIBLE);
            loEditFeetInch.setVisibility(View.GONE);
        } else {
            etHeight.setVisibility(View.GONE);
            loEditFeetInch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives focus to a view and hides the keyboard, except for the two height boxes, so typing can
     * continue from feet into inches.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            if (!(view.getId() == etHeightInch.getId() || view.getId() == etHeightFeet.getId())) {
                Utility.hideKeyboard(context, view);
            }
        }
    }

    /**
     * Every text input shares one focus listener that moves the cursor to the end of its text.
     */
    private void setCursor() {
        etName.setOnFocusChangeListener(this);
        etWeight.setOnFocusChangeListener(this);
        etHeight.setOnFocusChangeListener(this);
        etHeightFeet.setOnFocusChangeListener(this);
        etHeightInch.setOnFocusChangeListener(this);
        etSteps.setOnFocusChangeListener(this);
        etWater.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v instanceof EditText) {
                EditText edittext = (EditText) v;

                edittext.setSelection(edittext.getText().length());
            }
        }
    }

    /**
     * The check used by Save: only the name is required and inches may not exceed 11; every other
     * empty field is later filled with a default.
     */
    public boolean validateEntered() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            Utility.showCustomToast(context, getString(R.string.name) + " Cannot be empty");
            requestFocus(etName);
            return false;
        } else if (spHeight.getSelectedItem().toString().trim().equals("feet") && !TextUtils.isEmpty(etHeightInch.getText().toString().trim()) && Integer.parseInt(etHeightInch.getText().toString().trim()) > 11) {
            Utility.showCustomToast(context, "Height" + "-inches" + " " + "Can't be greater then" + " " + "11");
            requestFocus(etHeightInch);
            return false;
        }
        return true;
    }

    /**
     * Stricter check: name, all three date parts, height in the active unit, inches no more than
     * 11, weight, steps and water must all be set. It reports only the first failure, in that
     * order.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            Utility.showCustomToast(context, getString(R.string.name) + " Cannot be empty");
            requestFocus(etName);

            return false;
        } else if (spDay.getSelectedItemPosition() == 0 || spMonth.getSelectedItemPosition() == 0 || spYear.getSelectedItemPosition() == 0) {
            Utility.showCustomToast(context, "Please select birthdate");
            return false;
        } else if (spHeight.getSelectedItem().toString().trim().equals("cm") && TextUtils.isEmpty(etHeight.getText().toString().trim())) {
            Utility.showCustomToast(context, getString(R.string.height) + " Cannot be empty");
            requestFocus(etHeight);
            return false;
        } else if (spHeight.getSelectedItem().toString().trim().equals("feet") && TextUtils.isEmpty(etHeightFeet.getText().toString().trim())) {
            Utility.showCustomToast(context, getString(R.string.height) + " Cannot be empty");
            requestFocus(etHeightFeet);
            return false;
        } else if (spHeight.getSelectedItem().toString().trim().equals("feet") && !TextUtils.isEmpty(etHeightInch.getText().toString().trim()) && Integer.parseInt(etHeightInch.getText().toString().trim()) > 11) {
            Utility.showCustomToast(context, getString(R.string.height) + " Can't be greater then 11");
            requestFocus(etHeightInch);
            return false;
        } else if (TextUtils.isEmpty(etWeight.getText().toString().trim())) {
            Utility.showCustomToast(context, getString(R.string.weight) + " Cannot be empty");
            requestFocus(etWeight);
            return false;
        } else if (TextUtils.isEmpty(etSteps.getText().toString().trim())) {
            Utility.showCustomToast(context, getString(R.string.steps_goal) + " Cannot be empty");
            requestFocus(etSteps);
            return false;
        } else if (TextUtils.isEmpty(etWater.getText().toString().trim())) {
            Utility.showCustomToast(context, getString(R.string.drink_water_goal) + " Cannot be empty");
            requestFocus(etWater);
            return false;
        }
        return true;
    }

    /**
     * Gender is stored in isMaleSelected; the icons only show the choice through their tint.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == imgMale.getId()) {
            isMaleSelected = true;
            setImageColor();
        } else if (v.getId() == imgFemale.getId()) {
            isMaleSelected = false;
            setImageColor();
        }
    }

    /**
     * The selected gender icon is tinted peach and the other gray.
     */
    public void setImageColor() {
        int colorPeach = ContextCompat.getColor(context, R.color.colorPeach);
        int colorGray = ContextCompat.getColor(context, R.color.colorGray);
        if (isMaleSelected) {
            imgMale.setColorFilter(colorPeach, PorterDuff.Mode.SRC_ATOP);
            imgFemale.setColorFilter(colorGray, PorterDuff.Mode.SRC_ATOP);
        } else {
            imgFemale.setColorFilter(colorPeach, PorterDuff.Mode.SRC_ATOP);
            imgMale.setColorFilter(colorGray, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Request code 10 opens the connection screen; other codes are ignored.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == 10) {
            Utility.redirectToActivity(ProfileActivity.this, ConnectionActivity.class, true, true, null);
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    /**
     * Height unit changes convert the value already entered into the other unit's boxes. Month or
     * year changes update the date strings and rebuild the day list. Day changes store the picked
     * day text.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == spHeight.getId()) {
            setVisibility();
            unitHeight = spHeight.getSelectedItem().toString().trim();
            if (spHeight.getSelectedItem().toString().trim().equals("cm")) {
                if (!TextUtils.isEmpty(etHeightFeet.getText().toString().trim())) {
                    int heightInch = 0;
                    if (!TextUtils.isEmpty(etHeightInch.getText().toString().trim())) {
                        heightInch = Integer.parseInt(etHeightInch.getText().toString().trim());
                    }
                    int heightFt = Integer.parseInt(etHeightFeet.getText().toString().trim());
                    // Feet/inches to centimetres, with empty inches taken as 0, e.g. 6 ft 0 in
                    // gives 182.88, shown as 182.
                    etHeight.setText("" + (int) ((heightFt * 12 + heightInch) * 2.54));
                }
                requestFocus(etHeight);
            } else {

                if (!TextUtils.isEmpty(etHeight.getText().toString().trim())) {
                    int height = Integer.parseInt(etHeight.getText().toString().trim());
                    // Same rounding as the edit-mode fill: 175 cm gives 5 ft 9 in, and an inches
                    // result of 12 rolls over to the next foot.
                    double temp = height * 0.393701;
                    int feet = (int) (temp / 12);
                    int inch = (int) (temp % 12 + 1);
                    // Without this, 0 cm would become 0 ft 1 in because of the +1 rounding.
                    if (height == 0) {
                        inch = 0;
                    }
                    if (inch == 12) {
                        feet = feet + 1;
                        inch = 0;
                    }
                    etHeightFeet.setText("" + feet);
                    etHeightInch.setText("" + inch);

                }
                requestFocus(etHeightFeet);
            }

        } else if (parent.getId() == spMonth.getId() || parent.getId() == spYear.getId()) {
            // The month is stored as its spinner position, so the placeholder gives "0". The year
            // keeps its item text, which is the placeholder word until a year is picked.
            dobMonth = "" + spMonth.getSelectedItemPosition();
            dobYear = spYear.getSelectedItem().toString().trim();
            setDateRangeInSpinner();
        } else if (parent.getId() == spDay.getId()) {
            // The placeholder's trailing space is trimmed here, so it matches the plain day string
            // that savePersonalInformation compares against.
            dobDay = spDay.getSelectedItem().toString().trim();
        }
    }

    // Rebuilds the day list for the selected month and year, keeping the chosen day where possible
    public void setDateRangeInSpinner() {
        if (spYear.getSelectedItemPosition() > 0 && spMonth.getSelectedItemPosition() > 0) {
            int daySelectedPos = spDay.getSelectedItemPosition();
            // The month passed is zero-based, so spinner position 2 asks for the days in the
            // second month of the selected year.
            int maxDays = Utility.getMaxDaysInMonth(spMonth.getSelectedItemPosition() - 1, Integer.parseInt(spYear.getSelectedItem().toString()));
            List<String> day_list = new ArrayList<>();

            day_list.add(context.getResources().getString(R.string.day) + " ");
            for (int i = 0; i < maxDays; i++) {
                day_list.add((i + 1) + "");
            }
            ArrayAdapter<String> adp1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, day_list);
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spDay.setAdapter(adp1);
            // A day past the new month's end moves to its last day, e.g. day 31 when switching to
            // a 30-day month: the list has 31 entries, so position 30 (day 30) is selected.
            if (daySelectedPos < day_list.size()) {
                spDay.setSelection(daySelectedPos);
            } else {
                spDay.setSelection(day_list.size() - 1);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
