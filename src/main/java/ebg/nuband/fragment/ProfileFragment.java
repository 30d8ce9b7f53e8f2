/*
 * Shows and edits the user's profile (name, gender, birth date, height, weight, and daily step and
 * water goals) in either a read-only view mode or an edit mode, chosen by the static isEdit flag.
 * loadData reads the profile JSON from preferences, builds the spinner adapters and fills the
 * fields. Save runs validateEntered and savePersonalInformation, which converts input to
 * kilograms, centimetres and millilitres, updates the goal tables and sends the profile to the
 * band when it is connected. A long press on Save exports logs: CSV loading off the main thread,
 * an EventBus event, a text file, a description dialog, then sendMailToUser.
 */
package ebg.nuband.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.Activity.ConnectionActivity;
import ebg.nuband.Activity.SigninActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.MaterialSpinner;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.EventBusModel.BluetoothConnectionChangedEvent;
import ebg.nuband.EventBusModel.DeviceReconnectionEvent;
import ebg.nuband.EventBusModel.ExportLogCountEvent;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.BluetoothDialogConnectivityListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Listener.DialogDismissListener;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.Model.StepsGoalModel;
import ebg.nuband.Model.WaterGoalModel;
import ebg.nuband.R;
import ebg.nuband.SendMail.Mail;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import needle.Needle;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is itself the listener for its clicks, focus changes, spinners, ripples, dialogs,
 * file writes and permission results, so each callback tells its sources apart by view id or
 * request code.
 */
public class ProfileFragment extends Fragment implements View.OnFocusChangeListener, BluetoothDialogConnectivityListener, BandDataListener, View.OnClickListener, DialogButtonClickListener, RippleView.OnRippleCompleteListener, AdapterView.OnItemSelectedListener, FileHelper.OnWriteCompleteListener, EasyPermissions.PermissionCallbacks {

    /**
     * Static handle set to the newest instance in onCreate; nothing here clears it, so it still
     * points at the last fragment after that fragment's view is gone.
     */
    public static ProfileFragment profileFragment;
    private static final String TAG = "ProfileFragment";
    private MainDataCallback myCallback;
    private FileHelper fileHelper;
    /**
     * etDummy holds no data: requestFocus(etDummy) pulls focus off the real fields before saving
     * or switching modes.
     */
    EditText etName, etHeight, etHeightFeet, etHeightInch, etWeight, etDOB, etSteps, etWater, etDummy;
    TextView tvUnitSteps, tvUnitWater;
    TextView tvLogout, tvSave;
    ImageView imgFemale, imgMale;
    RippleView rippleSave, rippleLogout;
    PersonalInformation userInfo;
    private Context mContext;
    LinearLayout loEditFeetInch;
    private ProgressDialog mProgressDialog;
    /**
     * mIsInternetDialogShown stops a second no-internet alert from opening while one is showing.
     * mIsLongClick records that the last press on Save was a long press, so onComplete skips the
     * save or edit action.
     */
    private boolean mIsInternetDialogShown, mIsLongClick;
    MaterialSpinner spDay, spMonth, spYear;
    View view;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    /**
     * Cleared when a dialog with request code 10 is answered, whichever button is pressed.
     */
    boolean isOpenDialog = false;
    /**
     * Suppresses the feet field's jump to the inch field. It is set true just before code writes
     * the feet and inch values, and cleared by afterTextChanged of either field, so only user
     * typing moves focus.
     */
    boolean isAutoChange = true;

    @Override
    public void isBluetoothEnabled(boolean isBluetoothEnabled) {

    }

    /**
     * Older platform versions call only this Activity overload, not onAttach(Context). Both
     * overloads store the same context, which later code casts to BaseActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

    }

    /**
     * @param event  Invokes when Device Connection state changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionStateChangedEvent(BluetoothConnectionChangedEvent event) {
        Log.e(TAG, "onConnectionStateChangedEvent");
        // Delivered only while the fragment is registered, between onStart and onStop. Every
        // connection change is relayed as a DeviceReconnectionEvent carrying false.
        EventBus.getDefault().post(new DeviceReconnectionEvent(false));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileFragment = this;
        // Runs after onAttach, so mContext is already set when MainDataCallback.getInstance
        // receives it.
        myCallback = MainDataCallback.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must be inflated before init looks up its views, and init must run before
        // startActivity fills and wires them.
        view = inflater.inflate(R.layout.activity_profile, container, false);
        init();
        startActivity();
        return view;
    }

    /**
     * Rebuilds the screen from stored preferences in whichever mode isEdit selects. Cancel calls
     * it again, so unsaved field changes are replaced by the stored profile.
     */
    public void startActivity() {
        loadData();
        setCursor();
        Utility.hideSoftKeyboard((BaseActivity) mContext);
        // getCurrentFocus returns null when no view has focus; the resulting exception is
        // swallowed so that setListners still runs.
        try {
            ((BaseActivity) mContext).getCurrentFocus().clearFocus();
        } catch (Exception e) {

        }
        setListners();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart() called");
        // Registering here and unregistering in onStop limits event delivery to the started state.
        // The export flow needs this to receive its ExportLogCountEvent.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void init() {
        // Binds every view from the inflated layout. spHeight and spWeight are fields declared
        // further down in the class.
        fileHelper = FileHelper.getInstance(mContext);
        spWeight = (MaterialSpinner) view.findViewById(R.id.spWeight);
        etDummy = (EditText) view.findViewById(R.id.etDummy);
        etName = (EditText) view.findViewById(R.id.etName);
        etHeight = (EditText) view.findViewById(R.id.etHeight);
        etHeightFeet = (EditText) view.findViewById(R.id.etHeightFeet);
        etHeightInch = (EditText) view.findViewById(R.id.etHeightInch);
        etWeight = (EditText) view.findViewById(R.id.etWeight);
        etSteps = (EditText) view.findViewById(R.id.etSteps);
        etWater = (EditText) view.findViewById(R.id.etWater);
        etDOB = (EditText) view.findViewById(R.id.etDob);
        rippleSave = (RippleView) view.findViewById(R.id.rpvSave);
        rippleLogout = (RippleView) view.findViewById(R.id.rpvLogout);
        tvSave = (TextView) view.findViewById(R.id.tvSave);
        tvUnitSteps = (TextView) view.findViewById(R.id.unitSteps);
        tvUnitWater = (TextView) view.findViewById(R.id.unitWater);
        imgMale = (ImageView) view.findViewById(R.id.imgMale);
        imgFemale = (ImageView) view.findViewById(R.id.imgFemale);
        loEditFeetInch = (LinearLayout) view.findViewById(R.id.loFeetInch);
        spDay = (MaterialSpinner) view.findViewById(R.id.spDay);
        spMonth = (MaterialSpinner) view.findViewById(R.id.spMonth);
        spYear = (MaterialSpinner) view.findViewById(R.id.spYear);
        spHeight = (MaterialSpinner) view.findViewById(R.id.spHeight);
        spWeight = (MaterialSpinner) view.findViewById(R.id.spWeight);
        tvLogout = (TextView) view.findViewById(R.id.tvLogout);
        rippleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short tap clears the long-press flag, so the ripple completion that follows
                // performs save or edit again.
                mIsLongClick = false;
            }
        });
        rippleSave.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press starts the log export only in view mode. The handler returns true in
                // every case, consuming the long press.
                if (!isEdit) {
                    mIsLongClick = true;
                    if (Utility.isNetworkAvailable(mContext)) {
                        performExportProcess();
                    } else if (!mIsInternetDialogShown) {
                        mIsInternetDialogShown = true;
                        Utility.showDialog(mContext, "Alert", "Please check the internet connectivity.", "OK", null, ProfileFragment.this, 1, true, new DialogDismissListener() {
                            @Override
                            public void onDialogDismissed() {
                                mIsInternetDialogShown = false;
                            }
                        });

                    }
                }
                return true;
            }
        });
    }

    /**
     * Detaches the height, weight, month and year listeners; the day spinner never gets one.
     * setListners attaches them again.
     */
    public void removeListener() {
        spHeight.setOnItemSelectedListener(null);
        spWeight.setOnItemSelectedListener(null);
        spMonth.setOnItemSelectedListener(null);
        spYear.setOnItemSelectedListener(null);
    }

    /**
     * Wires input handling for the profile fields. It is called again after code writes the feet
     * and inch values, and whenever edit mode starts.
     */
    public void setListners() {

        imgMale.setOnClickListener(this);
        imgFemale.setOnClickListener(this);
        rippleSave.setOnRippleCompleteListener(this);
        rippleLogout.setVisibility(View.VISIBLE);
        rippleLogout.setOnRippleCompleteListener(this);
        spHeight.setOnItemSelectedListener(this);
        spWeight.setOnItemSelectedListener(this);
        spMonth.setOnItemSelectedListener(this);
        spYear.setOnItemSelectedListener(this);
        //Feet inch
        etHeightFeet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Moves to the inch field once the feet field holds text, but only when the user
                // typed it; programmatic writes set isAutoChange first.
                if (s.length() > 0 && !isAutoChange) {
                    requestFocus(etHeightInch);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the flag here ends the suppression right after the first change, so it
                // covers a single programmatic setText.
                isAutoChange = false;
            }
        });

        etHeightInch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    int inchValue = Integer.parseInt(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isAutoChange = false;
            }
        });
        etHeightFeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the feet or inch field puts the cursor after the digits already there.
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

    public void startViewMode() {
        // View mode widens the length limit to 100 because setDataInViewForViewMode appends unit
        // words such as " kg" to the numbers. InputFilters also apply to setText, so the edit-mode
        // limits would cut those words off.
        etWeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etHeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etSteps.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etWater.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        setDataInViewForViewMode();
        setViewsEditable(false);
        setUnitsVisibility(View.INVISIBLE);
        tvSave.setText(mContext.getString(R.string.edit));
        tvLogout.setText(mContext.getString(R.string.logout));
        // In view mode only the selected gender image stays visible.
        if (isMaleSelected) {
            imgFemale.setVisibility(View.GONE);
        } else {
            imgMale.setVisibility(View.GONE);
        }
        // A stored unit of "feet" shows the two-field feet/inch layout; any other unit shows the
        // single height field.
        if (userInfo.getUnitHeight().equals("feet")) {
            loEditFeetInch.setVisibility(View.VISIBLE);
            etHeight.setVisibility(View.GONE);

        } else {
            loEditFeetInch.setVisibility(View.GONE);
            etHeight.setVisibility(View.VISIBLE);
        }
        // The formatted birth date text appears only in view mode; edit mode uses the three date
        // spinners instead.
        etDOB.setVisibility(View.VISIBLE);
        isEdit = false;

    }

    public void startEditMode() {
        // Edit-mode limits: weight and height take 3 characters, steps 5, and water 6. The water
        // field holds litres with a decimal part, such as "2.5".
        etWeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        etHeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        etSteps.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        etWater.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setDataInViewForEditMode();
        setViewsEditable(true);
        setUnitsVisibility(View.VISIBLE);
        tvSave.setText(mContext.getString(R.string.save));
        tvLogout.setText(mContext.getString(R.string.cancel));
        imgFemale.setVisibility(View.VISIBLE);
        imgMale.setVisibility(View.VISIBLE);
        // The birth date text is hidden because the day, month and year spinners shown by
        // setUnitsVisibility replace it in edit mode.
        etDOB.setVisibility(View.GONE);

        isEdit = true;
    }

    /**
     * Only the text fields are enabled or disabled here; the spinners and gender images are
     * controlled through visibility instead.
     */
    public void setViewsEditable(boolean bool) {
        etName.setEnabled(bool);
        etWeight.setEnabled(bool);
        etHeightFeet.setEnabled(bool);
        etHeightInch.setEnabled(bool);
        etHeight.setEnabled(bool);
        etSteps.setEnabled(bool);
        etWater.setEnabled(bool);

    }

    public void setUnitsVisibility(int visiblity) {
        spDay.setVisibility(visiblity);
        spMonth.setVisibility(visiblity);
        spYear.setVisibility(visiblity);
        spWeight.setVisibility(visiblity);
        spHeight.setVisibility(visiblity);

        tvUnitSteps.setVisibility(visiblity);
        tvUnitWater.setVisibility(visiblity);
    }

    /**
     * Fills the fields the same way edit mode does, then appends unit suffixes, which
     * savePersonalInformation strips again. Fields flagged as defaults get no suffix because they
     * were left blank.
     */
    private void setDataInViewForViewMode() {
        setDataInViewForEditMode();
        // Only centimetre heights get a suffix; feet heights appear in the separate feet and inch
        // fields.
        if (userInfo.getUnitHeight().equals("cm") && (!AppConfig.preferenceGetBoolean("is_default_height", false))) {
            etHeight.setText(etHeight.getText() + " " + userInfo.getUnitHeight());
        }
        if (!AppConfig.preferenceGetBoolean("is_default_weight", false)) {
            etWeight.setText(etWeight.getText() + " " + userInfo.getUnitWeight());
        }
        if (!AppConfig.preferenceGetBoolean("is_default_step_goal", false)) {
            etSteps.setText(etSteps.getText() + " " + mContext.getString(R.string.steps));
        }
        if (!AppConfig.preferenceGetBoolean("is_default_water_goal", false)) {
            etWater.setText(etWater.getText() + " " + mContext.getString(R.string.litre));
        }
        if (!AppConfig.preferenceGetBoolean("is_default_age", false)) {
            try {
                if (userInfo.getBirthday() != null && !userInfo.getBirthday().isEmpty()) {
                    // Converts the stored yyyy-MM-dd birthday into the profile display format. If
                    // parsing fails, only the stack trace is printed and the field keeps its text.
                    etDOB.setText(AppConstants.dateFormatProfile.format(AppConstants.yyyy_MM_dd.parse(userInfo.getBirthday())));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Static, so the gender choice outlives a single fragment instance. It is reloaded from
     * userInfo whenever the fields are filled, and changed by taps on the gender images.
     */
    static boolean isMaleSelected = true;

    private void setDataInViewForEditMode() {
        // Fields whose "is_default_*" preference is true are left untouched, because the stored
        // number is a fallback rather than user input. Any exception is caught once for the whole
        // method, so every field after the failing step stays unfilled.
        try {

            // Saving stores the whole name as the first name with an empty last name, so this
            // shows the saved text plus a trailing space, which the next save trims.
            etName.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
            isMaleSelected = userInfo.isMale();
            setImageColor();
            Calendar cal = Calendar.getInstance();
            if (userInfo.getBirthday() != null && !userInfo.getBirthday().isEmpty()) {
                cal.setTime(AppConstants.yyyy_MM_dd.parse(userInfo.getBirthday()));
                if (!AppConfig.preferenceGetBoolean("is_default_age", false)) {
                    // Each date spinner has a label at position 0. Day d sits at position d, and
                    // the month at its zero-based Calendar index plus one. Years run downward from
                    // the current year at position 1, so a birth year ten years back lands at
                    // position 11.
                    spDay.setSelection(cal.get(Calendar.DATE));
                    spMonth.setSelection(cal.get(Calendar.MONTH) + 1);
                    spYear.setSelection((Calendar.getInstance().get(Calendar.YEAR) + 1) - cal.get(Calendar.YEAR));
                }
            }

            if (!AppConfig.preferenceGetBoolean("is_default_weight", false)) {
                // A stored 0 means no value and leaves the field empty; the same rule applies to
                // height and both goals.
                if (userInfo.getWeight() != 0) {
                    etWeight.setText("" + userInfo.getWeight());
                } else {
                    etWeight.setText("");
                }
            }
            if (!AppConfig.preferenceGetBoolean("is_default_height", false)) {
                if (userInfo.getHeight() != 0) {
                    etHeight.setText("" + userInfo.getHeight());
                } else {
                    etHeight.setText("");
                }
            }
            if (!AppConfig.preferenceGetBoolean("is_default_step_goal", false)) {
                if (userInfo.getStepsGoal() != 0) {
                    etSteps.setText("" + userInfo.getStepsGoal());
                } else {
                    etSteps.setText("");
                }
            }
            if (!AppConfig.preferenceGetBoolean("is_default_water_goal", false)) {
                if (userInfo.getWaterGoal() != 0) {
                    // The water goal is stored in millilitres and shown in litres, so a stored
                    // 2500 becomes 2.5 before AppConstants.nf formats it.
                    etWater.setText(AppConstants.nf.format((double) userInfo.getWaterGoal() / ((double) 1000)));
                } else {
                    etWater.setText("");
                }
            }

            /**
             * For Unit Settings inside Spinner
             */
            if (userInfo.getUnitWeight() != null && (!AppConfig.preferenceGetBoolean("is_default_weight", false))) {
                for (int x = 0; x < listWeight.size(); x++) {
                    // The list entries carry a trailing space ("kg ", "lbs "), so they are trimmed
                    // before being compared with the stored unit. savePersonalInformation also
                    // stores that unit trimmed.
                    if (listWeight.get(x).trim().equals(userInfo.getUnitWeight())) {
                        spWeight.setSelection(x);
                        if (userInfo.getUnitWeight().equals("lbs")) {
                            // Weight is stored in kilograms. For lbs display it is multiplied by
                            // 2.20462 and 2 is added before truncation: 70 kg gives 154.32 + 2 =
                            // 156.32, shown as 156. Saving 156 lbs multiplies by 0.453592, giving
                            // 70.76, stored as 70.
                            etWeight.setText("" + ((int) (userInfo.getWeight() * 2.20462 + 2)));
                        }
                        break;
                    }
                }
            }
            if (userInfo.getUnitHeight() != null && (!AppConfig.preferenceGetBoolean("is_default_height", false))) {
                for (int k = 0; k < listHeight.size(); k++) {
                    if (listHeight.get(k).trim().equals(userInfo.getUnitHeight())) {
                        spHeight.setSelection(k);
                        if (userInfo.getUnitHeight().equals("feet")) {

                            // Converts centimetres to inches with 0.393701, then adds 1 to the
                            // inches before truncating. For 175 cm: 68.90 in, so 5 ft and 8.90 + 1
                            // = 9.90, giving 9 in. That is 5 ft 9, which converts back to 175 cm.
                            // For 182 cm the inches reach 12 and roll over to 6 ft 0.
                            int feet = (int) ((double) userInfo.getHeight() * 0.393701 / (double) 12);
                            int inches = (int) (((double) userInfo.getHeight() * 0.393701) % (double) 12 + 1.0);
                            if (inches == 12) {
                                feet++;
                                inches = 0;
                            }
                            // Marks the coming feet and inch writes as programmatic, so focus does
                            // not jump to the inch field.
                            isAutoChange = true;
                            etHeightFeet.setText("" + feet);
                            etHeightInch.setText("" + inches);
                            setListners();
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
     * Unit lists whose entries end in a space. Index 0 ("kg", "cm") is the unit the default
     * branches of savePersonalInformation select with setSelection(0).
     */
    List<String> listWeight, listHeight;

    public void loadData() {
        // The profile is stored as JSON in the "personal_information" preference. Gson returns
        // null for the empty fallback string, which is replaced by an empty PersonalInformation so
        // later getters have an object to read.
        userInfo = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
        if (userInfo == null) {
            userInfo = new PersonalInformation();
        }
        // Position 0 of each date spinner is a label; the validators and savePersonalInformation
        // treat it as "no selection".
        List<String> dayMonthList = new ArrayList<>();
        dayMonthList.add(mContext.getResources().getString(R.string.day) + " ");
        for (int i = 0; i < 31; i++) {
            dayMonthList.add("" + (i + 1));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.custom_spinner_selected, dayMonthList);
        adapter.setDropDownViewResource(R.layout.custom_spinner_items);
        spDay.setAdapter(adapter);


        List<String> MonthList = Arrays.asList(ProfileFragment.this.getResources().getStringArray(R.array.array_months));
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(mContext, R.layout.custom_spinner_selected, MonthList);
        adapter1.setDropDownViewResource(R.layout.custom_spinner_items);
        spMonth.setAdapter(adapter1);


        List<String> yearList = new ArrayList<>();
        yearList.add(mContext.getResources().getString(R.string.year) + " ");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Lists years from the current one down to MINIMUM_DOB_YEAR, so position p holds the
        // current year + 1 - p.
        for (int i = year; i >= AppConstants.USER_FIELD.MINIMUM_DOB_YEAR; i--) {
            yearList.add("" + (i));
        }
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(mContext, R.layout.custom_spinner_selected, yearList);
        adapter2.setDropDownViewResource(R.layout.custom_spinner_items);
        spYear.setAdapter(adapter2);

        listWeight = new ArrayList<>();
        listWeight.add("kg ");
        listWeight.add("lbs ");

        ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listWeight);
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWeight.setAdapter(weightAdapter);

        listHeight = new ArrayList<>();
        listHeight.add("cm ");
        listHeight.add("feet ");
        ArrayAdapter<String> heightAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listHeight);
        heightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spHeight.setAdapter(heightAdapter);

        // Adapters must be set before the fields are filled, because filling selects spinner
        // positions by index. Edit mode also attaches its listeners here.
        try {
            if (isEdit) {
                startEditMode();
                setListners();
            } else {
                startViewMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, like isMaleSelected: the current mode survives recreation of the fragment. It is
     * reset only by onDestroy, by Cancel and by startViewMode.
     */
    static boolean isEdit = false;

    @Override
    public void getResultData(int code, Result result) {
        // Results from the band are only logged here.
        Log.e("Result ProfileFragment", "" + result.toJson());
    }

    @Override
    public void onComplete(RippleView view) {

        switch (view.getId()) {
            case R.id.rpvSave:
                // After a long press this completion is ignored, because the long press has
                // already started the export.
                if (!mIsLongClick) {
                    Utility.hideKeyboard(mContext, etName);
                    if (isEdit) {
                        // Save path: validate, store the profile locally, then send it to the band
                        // if it is connected; otherwise the "band_not_connected" preference is set
                        // to true.
                        if (validateEntered()) {
                            requestFocus(etDummy);

                            boolean isBandNotConnected = AppConfig.preferenceGetBoolean("band_not_connected", true);
                            savePersonalInformation();

                            if (myCallback.checkDeviceConnected(mContext, false)) {
                                myCallback.savePersonalInformation(mContext);
                            } else {
                                AppConfig.preferencePutBoolean("band_not_connected", true);
                            }
                            Utility.hideKeyboard(mContext, etName);
                            // Spinner listeners are detached before view mode refills the fields.
                            // The feet branch of setDataInViewForEditMode attaches them again
                            // through setListners.
                            removeListener();
                            startViewMode();
                        }
                    } else {
                        requestFocus(etDummy);
                        startEditMode();
                        setListners();
                    }
                }
                break;
            case R.id.rpvLogout:
                // The second ripple acts as Logout in view mode and as Cancel in edit mode; its
                // current label tells the two apart.
                if (tvLogout.getText().toString().equals(mContext.getString(R.string.logout))) {
                    Utility.showDialog(mContext, "Alert", "Are you sure want to logout?", "YES", "NO", ProfileFragment.this, AppConstants.DialogIdentifier.LOG_OUT, false);
                } else {
                    // Cancel leaves edit mode and reloads the stored profile, dropping the edits.
                    isEdit = false;
                    startActivity();
                }
                break;
        }

    }

    private String[] mStoragePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * On API 23 and later, returns true only if write access is already granted. Otherwise it
     * starts the permission request and returns false, and onPermissionsGranted resumes the
     * export. Earlier versions grant the permission at install time.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(mContext, mStoragePermission)) {
                // Already have permission
                Log.d(TAG, "Storage permission granted");
                return true;
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, getString(R.string.settings_storage), AppConstants.RC_STORAGE_PERMISSION,
                        mStoragePermission);
                AppConfig.isResumeFromProgressActivity = true;
                return false;
            }
        } else
            return true;

    }

    private Dialog mDescriptionDialog;

    /**
     * The dialog is built once and reused; each call clears the text and replaces the button
     * handlers. It is not cancelable, so it closes only through OK with a valid description or
     * through Cancel.
     */
    private void showDescriptionDialog() {
        if (mDescriptionDialog == null) {
            mDescriptionDialog = new Dialog(mContext);
            mDescriptionDialog.setContentView(R.layout.layout_export_log_description);
            mDescriptionDialog.setTitle(R.string.description_of_your_issue);
            mDescriptionDialog.setCancelable(false);
        }
        ((AppCompatEditText) mDescriptionDialog.findViewById(R.id.edtDescription)).setText("");
        ((AppCompatButton) mDescriptionDialog.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatEditText edtDescription = (AppCompatEditText) mDescriptionDialog.findViewById(R.id.edtDescription);
                if (TextUtils.isEmpty(edtDescription.getText().toString())) {
                    edtDescription.setError("Please enter description");
                } else if (edtDescription.getText().toString().length() <= 10) {
                    edtDescription.setError("Description shouldn't be less than or equal to 10 characters");
                } else {
                    Utility.hideKeyboard(mContext, edtDescription);
                    sendMailToUser(edtDescription.getText().toString());
                    if (mDescriptionDialog != null) {
                        mDescriptionDialog.dismiss();
                    }
                }
            }
        });

        ((AppCompatButton) mDescriptionDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel deletes the generated log file through Utility.deleteLogFile before
                // closing.
                Utility.deleteLogFile();
                if (mDescriptionDialog != null) {
                    mDescriptionDialog.dismiss();
                }
            }
        });

        if (mDescriptionDialog != null && !mDescriptionDialog.isShowing()) {
            mDescriptionDialog.show();
        }
    }

    private void performExportProcess() {
        // Runs only when mProgressDialog is null, which blocks a second export while one is
        // running. The dismiss listener sets it back to null.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(mContext, "", "Preparing....", false, true);
            mProgressDialog.setOnDismissListener(onDismissListener);
            // Dismiss the progress dialog after 30 seconds at the latest
            new CountDownTimer(30000, 2000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }.start();
            if (hasStoragePermission()) {
                Needle.onBackgroundThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // CSV loading runs off the main thread, and its result reaches the main
                        // thread through ExportLogCountEvent. When no data is found nothing is
                        // posted, and the progress dialog stays until the timer closes it.
                        boolean isDataAvailable = fileHelper.storeCsvInList();
                        if (isDataAvailable) {
                            mIsDataAvailable = true;
                            EventBus.getDefault().post(new ExportLogCountEvent());
                        }
                    }
                });

            } else {
                // Without permission, the progress dialog closes and no description dialog
                // follows; onPermissionsGranted starts the export again.
                mShowDescriptionDialog = false;
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Read at the moment the progress dialog closes, to decide whether the description dialog
     * follows. onWriteComplete sets it, and onWriteError clears it.
     */
    private boolean mShowDescriptionDialog = false;
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Clearing the reference lets performExportProcess start again.
            mProgressDialog = null;
            if (mShowDescriptionDialog) {
                Log.d(TAG, "onDismiss() called");
                showDescriptionDialog();
            }
        }
    };
    /**
     * Set by the background loader once CSV data has been found.
     */
    boolean mIsDataAvailable = false;

    /**
     * @param event Invokes when the log data has been loaded for export.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceDisconnectedEvent(ExportLogCountEvent event) {
        Log.d(TAG, "ExportLogCountEvent");
        if (!mIsDataAvailable) {
            mShowDescriptionDialog = false;
            Log.e(TAG, "onLongClick: data not available");
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(mContext, R.string.no_logs_found, Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "onLongClick: data is available");
            mShowDescriptionDialog = true;
            // Updates the collected CSV data and writes the text file. FileHelper reports back to
            // this fragment through onWriteComplete or onWriteError.
            fileHelper.readAndUpdateCsv();
            fileHelper.ExportToTextfile(ProfileFragment.this);
        }
        // The error toast appears when mShowDescriptionDialog, set to true just above, has already
        // been cleared again by onWriteError.
        if (mIsDataAvailable) {
            if (!mShowDescriptionDialog) {
                Toast.makeText(mContext, R.string.error_generating_log_file, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == 10) {
            Utility.redirectToActivity((BaseActivity) mContext, ConnectionActivity.class, true, true, null);
        }
        if (requestCode == 10) {
            isOpenDialog = false;
            Utility.redirectToActivity((BaseActivity) mContext, ConnectionActivity.class, false, false, null);
        } else if (requestCode == AppConstants.DialogIdentifier.LOG_OUT) {
            // For logout, a Facebook sign-in also logs out of the Facebook SDK. Every provider
            // then clears the app's own IS_LOGGED_IN flag before the sign-in screen opens.
            String type = AppConfig.preferenceGetString("IS_LOGGED_IN_FROM", "");
            switch (type) {
                case "google":
                    break;
                case "fb":
                    LoginManager.getInstance().logOut();
                    break;
            }
            AppConfig.preferencePutBoolean("IS_LOGGED_IN", false);
            Utility.redirectToActivity((BaseActivity) mContext, SigninActivity.class, true, true, null);
        }

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == 10) {
            isOpenDialog = false;
        }
    }

    @Override
    public void onWriteComplete() {
        // Set before dismissing, because the dismiss listener reads the flag to decide whether to
        // open the description dialog.
        mShowDescriptionDialog = true;
        if (mProgressDialog != null) {
            Log.e(TAG, "onWriteComplete: dismiss progress dialog");
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onWriteError() {
        // Cleared before dismissing, so the dismiss listener skips the description dialog.
        mShowDescriptionDialog = false;
        if (mProgressDialog != null) {
            Log.e(TAG, "onWriteError: dismiss progress dialog");
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == AppConstants.RC_STORAGE_PERMISSION) {
            // Once storage access is granted, the export starts over from the beginning.
            AppConfig.isResumeFromProgressActivity = true;
            performExportProcess();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        AppConfig.isResumeFromProgressActivity = true;
        // If the user chose not to be asked again, the system settings screen is the only place
        // left to grant access.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Zips the user's log text file with AES-256 encryption, adds any "ble" log files from the
     * Melsavia folder whose name date matches the current date, deletes the text file, and sends
     * the mail on a background thread. A ZipException skips sending.
     */
    public void sendMailToUser(final String message) {
        StringBuilder body = new StringBuilder();
        body.append("Body message");

        final Mail mail = new Mail();
        mail.set_to(AppConstants.EMAIL_PARAMS.EMAIL_TO);
        mail.set_from("no-reply@mailer.example");
        mail.set_fromName("no-reply@mailer.example");
        mail.set_subject("Nuband Log File");
        File mFile = Environment.getExternalStorageDirectory();
        String userId = AppConfig.preferenceGetString("user_id", "");

        // The log folder on external storage is created if it is missing; the text log and the
        // archive both live there.
        File folder = new File(mFile, "NubandLog");
        if (!folder.exists())
            folder.mkdir();

        // Both the text log and the archive are named after the stored user id, so each user has a
        // fixed pair of paths.
        File file = new File(folder, "NubandProLogs_".concat(userId).concat(".txt"));
        try {
            String destinationPath = folder + "/NubandProLogs_".concat(userId).concat(".zip");
            ZipFile zipFile = new ZipFile(destinationPath);
            ArrayList<File> filesToAdd = new ArrayList<>();
            if (file.exists())
                filesToAdd.add(file);

            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            // Every added entry is AES-256 encrypted with deflate compression at normal level.
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
            parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
            parameters.setPassword("ZIP_PASSWORD_PLACEHOLDER");

            String path = Environment.getExternalStorageDirectory() + "/Melsavia/";
            File file1 = new File(path);
            ArrayList<File> filesList = new ArrayList<>();
            Date dateNow = new Date(System.currentTimeMillis());
            do {
                // Today's date is formatted and parsed again to drop the time of day, so equals
                // compares whole days with the dates parsed from file names.
                Date day = Utility.getDate(AppConstants.yyyy_MM_dd.format(dateNow), "yyyy-MM-dd");
                if (file1.exists()) {
                    if (file1.listFiles().length > 0) {
                        for (File fileFolderZeroneLog : file1.listFiles()) {
                            if (fileFolderZeroneLog != null) {
                                // A name with a date prefix followed by "ble" splits into that
                                // prefix and the rest. Names whose prefix Utility.getDate cannot
                                // read return null and are skipped.
                                String[] fileDate = fileFolderZeroneLog.getName().split("ble");
                                Date oldfileDate = Utility.getDate(fileDate[0], "yyyy-MM-dd");
                                if (oldfileDate != null) {
                                    if (fileFolderZeroneLog.getName().contains("ble") && oldfileDate.equals(day)) {
                                        Log.e("files in Melsavia folder", fileFolderZeroneLog.getName());
                                        filesToAdd.add(fileFolderZeroneLog);
                                    }
                                }
                            }
                        }
                    }
                }
                // Each pass moves dateNow back by one calendar day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateNow);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                dateNow = calendar.getTime();
            } while (dateNow.equals(Utility.getPrevious7thDate()));
            zipFile.addFiles(filesToAdd, parameters);
            // The plain text log is deleted once it is in the archive; the archive file stays on
            // disk.
            boolean isDeleted = file.delete();
            if (isDeleted) {
                Log.e(TAG, "Log.txt -> deleted");
            }
            if (zipFile.getFile().exists()) {
                try {
                    // The archive is attached only if it exists on disk; an attachment error is
                    // logged and the mail is still sent.
                    mail.addAttachment(zipFile.getFile().getAbsolutePath(), zipFile.getFile().getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d("Mail Body: ", message);
            mail.set_body(message);

            // Sending runs on a background thread. Failures there are only logged, and the caller
            // never learns the outcome.
            Needle.onBackgroundThread().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mail.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Resets the static mode, so the next instance opens in view mode.
        isEdit = false;
        super.onDestroy();
    }

    /**
     * Replaces the stored steps goal and records today's goal. If today's sports list is not
     * empty, it also sends that list to the band through MainDataCallback.
     */
    public void updateStepsTargetInDB(int steps) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(mContext);
        dataBaseHelper.deleteAndInsertSteps(steps);
        StepsGoalModel goalModel = new StepsGoalModel();
        Calendar calendar = Calendar.getInstance();
        // Goal rows are keyed by today's date in yyyyMMdd form.
        goalModel.setDate(AppConstants.yyyyMMdd.format(calendar.getTime()));
        goalModel.setSteps(steps);
        dataBaseHelper.setStepGoal(goalModel);

        ArrayList<SportsListModel> list = dataBaseHelper.getSportsDataByDay();
        if (list.size() > 0) {
            myCallback.AddSport(mContext, list, false);
        }
    }

    /**
     * Stores today's water goal in millilitres, keyed by the date in yyyyMMdd form.
     */
    public void updateWaterTargetInDB(int target) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(mContext);
        WaterGoalModel goalModel = new WaterGoalModel();
        Calendar calendar = Calendar.getInstance();
        goalModel.setDate(AppConstants.yyyyMMdd.format(calendar.getTime()));
        goalModel.setTarget(target);
        dataBaseHelper.setWaterGoal(goalModel);
    }

    /**
     * Reads each field, strips any unit suffix added in view mode, and converts to kilograms,
     * centimetres and millilitres. Blank fields get fallbacks, each recorded in an "is_default_*"
     * preference so the views leave them blank later. Units are read from the spinners after a
     * fallback has reset them.
     */
    private void savePersonalInformation() {
        String email = userInfo.getEmail();
        String name = (etName.getText().toString().trim());
        int weight = 0;
        int height = 0;
        int waterGoal;
        int stepsGoal;
        int age;
        String dateOfBirth;
        if (etWeight.getText().toString().trim().isEmpty()) {
            // A blank weight stores 65 kg and resets the unit spinner to kg.
            spWeight.setSelection(0);
            weight = 65;
            AppConfig.preferencePutBoolean("is_default_weight", true);
        } else {
            String weightStr = etWeight.getText().toString().trim();
            if (weightStr.contains("kg")) {
                weightStr = weightStr.replace("kg", "");
                etWeight.setText("" + weightStr);
            } else if (weightStr.contains("lbs")) {
                weightStr = weightStr.replace("lbs", "");
                etWeight.setText("" + weightStr);
            }
            try {
                if (etWeight.getText().toString().trim().isEmpty()) {
                    spWeight.setSelection(0);
                    weight = 65;
                    AppConfig.preferencePutBoolean("is_default_weight", true);
                } else {
                    weight = Integer.parseInt(etWeight.getText().toString().trim());
                    if (spWeight.getSelectedItem().toString().trim().equals("lbs")) {
                        //Convert LBS to KG
                        weight = (int) ((double) weight * 0.453592);
                    }
                    AppConfig.preferencePutBoolean("is_default_weight", false);
                }
            } catch (Exception e) {
                // A weight that cannot be parsed falls back to 65 kg, the same as a blank one.
                e.printStackTrace();
                spWeight.setSelection(0);
                weight = 65;
                AppConfig.preferencePutBoolean("is_default_weight", true);
            }
        }

        String str = etHeightInch.getText().toString().trim();
        if (str.contains("feet")) {
            str = str.replace("feet", "");
            etHeightInch.setText("" + str);
        } else if (str.contains("cm")) {
            str = str.replace("cm", "");
            etHeightInch.setText("" + str);
        }


        // Blank inches count as 0: 5 ft alone gives (60 + 0) × 2.54 = 152.4, stored as 152.
        if (TextUtils.isEmpty(etHeightInch.getText().toString().trim())) {
            etHeightInch.setText("0");
        }
        if (spHeight.getSelectedItem().toString().trim().equals("feet")) {

            if (etHeightFeet.getText().toString().trim().isEmpty()) {
                spHeight.setSelection(0);
                height = 175;
                AppConfig.preferencePutBoolean("is_default_height", true);
            } else {
                // Feet and inches become centimetres: 5 ft 9 gives 69 × 2.54 = 175.26, stored as
                // 175.
                height = (int) ((Integer.parseInt(etHeightFeet.getText().toString().trim()) * 12 + Integer.parseInt(etHeightInch.getText().toString().trim())) * 2.54);
                AppConfig.preferencePutBoolean("is_default_height", false);
            }
        } else {

            str = etHeight.getText().toString().trim();
            if (str.contains("feet")) {
                str = str.replace("feet", "");
                etHeight.setText("" + str);
            } else if (str.contains("cm")) {
                str = str.replace("cm", "");
                etHeight.setText("" + str);
            }

            // A blank centimetre height stores 175 without changing the unit spinner.
            if (etHeight.getText().toString().trim().isEmpty()) {
                height = 175;
                AppConfig.preferencePutBoolean("is_default_height", true);
            } else {
                height = Integer.parseInt(etHeight.getText().toString().trim());
                AppConfig.preferencePutBoolean("is_default_height", false);
            }
        }


        Calendar calendar = Calendar.getInstance();
        // The birth date counts only when all three spinners are off their label position.
        if (spDay.getSelectedItemPosition() != 0 && spMonth.getSelectedItemPosition() != 0 && spYear.getSelectedItemPosition() != 0) {
            AppConfig.preferencePutBoolean("is_default_age", false);

            // Age is the difference in years alone: a birth year ten years before the current one
            // gives 10, whatever the month and day.
            age = (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(spYear.getSelectedItem().toString().trim()));
            // The day position equals the day number; the month position minus one gives
            // Calendar's zero-based month.
            calendar.set(Integer.parseInt(spYear.getSelectedItem().toString().trim()), spMonth.getSelectedItemPosition() - 1, spDay.getSelectedItemPosition());
            dateOfBirth = AppConstants.yyyy_MM_dd.format(calendar.getTime());
        } else {
            AppConfig.preferencePutBoolean("is_default_age", true);
            // Without a full birth date, the profile stores age 21 and an empty birthday.
            age = 21;
            dateOfBirth = "";
        }

        String StrSteps = etSteps.getText().toString().trim();
        if (StrSteps.contains(mContext.getString(R.string.steps))) {
            StrSteps = StrSteps.replace(mContext.getString(R.string.steps), "");
            etSteps.setText("" + StrSteps);
        }

        if (etSteps.getText().toString().trim().isEmpty()) {
            // A blank steps goal stores 4000; below, a blank water goal stores 5000 ml.
            stepsGoal = 4000;
            AppConfig.preferencePutBoolean("is_default_step_goal", true);
        } else {
            AppConfig.preferencePutBoolean("is_default_step_goal", false);
            stepsGoal = Integer.parseInt(etSteps.getText().toString().trim());
        }


        String litre = etWater.getText().toString().trim();
        if (litre.contains(mContext.getString(R.string.litre))) {
            litre = litre.replace(mContext.getString(R.string.litre), "");
            etWater.setText("" + litre);
        }

        if (etWater.getText().toString().trim().isEmpty()) {
            waterGoal = 5000;
            AppConfig.preferencePutBoolean("is_default_water_goal", true);
        } else {
            AppConfig.preferencePutBoolean("is_default_water_goal", false);
            // Converts litres to millilitres: "2.5" gives 2500. Truncation drops anything below 1
            // ml.
            waterGoal = (int) (Float.valueOf(etWater.getText().toString().trim()) * 1000);
        }


        // The goal tables are updated before the profile JSON is written.
        updateStepsTargetInDB(stepsGoal);
        updateWaterTargetInDB(waterGoal);

        // The units are stored trimmed from the spinner text, which is the form
        // setDataInViewForEditMode compares against.
        userInfo = new PersonalInformation(name, "", email, isMaleSelected, weight, height, age, 0, stepsGoal, waterGoal, dateOfBirth,
                spHeight.getSelectedItem().toString().trim(),
                spWeight.getSelectedItem().toString().trim(),
                true, AppConfig.preferenceGetString("user_id", ""));
        AppConfig.preferencePutString("personal_information", "" + new Gson().toJson(userInfo));
    }

    public void setVisibility() {
        // Acts only in edit mode: it hides the date text and shows either the centimetre field or
        // the feet/inch layout, following the height spinner.
        if (isEdit) {

            etDOB.setVisibility(View.GONE);


            if (spHeight.getSelectedItem().toString().trim().equals("cm")) {
                etHeight.setVisibility(View.VISIBLE);
                loEditFeetInch.setVisibility(View.GONE);
            } else {
                etHeight.setVisibility(View.GONE);
                loEditFeetInch.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestFocus(View view) {
        // Nothing happens if the view refuses focus. The keyboard stays open when focus moves to
        // the feet or inch field, so typing can continue from feet to inches; other targets hide
        // it.
        if (view.requestFocus()) {
            if (view.getId() != etHeightInch.getId() && view.getId() != etHeightFeet.getId()) {
                Utility.hideKeyboard(mContext, view);
            }
        }
    }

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
                EditText tv = (EditText) v;
                // Places the cursor after the existing text whenever a field gains focus.
                tv.setSelection(tv.getText().length());
            }
        }

    }

    /**
     * Checks every field in order and stops at the first failure, showing a toast and focusing the
     * field. The Save path uses validateEntered instead.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            Utility.showCustomToast(mContext, mContext.getString(R.string.name) + " Cannot be empty");
            requestFocus(etName);
            return false;


        } else if (spDay.getSelectedItemPosition() == 0 || spMonth.getSelectedItemPosition() == 0 || spYear.getSelectedItemPosition() == 0) {
            Utility.showCustomToast(mContext, "Please select birthdate");
            return false;
        } else if ((spHeight.getSelectedItem().toString().trim().equals("cm")) && TextUtils.isEmpty(etHeight.getText().toString().trim())) {
            Utility.showCustomToast(mContext, mContext.getString(R.string.height) + " Cannot be empty");
            requestFocus(etHeight);
            return false;
        } else if ((spHeight.getSelectedItem().toString().trim().equals("feet")) && TextUtils.isEmpty(etHeightFeet.getText().toString().trim())) {
            Utility.showCustomToast(mContext, mContext.getString(R.string.height) + " Cannot be empty");
            requestFocus(etHeightFeet);
            return false;
        } else if ((spHeight.getSelectedItem().toString().trim().equals("feet")) && (!TextUtils.isEmpty(etHeightInch.getText().toString().trim())) && Integer.parseInt(etHeightInch.getText().toString().trim()) > 11) {
            Utility.showCustomToast(mContext, mContext.getString(R.string.height) + " Can't be greater then 11");
            requestFocus(etHeightInch);
            return false;
        } else if (TextUtils.isEmpty(etWeight.getText().toString().trim())) {
            Utility.showCustomToast(mContext, mContext.getString(R.string.weight) + " Cannot be empty");
            requestFocus(etWeight);
            return false;
        } else if (TextUtils.isEmpty(etSteps.getText().toString().trim())) {
            Utility.showCustomToast(mContext, mContext.getString(R.string.steps_goal) + " Cannot be empty");
            requestFocus(etSteps);
            return false;
        } else if (TextUtils.isEmpty(etWater.getText().toString().trim())) {
            Utility.showCustomToast(mContext, mContext.getString(R.string.drink_water_goal) + " Cannot be empty");
            requestFocus(etWater);
            return false;
        }
        return true;
    }

    /**
     * The lighter check used by Save: only the name is required, because savePersonalInformation
     * fills defaults for blank numbers. In feet mode it rejects inches above 11, and inches
     * entered without feet.
     */
    public boolean validateEntered() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            Utility.showCustomToast(mContext, mContext.getString(R.string.name) + " Cannot be empty");
            requestFocus(etName);
            return false;
        } else if (spHeight.getSelectedItem().toString().trim().equals("feet") && (!TextUtils.isEmpty(etHeightInch.getText().toString().trim())) && (Integer.parseInt(etHeightInch.getText().toString().trim()) > 11)) {
            Utility.showCustomToast(mContext, "Height-inches" + " " + "Can't be greater then" + " 11");
            requestFocus(etHeightInch);
            return false;
        } else if (spHeight.getSelectedItem().toString().trim().equals("feet") && TextUtils.isEmpty(etHeightFeet.getText().toString().trim())&& !TextUtils.isEmpty(etHeightInch.getText().toString().trim())) {
            Utility.showCustomToast(mContext, "Height-feet" + " " + "Cannot be empty");
            requestFocus(etHeightFeet);
            return false;
        }
        return true;
    }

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

    public void setImageColor() {
        // The peach image marks the selected gender; the other image is grey.
        if (isMaleSelected) {
            imgMale.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_male_peach));
            imgFemale.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_female_grey));
        } else {
            imgMale.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_male_grey));
            imgFemale.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_female_peach));
        }
    }

    MaterialSpinner spHeight, spWeight;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Switching the height unit converts whatever the visible fields hold into the other unit,
        // then shows and focuses the other input.
        if (parent.getId() == spHeight.getId()) {
            setVisibility();
            if (spHeight.getSelectedItem().toString().trim().equals("cm")) {

                if (!TextUtils.isEmpty(etHeightFeet.getText().toString().trim())) {
                    int inch = 0;
                    if (!TextUtils.isEmpty(etHeightInch.getText().toString().trim())) {
                        inch = Integer.parseInt(etHeightInch.getText().toString().trim());
                    }
                    int feet = Integer.parseInt(etHeightFeet.getText().toString().trim());
                    // Feet and inches to centimetres, truncated: 5 ft 9 gives 175.
                    etHeight.setText("" + (int) ((feet * 12 + inch) * 2.54));
                }
                requestFocus(etHeight);
            } else {
                if (!TextUtils.isEmpty(etHeight.getText().toString().trim())) {
                    int Height = Integer.parseInt(etHeight.getText().toString().trim());
                    int feet = (int) ((double) Height * 0.393701 / (double) 12);

                    int inches = (int) (((double) Height * 0.393701) % (double) 12 + 1.0);
                    // Without this line, 0 cm would show as 0 ft 1, because of the inch added
                    // above.
                    if (Height == 0) {
                        inches = 0;
                    }
                    if (inches == 12) {
                        feet = feet + 1;
                        inches = 0;
                    }
                    isAutoChange = true;
                    etHeightFeet.setText("" + feet);
                    etHeightInch.setText("" + inches);
                    setListners();
                }
                requestFocus(etHeightFeet);
            }

        } else if (parent.getId() == spMonth.getId() || parent.getId() == spYear.getId()) {
            // A change of month or year can change the month's length, so the day list is rebuilt.
            setDateRangeInSpinner();
        }
    }

    public void setDateRangeInSpinner() {
        // Runs only once both a month and a year are chosen. It rebuilds the day list to the
        // month's length and keeps the selected position if that day still exists.
        if (spYear.getSelectedItemPosition() > 0 && spMonth.getSelectedItemPosition() > 0) {
            int pos = spDay.getSelectedItemPosition();
            // The month position minus one is the zero-based month passed to
            // Utility.getMaxDaysInMonth.
            int totalDaysInMonth = Utility.getMaxDaysInMonth(spMonth.getSelectedItemPosition() - 1, Integer.parseInt(spYear.getSelectedItem().toString()));
            List<String> dayMonthList = new ArrayList<>();
            dayMonthList.add(mContext.getResources().getString(R.string.day) + " ");
            for (int i = 0; i < totalDaysInMonth; i++) {
                dayMonthList.add(" " + (i + 1) + " ");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, dayMonthList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spDay.setAdapter(adapter);
            // Clamps to the last day: day 31 followed by a 28-day February gives a list of 29
            // entries, so position 28 is selected.
            if (pos < dayMonthList.size()) {
                spDay.setSelection(pos);
            } else {
                spDay.setSelection(dayMonthList.size() - 1);
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
