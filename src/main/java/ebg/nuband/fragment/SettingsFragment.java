/*
 * Builds the band settings screen from an XML preference layout and shows or hides entries
 * according to the stored band model number. Each entry either opens another activity or sends a
 * band command through the shared MainDataCallback. The cached device settings live in
 * settingsData and are mirrored as JSON under the "setting_information" key. onCreate loads them,
 * onPreferenceChange and getResultData update them, and setDeviceSettings pushes them into the
 * widgets. Each accepted change is also appended to a CSV log through FileHelper, together with
 * the profile's user id and full name. The camera screen and the database export wait on a runtime
 * permission check, and the hosting frame is resized to the list's measured height whenever the
 * list content changes.
 */
package ebg.nuband.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Activity.AlarmListActivity;
import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.Activity.CameraActivity;
import ebg.nuband.Activity.ConnectionActivity;
import ebg.nuband.Activity.PushSettingsActivity;
import ebg.nuband.Activity.ScheduleListActivity;
import ebg.nuband.Activity.SedentarySettingsActivity;
import ebg.nuband.Activity.SportActivitiesListActivity;
import ebg.nuband.Activity.VibrationSettingsActivity;
import ebg.nuband.Activity.firmware.FirmwareActivity;
import ebg.nuband.Activity.firmware_aid.FirmwareAidActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.MySwitchPreference;
import ebg.nuband.CustomClass.SwitchPlusClickPreference;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.DeviceSettingsModel;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.PushNotificationModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own listener for preference changes, band results, dialog buttons and
 * permission outcomes, so all of these callbacks read and write the same fields.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
        BandDataListener, DialogButtonClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SettingsFragment";
    ListPreference listPreferenceTimeFormat;
    ListPreference listPrefLanguages;
    PreferenceCategory OtherSettingcategory;
    PreferenceCategory DeviceSettingcategory;
    PreferenceScreen settingsPrefScreen;
    MySwitchPreference reminder;
    SwitchPlusClickPreference push_message;
    MySwitchPreference palming_gesture;
    MySwitchPreference sleepMonitor;
    /**
     * Last known band settings. onCreate and getResultData replace it outright, onPreferenceChange
     * edits it one field at a time, and it is serialized back to "setting_information" after each
     * edit.
     */
    DeviceSettingsModel settingsData = new DeviceSettingsModel();

    MySwitchPreference bandLight;
    /**
     * Shared band command channel obtained in onCreate. It is used for connection checks and for
     * every setting sent to the band.
     */
    private MainDataCallback myCallback;

    /**
     * Reset to false by both dialog button callbacks.
     */
    boolean isOpenDialog = false;
    /**
     * Chooses what runs once permissions are held: 0 opens the camera screen and 1 runs ExportDB.
     * Any other value does nothing.
     */
    int isForm = 0;
    /**
     * Set in both onAttach overloads, so it is ready before onCreate runs. Navigation casts it to
     * BaseActivity, so the host must be one.
     */
    private Context mContext;
    /**
     * Assigned in onViewCreated. CSV logging from the listeners therefore depends on the view
     * already existing.
     */
    private FileHelper mFileHelper;
    private boolean mIsExportEnabled;
    private ProgressDialog mProgressDialog;
    /**
     * The camera and export paths check and request all eight permissions together as one set.
     */
    private String[] mPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    private int appVersionClickCount = 0;
    private ArrayList<Preference> mPreferenceList = new ArrayList<>();
    private int mCounter = 0;

    /**
     * Older platform versions call this Activity overload and newer ones call the Context
     * overload. Both store the context, so mContext is set either way.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mContext already being set by onAttach.
        myCallback = MainDataCallback.getInstance(mContext);

        // Preferences are inflated before any findPreference call below. Passing false to
        // setDefaultValues writes the XML defaults only if they have never been applied.
        addPreferencesFromResource(R.xml.settings);
        PreferenceManager.setDefaultValues(mContext, R.xml.settings, false);
        OtherSettingcategory = (PreferenceCategory) findPreference(mContext.getResources().getString(R.string.other_setting));
        // Keeps the other settings in the order they were added, even as entries are removed later
        // in this method.
        OtherSettingcategory.setOrderingAsAdded(true);
        DeviceSettingcategory = (PreferenceCategory) findPreference(mContext.getResources().getString(R.string.device_setting));
        settingsPrefScreen = (PreferenceScreen) findPreference("settings_pref_screen");

        Preference PrefSyncTime = findPreference("sync_time");
        PrefSyncTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The click counts as handled only when the sync call reports success.
                return myCallback.syncTime(mContext);
            }
        });

        listPreferenceTimeFormat = (ListPreference) findPreference("time_format");
        listPrefLanguages = (ListPreference) findPreference("device_language");

        palming_gesture = (MySwitchPreference) findPreference("palming_gesture");
        sleepMonitor = (MySwitchPreference) findPreference("sleep_monitor");
        bandLight = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_light_on));


        // For model 7 the sleep switch is hidden and sleep monitoring is switched on at the band
        // without the user choosing it. Any other model, including the default 0 when no model is
        // stored, gets the switch added back to the device category.
        if (AppConfig.preferenceGetInteger("Model",0) == 7) {
            DeviceSettingcategory.removePreference(sleepMonitor);
            myCallback.setSleepMonitor(mContext,true);
        }else {
            DeviceSettingcategory.addPreference(sleepMonitor);
        }

        Preference prefSportActivities = findPreference("sport_activities");
        prefSportActivities.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Sport activities and the firmware aid entry open without a connection check. The
                // alarm, camera, sedentary, schedule, vibration and firmware entries below all
                // check first.
                AppConfig.isResumeFromProgressActivity = true;
                Utility.redirectToActivity((BaseActivity) mContext, SportActivitiesListActivity.class, false, false, null);
                return true;
            }
        });

        Preference prefAlarmTime = findPreference("alarm_time");
        prefAlarmTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Navigation happens only when the band is connected. The handler returns true
                // either way, so the click is consumed.
                if (myCallback.checkDeviceConnected(mContext, true)) {
                    AppConfig.isResumeFromProgressActivity = true;
                    Utility.redirectToActivity((BaseActivity) mContext, AlarmListActivity.class, false, false, null);
                }
                return true;
            }
        });

        Preference prefCameraTime = findPreference("start_camera");
        prefCameraTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (myCallback.checkDeviceConnected(mContext, true)) {
                    // Marks the camera path for checkPermission and for the grant callback that
                    // may run later.
                    isForm = 0;
                    checkPermission();
                }
                return true;
            }
        });

        Preference prefAutoSleepTime = findPreference("sedentary_reminder");
        prefAutoSleepTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (myCallback.checkDeviceConnected(mContext, true)) {
                    AppConfig.isResumeFromProgressActivity = true;
                    Utility.redirectToActivity((BaseActivity) mContext, SedentarySettingsActivity.class, false, false, null);
                }
                return true;
            }
        });

        Preference prefSchedule = findPreference("schedule");
        prefSchedule.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (myCallback.checkDeviceConnected(mContext, true)) {
                    AppConfig.isResumeFromProgressActivity = true;
                    Utility.redirectToActivity((BaseActivity) mContext, ScheduleListActivity.class, false, false, null);
                }
                return true;
            }
        });

        Preference prefFirmware = findPreference("firmware");
        prefFirmware.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (myCallback.checkDeviceConnected(mContext, true)) {
                    // Clears the IS_TRY_TO_RECONNECT flag before opening the firmware screen. The
                    // aid entry below does the same but skips the connection check.
                    AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", false);
                    AppConfig.isResumeFromProgressActivity = true;
                    Utility.redirectToActivity((BaseActivity) mContext, FirmwareActivity.class, false, false, null);
                }
                return true;
            }
        });

        // Firmware Aid

        Preference prefFWAid = OtherSettingcategory.findPreference("firmware_aid");
        prefFWAid.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                    AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", false);
                    AppConfig.isResumeFromProgressActivity = true;
                    Utility.redirectToActivity((BaseActivity) mContext, FirmwareAidActivity.class, false, false, null);
                return true;
            }
        });

        if (mContext != null) {
            // Asks the database helper to insert default vibration settings on every creation of
            // this fragment.
            DataBaseHelper.getInstance(mContext).insertDefaultVibrationSettings();
        }

        Preference prefVibrationSettings = findPreference(getString(R.string.vibration_settings));
        prefVibrationSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (myCallback.checkDeviceConnected(mContext, true)) {
                    AppConfig.isResumeFromProgressActivity = true;
                    Utility.redirectToActivity((BaseActivity) mContext, VibrationSettingsActivity.class, false, false, null);
                }
                return true;
            }
        });

        //Remove Schedule and Vibration Settings From List (Other Settings)
        if (AppConfig.preferenceGetInteger("Model",0) != 7) {
            // Schedule, vibration settings and the device language list stay only for model 7;
            // every other model loses all three. The language list keeps its change listener,
            // which is attached later.
            Preference preference = OtherSettingcategory.findPreference("schedule");
            OtherSettingcategory.removePreference(preference);
            OtherSettingcategory.removePreference(prefVibrationSettings);

            //Remove appLanguages From List (Device Settings)
            ListPreference appLanguages = (ListPreference) DeviceSettingcategory.findPreference("device_language");
            DeviceSettingcategory.removePreference(appLanguages);
        }


        // if Model 7
        //Remove main device light setting
        if (AppConfig.preferenceGetInteger("Model", 0) == 7) {
            // Model 7 loses the main light switch here and the firmware aid entry below. The
            // bandLight field still holds the removed switch and still gets its listener and
            // checked state.
            SwitchPreference mainLight = (SwitchPreference) DeviceSettingcategory.findPreference(getResources().getString(R.string.pref_light_on));
            DeviceSettingcategory.removePreference(mainLight);
        }


        // if Model 7
        //Remove Firmware Aid From List (Other Settings)
        if (AppConfig.preferenceGetInteger("Model", 0) == 7) {
            Preference preference = OtherSettingcategory.findPreference("firmware_aid");
            OtherSettingcategory.removePreference(preference);
        }

        reminder = (MySwitchPreference) findPreference(getString(R.string.reminder));
        // The reminder switch is seeded from the stored "Reminder" flag, which is false when
        // unset.
        boolean isChecked = AppConfig.preferenceGetBoolean("Reminder", false);
        reminder.setChecked(isChecked);

        push_message = (SwitchPlusClickPreference) findPreference(getString(R.string.pref_push_notification));
        // The push switch defaults to on when the master push key has never been stored.
        isChecked = AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_all), true);
        push_message.setChecked(isChecked);
        push_message.setSwitchClickListener(new SwitchPlusClickPreference.SwitchPlusClickListener() {
            @Override
            public void onCheckedChanged(Switch compoundButton, boolean isChecked) {
                // Toggling the switch itself writes the same value to the master key and to all
                // nine per-app push keys. Turning it off therefore silences every app at once.
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_all), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_phone_call), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_sms), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_facebook), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_twitter), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_whatsapp), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_skype), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_qq), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_wechat), isChecked);
                AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_gmail), isChecked);

                ArrayList<PushNotificationModel.Notification> notificationArrayList = new ArrayList<>();
                // Nine entries mirror the per-app keys, with the SMS key labeled "Message". Each
                // entry is "ON" or "OFF" to match the switch.
                notificationArrayList.add(new PushNotificationModel.Notification("Phone Call", isChecked ? "ON":"OFF"));
                notificationArrayList.add(new PushNotificationModel.Notification("Message", isChecked ? "ON":"OFF"));
                notificationArrayList.add(new PushNotificationModel.Notification("Facebook", isChecked ? "ON":"OFF"));
                notificationArrayList.add(new PushNotificationModel.Notification("Twitter", isChecked ? "ON":"OFF"));
                notificationArrayList.add(new PushNotificationModel.Notification("WhatsApp", isChecked ? "ON":"OFF"));
                notificationArrayList.add(new PushNotificationModel.Notification("Skype", isChecked ? "ON":"OFF"));
                notificationArrayList.add(new PushNotificationModel.Notification("QQ", isChecked ? "ON":"OFF"));
                notificationArrayList.add(new PushNotificationModel.Notification("WeChat", isChecked ? "ON":"OFF"));
                notificationArrayList.add(new PushNotificationModel.Notification("Gmail", isChecked ? "ON":"OFF"));

                PushNotificationModel notificationModel = new PushNotificationModel();
                notificationModel.setNotificationArrayList(notificationArrayList);

                // Start Saving Data

                PersonalInformation information = Utility.FileHelper.getProfile();

                File file = new File(getActivity().getFilesDir().getAbsolutePath() + "/sample.csv");
                file.delete();

                // Logs the push change with the profile's user id and its first and last name
                // joined by a space.
                mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), notificationModel, "Set Push Notification Settings",
                        Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(),
                        information.getUserid(), (information.getFirstName().concat(" ").concat(information.getLastName())));

            }

            @Override
            public void onClick(View v) {
                // Tapping the row body, rather than the switch, opens the per-app push settings
                // screen.
                AppConfig.isResumeFromProgressActivity = true;
                Utility.redirectToActivity((BaseActivity) mContext, PushSettingsActivity.class, false, false, null);
            }

        });

        // These five preferences route value changes to onPreferenceChange, which uses the key to
        // pick the action.
        listPreferenceTimeFormat.setOnPreferenceChangeListener(this);
        listPrefLanguages.setOnPreferenceChangeListener(this);
        palming_gesture.setOnPreferenceChangeListener(this);
        sleepMonitor.setOnPreferenceChangeListener(this);
        bandLight.setOnPreferenceChangeListener(this);


        String settingDeviceData = AppConfig.preferenceGetString("setting_information", "");
        // Gson returns null for an empty string, so on first run settingsData falls back to a
        // fresh model with default field values.
        settingsData = new Gson().fromJson(settingDeviceData, DeviceSettingsModel.class);
        if (settingsData == null) {
            settingsData = new DeviceSettingsModel();
            Log.e("DeviceSettingNull", "" + new Gson().toJson(settingsData));
        }
        // Widgets are filled from the cached settings before the click listeners are attached.
        setDeviceSettings(settingsData);
        Log.e("DeviceSettingInSetting", "" + new Gson().toJson(settingsData));
        setClickListeners();
    }

    /**
     * Builds a mail intent with a database backup attached. Nothing is sent when creating the
     * backup returns null.
     */
    public void ExportDB() {
        File export = Utility.createDBBackup(mContext);
        if (export != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"alex@devteam.example", "sam@devteam.example"});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Nuband DB");
            // The message body is signed with the stored first name, or "Nuband User" when none is
            // stored.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Please find an attachment.\n\n" + "Regards,\n\n" + AppConfig.preferenceGetString("user_fname", "Nuband User") + ".");
            // Stops before showing the chooser if the backup file is missing or unreadable.
            if (!export.exists() || !export.canRead()) {
                return;
            }
            // Wraps the file in a content URI under the "ebg.nuband" authority so the chosen mail
            // app can read it.
            Uri uri = FileProvider.getUriForFile(getActivity(), "ebg.nuband", export);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sendIntent, "Pick an Email provider"));
        }
    }

    /**
     * Attaches NubandLogs.txt from the NubandLog folder on external storage to a send intent whose
     * body is error_details. Nothing happens when the file does not exist.
     */
    public void mailLogFile(String error_details) {
        File logFile = new File(Environment.getExternalStorageDirectory() +
                "/NubandLog/" + "NubandLogs.txt");

        if (logFile.exists()) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"alex@devteam.example", "sam@devteam.example"});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Nuband Log File");
            sendIntent.putExtra(Intent.EXTRA_TEXT, error_details);
            if (!logFile.exists() || !logFile.canRead()) {
                return;
            }
            Uri uri = FileProvider.getUriForFile(getActivity(), "ebg.nuband", logFile);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sendIntent, "Pick an Email provider"));
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view exists only after the view is created; without a view nothing is measured
        // or observed.
        if (getView() != null) {
            ListView listView = (ListView) getView().findViewById(android.R.id.list);
            Adapter adapter = listView.getAdapter();
            // Re-measures the hosting frame whenever the adapter content changes, so entries added
            // or removed later still fit.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    Log.e(TAG, "onChanged");
                    refreshLayout();
                }
            });

            // The height is the sum of every row measured with no size limit, plus one divider per
            // row. For example, three 100-pixel rows with 2-pixel dividers give 300 + 2 × 3 = 306.
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            Log.e(TAG, "onActivityCreated -> fragment");
            // Any error here, such as a host that is not a BaseActivity or has no fragment frame,
            // is printed and the frame keeps its size.
            try {
                FrameLayout frameLayout = (FrameLayout) ((BaseActivity) mContext).findViewById(R.id.fragment);
                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount()));
                frameLayout.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repeats the measuring from onActivityCreated without registering another observer. The
     * observer set up there calls it on each data change.
     */
    public void refreshLayout() {
        if (getView() != null) {
            ListView listView = (ListView) getView().findViewById(android.R.id.list);
            Adapter adapter = listView.getAdapter();

            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            try {
                FrameLayout frameLayout = (FrameLayout) ((BaseActivity) mContext).findViewById(R.id.fragment);
                ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount()));
                frameLayout.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the master push flag on every resume so the switch matches the value stored
        // most recently.
        boolean isChecked = AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_all), true);
        push_message.setChecked(isChecked);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ListView lv = (ListView) view.findViewById(android.R.id.list);
            // Adds five pixels of padding on every side of the preference list.
            lv.setPadding(5, 5, 5, 5);

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FileHelper instance used for the CSV log of every accepted change.
        mFileHelper = FileHelper.getInstance(mContext);
    }

    /**
     * Returning false rejects the new value, so the widget keeps its old one. Each band-bound case
     * returns false when the band is disconnected or the band call fails. Only accepted cases
     * update settingsData, storage and the CSV log.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {


        // Start Saving Data

        PersonalInformation information = Utility.FileHelper.getProfile();

        switch (preference.getKey()) {
            case "time_format":
                if (myCallback.checkDeviceConnected(mContext, true)) {

                    AppConfig.preferencePutString("time_format", newValue.toString());
                    // The stored flag is inverted: "24" becomes 0 and any other value becomes 1.
                    // setDeviceSettings reads 0 back as "24".
                    settingsData.setIs24Hour(newValue.toString().equals("24") ? 0 : 1);
                    AppConfig.preferencePutString("setting_information", "" + new Gson().toJson(settingsData));

                    CharSequence[] entries = listPreferenceTimeFormat.getEntries();
                    // Looks up the index of the value just stored and falls back to the first
                    // entry when it is not found.
                    int index = listPreferenceTimeFormat.findIndexOfValue(AppConfig.preferenceGetString("time_format",
                            newValue.toString()));
                    if (index == -1) {
                        index = 0;
                    }
                    listPreferenceTimeFormat.setSummary(entries[index]);
                    // The band receives true for the 24-hour format after the value is trimmed.
                    myCallback.setTimeFormat(newValue.toString().trim().equals("24"));

                    // Starts Saving Data

                    mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), settingsData, "Set Time Format",
                            Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(),
                            information.getUserid(), (information.getFirstName().concat(" ").concat(information.getLastName())));

                } else {
                    return false;
                }
                break;

            case "device_language":
                if (myCallback.checkDeviceConnected(mContext, true)) {

                    AppConfig.preferencePutString("device_language", newValue.toString());

                    CharSequence[] entries = listPrefLanguages.getEntries();
                    // An empty value is still stored under "device_language", but nothing else
                    // changes and the method returns true.
                    if (!TextUtils.isEmpty(newValue.toString())) {
                        int deviceLanguage = 0;
                        // List values and band codes differ: 0→1, 1→0, 2→255 and 3→2, so list
                        // value 2 sends 255. deviceLanguage starts at 0, which covers list value
                        // 1. Any other number leaves the model's language unchanged and sends 0.
                        int lang = Integer.parseInt(newValue.toString());
                        if (lang == 0) {
                            settingsData.setLanguage(1);
                            deviceLanguage = 1;
                        } else if (lang == 1) {
                            settingsData.setLanguage(0);
                        } else if (lang == 2) {
                            settingsData.setLanguage(255);
                            deviceLanguage = 255;
                        } else if (lang == 3) {
                            settingsData.setLanguage(2);
                            deviceLanguage = 2;
                        }

                        AppConfig.preferencePutString("setting_information", "" + new Gson().toJson(settingsData));
                        // The list value doubles as the entry index, so the values must be "0" to
                        // "3" in entry order.
                        listPrefLanguages.setSummary(entries[Integer.parseInt(newValue.toString())]);
                        myCallback.setLanguage(deviceLanguage);

                        // Starts Saving Data


                        mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), settingsData, "Set Language",
                                Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(),
                                information.getUserid(), (information.getFirstName().concat(" ").concat(information.getLastName())));


                    }

                } else {
                    return false;
                }
                break;
            case "palming_gesture":
                // The value is copied into settingsData and persisted to AppConfig only when the
                // band call returns true.
                boolean isSent = myCallback.setPlamingGesture(mContext, (Boolean) newValue);
                if (isSent) {
                    // newValue is cast to Boolean for the band call and parsed from its string for
                    // the model; both give the same value for a Boolean. The model stores 1 for on
                    // and 0 for off.
                    settingsData.setGesture(Boolean.parseBoolean(newValue.toString()) ? 1 : 0);
                    AppConfig.preferencePutBoolean("palming_gesture",
                            Boolean.parseBoolean(newValue.toString()));
                    AppConfig.preferencePutString("setting_information", "" + new Gson().toJson(settingsData));

                    // Starts Saving Data

                    mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), settingsData, "Set Palming Gesture",
                            Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(),
                            information.getUserid(), (information.getFirstName().concat(" ").concat(information.getLastName())));



                } else {
                    return false;
                }
                break;
            case "sleep_monitor":
                // Follows the gesture pattern: band call first, then the model field, the stored
                // flag, the JSON copy and the log entry.
                boolean preferenceResult = myCallback.setSleepMonitor(mContext, (Boolean) newValue);

                if (preferenceResult) {
                    settingsData.setAutoSleep(Boolean.parseBoolean(newValue.toString()) ? 1 : 0);
                    AppConfig.preferencePutBoolean("sleep_monitor",
                            Boolean.parseBoolean(newValue.toString()));
                    AppConfig.preferencePutString("setting_information", "" + new Gson().toJson(settingsData));

                    // Starts Saving Data

                    mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), settingsData, "Set Sleep Monitor",
                            Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(),
                            information.getUserid(), (information.getFirstName().concat(" ").concat(information.getLastName())));



                } else {
                    return false;
                }
                break;

            case "band_light":
                // Light changes follow the same pattern and are logged under the action "Set
                // Reminder Light".
                boolean preferenceResult_light = myCallback.setBandLight(mContext, (Boolean) newValue);
                if (preferenceResult_light) {
                    settingsData.setLight(Boolean.parseBoolean(newValue.toString()) ? 1 : 0);
                    AppConfig.preferencePutBoolean("band_light", Boolean.parseBoolean(newValue.toString()));
                    AppConfig.preferencePutString("setting_information", "" + new Gson().toJson(settingsData));

                    // Starts Saving Data

                    mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), settingsData, "Set Reminder Light",
                            Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(),
                            information.getUserid(), (information.getFirstName().concat(" ").concat(information.getLastName())));




                } else {
                    return false;
                }
                break;

            case "Reminder":
                // Stored locally only, with no band command and no connection check.
                AppConfig.preferencePutBoolean("Reminder", (Boolean) newValue);

                // Starts Saving Data

                mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), settingsData, "Set Reminder",
                        Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(),
                        information.getUserid(), (information.getFirstName().concat(" ").concat(information.getLastName())));

                break;
        }
        return true;
    }

    @Override
    public void getResultData(int type, Result result) {
        Log.e(TAG, "getResultData");
        Log.e("SettingResult ==>", "" + result.toJson());
        Log.e("Type", "" + type);
        settingsData = new Gson().fromJson(result.toJson(), DeviceSettingsModel.class);
        AppConfig.preferencePutString("setting_information", "" + new Gson().toJson(settingsData));
        setDeviceSettings(settingsData);
    }

    private void setClickListeners() {

        listPreferenceTimeFormat.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // This listener runs after the list dialog has already opened, so the dialog is
                // dismissed when the band is disconnected. The click result comes from a second
                // connection check that passes true.
                if (!myCallback.checkDeviceConnected(mContext, false)) {
                    listPreferenceTimeFormat.getDialog().dismiss();
                }
                return myCallback.checkDeviceConnected(mContext, true);
            }
        });

        listPrefLanguages.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (!myCallback.checkDeviceConnected(mContext, false)) {
                    listPrefLanguages.getDialog().dismiss();
                }
                return myCallback.checkDeviceConnected(mContext, true);
            }
        });

    }

    private void setDeviceSettings(DeviceSettingsModel settingsData) {
        if (settingsData != null) {
            // Reverses the time format mapping: 0 selects "24" and anything else selects "12". A
            // value missing from the list falls back to the first entry.
            int timeFormat = settingsData.getIs24Hour() == 0 ? 24 : 12;
            int index = listPreferenceTimeFormat.findIndexOfValue(timeFormat + "");
            if (index == -1) index = 0;
            listPreferenceTimeFormat.setValueIndex(index);
            CharSequence[] entries = listPreferenceTimeFormat.getEntries();
            listPreferenceTimeFormat.setSummary(entries[index]);

            int language = 0;
            // Maps band codes to list indexes: 1→0, 255→2, 2→3, and any other code, including 0,
            // →1. For example, band code 2 selects index 3, which inverts the change handler's
            // mapping.
            if (settingsData.getLanguage() == 1) {
                language = 0;
            } else if (settingsData.getLanguage() == 255) {
                language = 2;
            } else if (settingsData.getLanguage() == 2) {
                language = 3;
            } else {
                language = 1;
            }
            Log.e("LangID1", "" + language);
            Log.e("LangID2", "" + language);
            listPrefLanguages.setValueIndex(language);
            entries = listPrefLanguages.getEntries();
            listPrefLanguages.setSummary(entries[language]);

            // A switch is on only when its stored value is exactly 1.
            palming_gesture.setChecked(settingsData.getGesture() == 1);
            sleepMonitor.setChecked(settingsData.getAutoSleep() == 1);
            bandLight.setChecked(settingsData.getLight() == 1);

        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        isOpenDialog = false;

        // Only request code 10 navigates, to the connection screen; other codes just close the
        // dialog state.
        if (requestCode == 10) {
            AppConfig.isResumeFromProgressActivity = true;
            Utility.redirectToActivity((BaseActivity) mContext, ConnectionActivity.class, true, true, null);
        }

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        isOpenDialog = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private String[] mStoragePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Below API 23 permissions are granted at install, so the chosen action runs at once. From API
     * 23 it runs only when all eight permissions are held; otherwise a request is made, and the
     * outcome arrives in onPermissionsGranted or onPermissionsDenied.
     */
    void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(getContext(), mPermissions)) {
                // Already have permission, do the thing
                Log.d("Marshmallow Permission", "All permission granted");

                // The resume flag is set only on this path, not in the pre-23 branch below.
                AppConfig.isResumeFromProgressActivity = true;
                if (isForm == 0)
                    Utility.redirectToActivity((BaseActivity) mContext, CameraActivity.class, false, false, null);
                else if (isForm == 1)
                    ExportDB();

            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, getString(R.string.settings_camera_rationale),
                        AppConstants.RC_SETTINGS_CAMERA, mPermissions);
            }
        } else {
            Log.d("Marshmallow Permission", "All permission granted");
            if (isForm == 0)
                Utility.redirectToActivity((BaseActivity) mContext, CameraActivity.class, false, false, null);
            else if (isForm == 1)
                ExportDB();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // A grant callback may cover only part of the request, so the action still waits until
        // every permission in mPermissions is held. If some are still missing, nothing happens
        // until the user taps again.
        if (requestCode == AppConstants.RC_SETTINGS_CAMERA) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (EasyPermissions.hasPermissions(getContext(), mPermissions)) {
                    Log.d("Marshmallow Permission", "All permission granted");
                    // Already have permission, do the thing

                    AppConfig.isResumeFromProgressActivity = true;
                    if (isForm == 0)
                        Utility.redirectToActivity((BaseActivity) mContext, CameraActivity.class, false, false, null);
                    else if (isForm == 1)
                        ExportDB();
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
