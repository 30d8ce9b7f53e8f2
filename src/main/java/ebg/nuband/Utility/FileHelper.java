/*
 * Keeps a CSV log of band readings and settings changes in app-private storage, drops rows older
 * than seven days back, and exports the log as a text file on external storage. appendDataToCsv
 * turns one event into one row of alternating label and value cells, picked by activity name and
 * payload type, and appends that row to the file. storeCsvInList loads the file into the shared
 * mCsvRecords list, and it must run first, because readAndUpdateCsv and ExportToTextfile return at
 * once while that list is empty. readAndUpdateCsv filters the list by date and overwrites the
 * file, while ExportToTextfile rereads the file and writes rows newest first, reporting through
 * OnWriteCompleteListener.
 */
package ebg.nuband.Utility;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.Power;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;

import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.Model.DeviceSettingsModel;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.PushNotificationModel;
import ebg.nuband.Model.ScheduleListModel;
import ebg.nuband.Model.SedentaryListModel;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.Model.VibrationSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One shared instance keeps a single Context and log path for the life of the process; the Context
 * stored is whichever one first reached getInstance, so contexts passed in later calls are
 * ignored.
 */
public class FileHelper {

    /**
     * Tag for every Log.e call in these methods, so all of their log output can be filtered under
     * one name.
     */
    public static String TAG = "FileHelper";
    /**
     * volatile makes the instance assigned inside the locked block visible to threads that read
     * the field in getInstance.
     */
    private static volatile FileHelper mFileHelper;
    private Context mContext;
    /**
     * Set once in the constructor; appendDataToCsv, readAndUpdateCsv, storeCsvInList and
     * ExportToTextfile all read or write this one file.
     */
    private String strCSVpath;
    /**
     * Rows as OpenCSV returns them, one String array per line. The list stays empty until
     * storeCsvInList finds rows, and while it is empty readAndUpdateCsv and ExportToTextfile do
     * nothing.
     */
    private List<String[]> mCsvRecords = new ArrayList<>();

    /**
     * Only builds the path string; the subdirectory is created on demand by appendDataToCsv before
     * its first write.
     */
    private FileHelper(Context context) {
        this.mContext = context;
        strCSVpath = mContext.getFilesDir() + "/NubandLog/log_file.csv";
    }

    /**
     * The method is already synchronized, so the inner lock and second null check add no further
     * guarding; in every case only the first call constructs the instance, and each later call
     * returns that same object.
     */
    public static synchronized FileHelper getInstance(Context context) {
        if (mFileHelper == null) {
            synchronized (FileHelper.class) {
                if (mFileHelper == null)
                    mFileHelper = new FileHelper(context);
            }
        }
        return mFileHelper;
    }

    /**
     * Writes at most one row per call. The first branch whose activity name, and for most branches
     * the payload's runtime type, matches builds a label/value array. If nothing matches, the file
     * is still opened in append mode but no row is added. versionTo reaches the row only through
     * versionUpdatedTo.
     */
    public void appendDataToCsv(String saveTime, Object data, String activityName, String macAddr, String BANDName, String versionFrom, String versionTo) {

        try {
            // FileWriter cannot create missing parent directories, so the subdirectory must exist
            // before the writer opens; a single mkdir is enough because the app files directory
            // already exists.
            File filesDir = mContext.getFilesDir();
            File subDir = new File(filesDir, "NubandLog");
            if (!subDir.exists())
                subDir.mkdir();

            File file = new File(strCSVpath);
            // The true flag opens the file in append mode, so earlier rows survive and the new row
            // goes at the end; if the file does not exist yet, it is created empty.
            CSVWriter csvWriter = new CSVWriter(new FileWriter(file, true));
            List<String[]> csvData = new ArrayList<>();

            // The user id from the stored profile fills the "User ID" cell of every branch's row.
            PersonalInformation info = Utility.FileHelper.getProfile();
            String userID = info.getUserid();
            String versionUpdatedTo = "";

            // Only the "Update Firmware" activity copies the target version. For every other
            // activity, including "Update Firmware Aid", versionUpdatedTo remains an empty string.
            if (activityName.equals("Update Firmware"))
                versionUpdatedTo = versionTo;

            info.getEmail();

            // Both the name and the runtime type must match. A matching name with a different
            // payload type falls through to the later branches and may write nothing.
            if (activityName.equals("Steps Activity") && data instanceof CurrData_0x29) {
                CurrData_0x29 currData_0x29 = (CurrData_0x29) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + currData_0x29.getSportType());

                // Cells alternate label, value, label, value; ExportToTextfile relies on this
                // layout when it prints even cells as labels and odd cells as values. Battery
                // percentage, band model and band name come from preferences at write time, not
                // from the payload.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Sports Calories", currData_0x29.getSportCalories() + " Kcal",
                        "Steps", currData_0x29.getSportSteps(),
                        "Distance", currData_0x29.getSportDistances() + " metres",
                        "UID", String.valueOf(currData_0x29.getUid()),
                        "Day", String.valueOf(currData_0x29.getDay()),
                        "Month", String.valueOf(currData_0x29.getMonth()),
                        "Year", String.valueOf(currData_0x29.getYear()),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                // Each matched branch adds exactly one array, so the writeAll below writes a
                // single line to the CSV.
                csvData.add(header);

            } else if (activityName.equals("Sports History") && data instanceof TB_v3_sport_data) {
                TB_v3_sport_data sport_data = (TB_v3_sport_data) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + sport_data.getSport_type());

                // Gson parses the JSON text held in the record's detail field into the model that
                // supplies the activity, steps, count and distance cells.
                SportsActivityModel.Detail_data detail_data = new Gson().fromJson(sport_data.getDetail_data(), SportsActivityModel.Detail_data.class);
                String sportTypeName = "";

                DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(mContext);

                // Codes 1 and 7 both print as "Walking" and code 5 as "Mountain climbing", with no
                // database read. Any other code is looked up through DataBaseHelper and passed
                // through getFirstCap, so code 7 always yields "Walking" while an unlisted code
                // depends on the stored table.
                if (sport_data.getSport_type() == 1 || sport_data.getSport_type() == 7)
                    sportTypeName = "Walking";
                else if (sport_data.getSport_type() == 5)
                    sportTypeName = "Mountain climbing";
                else
                    sportTypeName = Utility.getFirstCap(dataBaseHelper.getSportNameByCode(sport_data.getSport_type()));

                // Start and end times are written as the raw number followed by " minute", with no
                // conversion to clock time.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Sports Calories", sport_data.getCalorie() + " Kcal",
                        "Day", String.valueOf(sport_data.getDay()),
                        "End Time", sport_data.getEnd_time() + " minute",
                        "Index", String.valueOf(sport_data.getIndex()),
                        "Month", String.valueOf(sport_data.getMonth()),
                        "Sport Type", sportTypeName,
                        "Start Time", sport_data.getStart_time() + " minute",
                        "Week", String.valueOf(sport_data.getWeek()),
                        "Year", String.valueOf(sport_data.getYear()),
                        "Activity", detail_data.getActivity() + " minutes",
                        "Steps", String.valueOf(detail_data.getStep()),
                        "count", String.valueOf(detail_data.getCount()),
                        "Distance", detail_data.getDistance(),
                        "UID", String.valueOf(sport_data.getUid()),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Sleep History") && data instanceof TB_v3_sleep_data) {
                TB_v3_sleep_data sleep_data = (TB_v3_sleep_data) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + sleep_data.getSleep_type());

                // The sleep-type cell holds the numeric code with the legend text appended in the
                // same cell, so a code of 3 is written as "3 // 1 = Fall asleep, ..." and every
                // sleep row carries the legend.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Activity", sleep_data.getActivity() + " minutes",
                        "Day", String.valueOf(sleep_data.getDay()),
                        "End Time", sleep_data.getEnd_time() + " minute",
                        "Index", String.valueOf(sleep_data.getIndex()),
                        "Month", String.valueOf(sleep_data.getMonth()),
                        "Segment Endtime", sleep_data.getSegment_end_time() + " minute",
                        "Segment Mode", String.valueOf(sleep_data.getSegment_mode()),
                        "Segment Starttime", sleep_data.getSegment_start_time() + " minute",
                        "Sleep Type", sleep_data.getSleep_type() + " // 1 = Fall asleep, 2 = Wakeup, 3 = Deep Sleep, 4 = Light Sleep, 5 = Silence ",
                        "Start Time", sleep_data.getStart_time() + " minute",
                        "UID", String.valueOf(sleep_data.getUid()),
                        "Week", String.valueOf(sleep_data.getWeek()),
                        "Year", String.valueOf(sleep_data.getYear()),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Heartrate History") && data instanceof TB_v3_heartRate_data_hours) {
                TB_v3_heartRate_data_hours heartRateData_hours = (TB_v3_heartRate_data_hours) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + heartRateData_hours.getDay());

                // Arrays.toString renders the readings as one bracketed, comma-separated cell,
                // such as "[72, 255, 70]", followed by the note about the value 255.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Index", String.valueOf(heartRateData_hours.getIndex()),
                        "Day", String.valueOf(heartRateData_hours.getDay()),
                        "Month", String.valueOf(heartRateData_hours.getMonth()),
                        "Year", String.valueOf(heartRateData_hours.getYear()),
                        "Week", String.valueOf(heartRateData_hours.getWeek()),
                        "Heartrates (60 Minutes)", Arrays.toString(heartRateData_hours.getDetail_data()) + " // 255 = Heartrate not count",
                        "Hour", String.valueOf(heartRateData_hours.getHours()),
                        "Timestamp", String.valueOf(heartRateData_hours.getTime_stamp()),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Device Information") && data instanceof FMdeviceInfo) {
                FMdeviceInfo deviceInfo = (FMdeviceInfo) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + deviceInfo.getModel());

                // Only the model number and the firmware version string are taken from the device
                // record; the remaining cells are the common trailing set.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Device Model", String.valueOf(deviceInfo.getModel()),
                        "Firmware Version", deviceInfo.getSwversion(),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Power") && data instanceof Power) {
                // Unlike every other branch, the "Power %" cell here takes the payload's key code
                // instead of the stored "battery" preference.
                Power power = (Power) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + power.getKeyCode());

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Power %", String.valueOf(power.getKeyCode()),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Sync Time")) {
                // No payload type is required, and the data argument is not read. The sync-time
                // cell comes from the current clock, separately from the saveTime passed in.
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + Utility.getCurrentDateTime());

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Sync Time", Utility.getCurrentDateTime(),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Device Settings") && data instanceof DeviceSettingsModel) {
                DeviceSettingsModel deviceSettingsModel = (DeviceSettingsModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + deviceSettingsModel.getIs24Hour());

                // Language codes 0, 1, 2 and 255 all print as "Icon Only"; any other code leaves
                // the cell empty.
                String language = "";
                switch (deviceSettingsModel.getLanguage()) {
                    case 0:
                    case 1:
                    case 2:
                    case 255:
                        language = "Icon Only";
                        break;
                }

                // Each switch prints ON or YES only when its field equals exactly 1; 0 and every
                // other value print as OFF or NO.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Auto HR", (deviceSettingsModel.getAutoHr() == 1) ? "ON" : "OFF",
                        "Auto Sleep Monitor", (deviceSettingsModel.getAutoSleep() == 1) ? "ON" : "OFF",
                        "Find Phone", (deviceSettingsModel.getCanFindPhone() == 1) ? "ON" : "OFF",
                        "Plaming Gesture", (deviceSettingsModel.getGesture() == 1) ? "ON" : "OFF",
                        "is24Hours Time Format", (deviceSettingsModel.getIs24Hour() == 1) ? "YES" : "NO",
                        "isDD_MM Date Format", (deviceSettingsModel.getIs_dd_mm_format() == 1) ? "YES" : "NO",
                        "Language", language,
                        "Reminder Light", (deviceSettingsModel.getLight() == 1) ? "ON" : "OFF",
                        "Screen", (deviceSettingsModel.getScreen() == 1) ? "ON" : "OFF",
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Time Format") && data instanceof DeviceSettingsModel) {
                DeviceSettingsModel deviceSettingsModel = (DeviceSettingsModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + deviceSettingsModel.getIs24Hour());

                String is24Hours = "";
                // Only 0 and 1 are mapped: 0 prints "24 Hours" and 1 prints "12 Hours". Any other
                // value leaves the cell empty.
                switch (deviceSettingsModel.getIs24Hour()) {
                    case 0:
                        is24Hours = "24 Hours";
                        break;
                    case 1:
                        is24Hours = "12 Hours";
                        break;
                }

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Time Format", is24Hours,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Language") && data instanceof DeviceSettingsModel) {
                DeviceSettingsModel deviceSettingsModel = (DeviceSettingsModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + deviceSettingsModel.getLanguage());

                String language = "";
                // Same mapping as in the device settings branch: codes 0, 1, 2 and 255 give "Icon
                // Only", and anything else gives an empty cell.
                switch (deviceSettingsModel.getLanguage()) {
                    case 0:
                    case 1:
                    case 2:
                    case 255:
                        language = "Icon Only";
                        break;
                }

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Language", language,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Palming Gesture") && data instanceof DeviceSettingsModel) {
                DeviceSettingsModel deviceSettingsModel = (DeviceSettingsModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + deviceSettingsModel.getGesture());

                String isGesture = "";
                // 0 maps to OFF and 1 to ON; any other gesture value leaves the cell empty.
                switch (deviceSettingsModel.getGesture()) {
                    case 0:
                        isGesture = "OFF";
                        break;
                    case 1:
                        isGesture = "ON";
                        break;
                }

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Plaming Gesture", isGesture,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Sleep Monitor") && data instanceof DeviceSettingsModel) {
                DeviceSettingsModel deviceSettingsModel = (DeviceSettingsModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + deviceSettingsModel.getAutoSleep());

                String isAutoSleep = "";
                // 0 maps to OFF and 1 to ON; any other value leaves the cell empty.
                switch (deviceSettingsModel.getAutoSleep()) {
                    case 0:
                        isAutoSleep = "OFF";
                        break;
                    case 1:
                        isAutoSleep = "ON";
                        break;
                }

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Auto Sleep Monitor", isAutoSleep,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Reminder Light") && data instanceof DeviceSettingsModel) {
                DeviceSettingsModel deviceSettingsModel = (DeviceSettingsModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + deviceSettingsModel.getLight());

                String isReminderLight = "";
                // 0 maps to OFF and 1 to ON; any other value leaves the cell empty.
                switch (deviceSettingsModel.getLight()) {
                    case 0:
                        isReminderLight = "OFF";
                        break;
                    case 1:
                        isReminderLight = "ON";
                        break;
                }

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Reminder Light", isReminderLight,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Reminder") && data instanceof DeviceSettingsModel) {
                DeviceSettingsModel deviceSettingsModel = (DeviceSettingsModel) data;

                // The payload is matched by type but none of its fields are read. The reminder
                // state comes from the boolean "Reminder" preference, turned into 0 or 1 and then
                // into OFF or ON.
                int is_reminder = 0;
                if (AppConfig.preferenceGetBoolean("Reminder", false))
                    is_reminder = 1;

                String isReminder = "";
                switch (is_reminder) {
                    case 0:
                        isReminder = "OFF";
                        break;
                    case 1:
                        isReminder = "ON";
                        break;
                }
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + is_reminder);

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Reminder", isReminder,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Add Alarm") ||
                    activityName.equals("Update Alarm") ||
                    activityName.equals("Close Alarm") &&
                    data instanceof AlarmListModel) {
                AlarmListModel alarmListModel = (AlarmListModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + alarmListModel.getAlarmid());

                // Positions 6 down to 0 are tested in the order Monday through Sunday, and each
                // match appends the day name followed by ", ".
                String week = "";
                week = week + ((Utility.isBitSetOnPosition(alarmListModel.getWeek(), 6)) ? "Monday" + ", " : "");
                week = week + ((Utility.isBitSetOnPosition(alarmListModel.getWeek(), 5)) ? "Tuesday" + ", " : "");
                week = week + ((Utility.isBitSetOnPosition(alarmListModel.getWeek(), 4)) ? "Wednesday" + ", " : "");
                week = week + ((Utility.isBitSetOnPosition(alarmListModel.getWeek(), 3)) ? "Thursday" + ", " : "");
                week = week + ((Utility.isBitSetOnPosition(alarmListModel.getWeek(), 2)) ? "Friday" + ", " : "");
                week = week + ((Utility.isBitSetOnPosition(alarmListModel.getWeek(), 1)) ? "Saturday" + ", " : "");
                week = week + ((Utility.isBitSetOnPosition(alarmListModel.getWeek(), 0)) ? "Sunday" + ", " : "");
                // Cuts the trailing ", " left by the last day, so "Monday, Friday, " becomes
                // "Monday, Friday". An alarm with no days stays an empty string, and the check
                // matters because cutting two characters from an empty string would throw.
                if (!week.equals(""))
                    week = week.substring(0, week.length() - 2);

                String isOn = "";
                // Status 0 gives OFF and 1 gives ON; any other value leaves the cell empty.
                switch (alarmListModel.getStatus()) {
                    case 0:
                        isOn = "OFF";
                        break;
                    case 1:
                        isOn = "ON";
                        break;
                }

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Alarm Id", String.valueOf(alarmListModel.getAlarmid()),
                        "Status", isOn,
                        "Hour", String.valueOf(alarmListModel.getHours()),
                        "Minute", String.valueOf(alarmListModel.getMinute()),
                        "Message", String.valueOf(alarmListModel.getMessage()),
                        "Week", week,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Add Schedule") ||
                    activityName.equals("Delete Schedule") &&
                    data instanceof ScheduleListModel) {
                ScheduleListModel scheduleListModel = (ScheduleListModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + scheduleListModel.getContent());

                // The entry's own day, month, year, hour and minute are written next to saveTime,
                // so the row records both when the entry was logged and when it is set for.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Day", String.valueOf(scheduleListModel.getDay()),
                        "Month", String.valueOf(scheduleListModel.getMonth()),
                        "Year", String.valueOf(scheduleListModel.getYear()),
                        "Hour", String.valueOf(scheduleListModel.getHours()),
                        "Minute", String.valueOf(scheduleListModel.getMinute()),
                        "Message", String.valueOf(scheduleListModel.getContent()),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Sedentary Settings") && data instanceof SedentaryListModel) {
                SedentaryListModel sedentaryListModel = (SedentaryListModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + sedentaryListModel.getStartHour());

                // Each weekday and the repeat flag get separate cells, printed ON or YES only when
                // the flag equals 1, instead of being joined into one list as in the alarm branch.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Id", String.valueOf(sedentaryListModel.getId()),
                        "Start Hour", String.valueOf(sedentaryListModel.getStartHour()),
                        "End Hour", String.valueOf(sedentaryListModel.getEndhours()),
                        "Duration (Minutes)", String.valueOf(sedentaryListModel.getDuration()),
                        "Sunday", String.valueOf((sedentaryListModel.getDay_sun() == 1) ? "ON" : "OFF"),
                        "Monday", String.valueOf((sedentaryListModel.getDay_mon() == 1) ? "ON" : "OFF"),
                        "Tuesday", String.valueOf((sedentaryListModel.getDay_tue() == 1) ? "ON" : "OFF"),
                        "Wednesday", String.valueOf((sedentaryListModel.getDay_wed() == 1) ? "ON" : "OFF"),
                        "Thursday", String.valueOf((sedentaryListModel.getDay_thu() == 1) ? "ON" : "OFF"),
                        "Friday", String.valueOf((sedentaryListModel.getDay_fri() == 1) ? "ON" : "OFF"),
                        "Saturday", String.valueOf((sedentaryListModel.getDay_sat() == 1) ? "ON" : "OFF"),
                        "Repeat", String.valueOf((sedentaryListModel.getDay_repeat() == 1) ? "YES" : "NO"),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Vibration Settings") && data instanceof VibrationSettings) {
                VibrationSettings vibrationSettings = (VibrationSettings) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + vibrationSettings.getModuleName());

                // Mode and count cells hold the display names of the nested objects returned by
                // the settings, not numeric codes.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Vibration Module", String.valueOf(vibrationSettings.getModuleName()),
                        "Vibration Mode", String.valueOf(vibrationSettings.getVibrationMode().getModeName()),
                        "Vibration Count", String.valueOf(vibrationSettings.getVibrationCount().getCountName()),
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Push Notification Settings") && data instanceof PushNotificationModel) {
                PushNotificationModel pushNotificationModel = (PushNotificationModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + pushNotificationModel.getNotificationArrayList().size());

                // Rows for this activity vary in length, so they are built in a list: four leading
                // cells, two per notification entry, and twelve trailing cells. Three entries give
                // 4 + 6 + 12 = 22 cells, and the count stays even, so the export still pairs
                // labels with values.
                ArrayList<String> notificationStringArrayList = new ArrayList<>();

                notificationStringArrayList.add("Date");
                // Appending "" converts the value to text, so a null saveTime is written as the
                // word "null" instead of a null cell.
                notificationStringArrayList.add(saveTime + "");
                notificationStringArrayList.add("Activity Type");
                notificationStringArrayList.add(activityName + "");

                for (int i = 0; i < pushNotificationModel.getNotificationArrayList().size(); i++) {
                    // The app name takes the label position and its status the value position,
                    // which keeps the label/value alternation.
                    notificationStringArrayList.add(pushNotificationModel.getNotificationArrayList().get(i).getAppName());
                    notificationStringArrayList.add(pushNotificationModel.getNotificationArrayList().get(i).getNotificationStatus());
                }

                notificationStringArrayList.add("Power %");
                notificationStringArrayList.add(AppConfig.preferenceGetString("battery", "") + "");
                notificationStringArrayList.add("MacAddress");
                notificationStringArrayList.add(macAddr + "");
                notificationStringArrayList.add("Band Model");
                notificationStringArrayList.add(BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")");
                notificationStringArrayList.add("Band Name");
                notificationStringArrayList.add(AppConfig.preferenceGetString("selected_band_model", "") + "");

                notificationStringArrayList.add("User ID");
                notificationStringArrayList.add(userID + "");
                notificationStringArrayList.add("App Version");
                notificationStringArrayList.add(Utility.getAppVersion() + "");

                // toArray with a correctly sized array yields the String[] row type that
                // CSVWriter.writeAll expects.
                csvData.add(notificationStringArrayList.toArray(new String[notificationStringArrayList.size()]));

            } else if (activityName.equals("Remove Sport Goal") ||
                    activityName.equals("Add Sport Goal") ||
                    activityName.equals("Update Sport Goal") &&
                    data instanceof SportsListModel) {
                SportsListModel sportsListModel = (SportsListModel) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + sportsListModel.getSport_name());

                // The reminder-time cell is filled only when the reminder is on, for example "7
                // Hour 30 minutes". With the reminder off, the cell stays empty and the cell
                // before it reads OFF.
                String reminderTime = "";
                if (sportsListModel.isSport_reminder())
                    reminderTime = sportsListModel.getSport_reminder_hour() + " Hour " + sportsListModel.getSport_reminder_minute() + " minutes";

                String targetType = "";

                // The unit follows the sport's bytecode string: "1" and "7" give "Steps", "4"
                // gives "Counts", and every other code gives "Minutes". A target of 20 with code
                // "4" is therefore written as "20 Counts".
                switch (sportsListModel.getSport_bytecode()) {
                    case "1":
                    case "7":
                        targetType = "Steps";
                        break;
                    case "4":
                        targetType = "Counts";
                        break;
                    default:
                        targetType = "Minutes";
                        break;
                }

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Sport Name", String.valueOf(sportsListModel.getSport_name()),
                        "Sport Target", sportsListModel.getSport_target_steps() + " " + targetType,
                        "Sport Calories", String.valueOf(sportsListModel.getSport_target_calories() + " Kcal"),
                        "Sport Days", sportsListModel.getSport_target_days(),
                        "Sport Reminder", (sportsListModel.isSport_reminder()) ? "ON" : "OFF",
                        "Sport Reminder Time", reminderTime,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Set Personal Information") && data instanceof PersonalInformation) {
                PersonalInformation personalInformation = (PersonalInformation) data;
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + personalInformation.getStepsGoal());

                double wd = personalInformation.getHeight() * 0.393701;
                int rpl = (int) ((wd % 12) + 1);

                // Only the water and steps goals from the payload are logged for this activity,
                // each with its unit appended.
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Drink Water Goal", personalInformation.getWaterGoal() + " Litres",
                        "Steps", personalInformation.getStepsGoal() + " Steps",
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Update Firmware")) {
                // The starting version is whatever the "version" preference holds at the moment
                // this call runs, not a value passed in.
                String versionUpdatedFrom = AppConfig.preferenceGetString("version", "");
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + versionUpdatedTo);

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Version Updated From", versionUpdatedFrom,
                        "Version Updated To", versionUpdatedTo,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Update Firmware Aid")) {
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + versionUpdatedTo);

                // No stored version is read here; the "from" cell always holds the fixed text "DFU
                // Mode".
                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Version Updated From", "DFU Mode",
                        "Version Updated To", versionUpdatedTo,
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);

            } else if (activityName.equals("Device Connection Status")) {
                // A missing "connection_status" preference defaults to true, so the row then reads
                // Connected.
                boolean isConnected = AppConfig.preferenceGetBoolean("connection_status", true);
                Log.e(TAG, "appendDataToCsv: " + activityName + " : " + String.valueOf(AppConfig.preferenceGetBoolean("connection_status", true)));

                String[] header = {
                        "Date", saveTime,
                        "Activity Type", activityName,
                        "Connection Status", (isConnected) ? "Connected" : "Disconnected",
                        "Power %", AppConfig.preferenceGetString("battery", ""),
                        "MacAddress", macAddr,
                        "Band Model", BANDName + " " + "(" + AppConfig.preferenceGetString("BANDModel", "") + ")",
                        "Band Name", AppConfig.preferenceGetString("selected_band_model", ""),
                        "User ID", userID,
                        "App Version", Utility.getAppVersion()
                };
                csvData.add(header);
            }

            // close flushes the buffered writer, so the row reaches the file only at this step.
            csvWriter.writeAll(csvData);
            csvWriter.close();

        } catch (IOException e) {
            // Failures are only printed; the caller gets no sign that the row was not written.
            e.printStackTrace();
        }

    }

    /**
     * Removes from mCsvRecords every row whose saved time is earlier than a cutoff seven days
     * back, then rewrites the whole file from the rows that remain. It works only on the list
     * loaded by storeCsvInList, so with an empty list the file is left untouched.
     */
    public void readAndUpdateCsv() {
        // Every exception is swallowed, for example from a row with fewer than two cells. If this
        // happens during filtering, the file is not rewritten.
        try {
            if (mCsvRecords.size() > 0) {
                for (int i = 0; i < mCsvRecords.size(); i++) {

                    // Cell 1 is the value paired with the "Date" label that starts every row from
                    // appendDataToCsv, that is, the saveTime passed in.
                    String savedTime = mCsvRecords.get(i)[1];

                    // Saved times are parsed as dd/MM/yyyy hh:mm:ss a, a 12-hour clock with an
                    // AM/PM marker in the default locale, while the cutoff is parsed with
                    // AppConstants.dd_MM_yyyy. A row is dropped only when it is strictly earlier
                    // than the cutoff.
                    if (Utility.FileHelper.getTimeMills(savedTime, new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault())) < Utility.FileHelper.getTimeMills(Utility.getPrevious7thDay(), AppConstants.dd_MM_yyyy)) {
                        Log.e(TAG, "remove record of date " + savedTime);
                        mCsvRecords.remove(i);
                        // stay on the same index, the next record has shifted into it
                        i--;
                    } else
                        Log.e(TAG, "include record of date " + savedTime);
                }

                try {
                    File file = new File(strCSVpath);
                    // Without an append flag the file is truncated, then rewritten with the
                    // remaining rows in their original order.
                    CSVWriter csvWriter = new CSVWriter(new FileWriter(file));
                    csvWriter.writeAll(mCsvRecords);
                    csvWriter.flush();
                    csvWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the CSV into mCsvRecords and returns true when the file has at least one row.
     * A missing file or a read error leaves the previous list in place.
     */
    public boolean storeCsvInList() {

        // Stays false when the file is missing, when reading fails, or when the file holds no
        // rows.
        boolean isRecordAvailable = false;
        File file = new File(strCSVpath);
        if (file.exists()) {
            CSVReader csvReader;
            try {
                csvReader = new CSVReader(new FileReader(file));

                // readAll replaces the list reference as a whole, so the list mirrors the file as
                // it was just read. An existing but empty file leaves an empty list and a false
                // result.
                mCsvRecords = csvReader.readAll();
                if (mCsvRecords.size() > 0)
                    isRecordAvailable = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isRecordAvailable;
    }

    /**
     * Rebuilds the export text file from scratch, writing one block per CSV row with the newest
     * row first. It calls onWriteComplete after a successful pass and onWriteError when an
     * IOException ends the pass.
     */
    public void ExportToTextfile(OnWriteCompleteListener listener) {

        // The guard checks the in-memory list, so storeCsvInList must have found rows, but the
        // text is built from a fresh read of the file.
        if (mCsvRecords.size() > 0) {
            // Output goes under the shared external storage root; a write refused there surfaces
            // as an IOException.
            File extStorgeDirectory = Environment.getExternalStorageDirectory();

            // The file name embeds this preference value; an empty id gives a name with nothing
            // between the prefix and the ".txt" extension.
            String userID = AppConfig.preferenceGetString("user_id", "");

            File extStorageSubDirectory = new File(extStorgeDirectory, "NubandLog");
            if (!extStorageSubDirectory.exists()) {
                extStorageSubDirectory.mkdir();
            }

            File deleteFile = new File(extStorageSubDirectory, "NubandProLogs_".concat(userID).concat(".txt"));
            // Deleting first makes each export start from an empty file, since every later write
            // appends. The result is ignored, so a missing file is not a problem.
            deleteFile.delete();

            // Same path as the deleted file. The exists check below reflects the file's state
            // after each row is written.
            File updateFile = new File(extStorageSubDirectory, "NubandProLogs_".concat(userID).concat(".txt"));

            FileOutputStream fileOutputStream;

            File file = new File(strCSVpath);
            if (file.exists()) {
                CSVReader csvReader;
                try {
                    // Opens the file again by its path string; the File object above is used only
                    // for the existence check.
                    csvReader = new CSVReader(new FileReader(strCSVpath));
                    List<String[]> csvData = new ArrayList<>();
                    csvData.addAll(csvReader.readAll());

                    Log.e(TAG, "ExportToTextfile: csvData :" + csvData.size());

                    if (csvData.size() > 0) {
                        // Goes backward, so the newest rows come first.
                        for (int i = csvData.size() - 1; i >= 0; i--) {
                            String[] row = csvData.get(i);
                            String data = "";

                            // Even-index cells are labels followed by "  :  ", odd-index cells are
                            // values followed by a space and a newline, and the last cell gets
                            // only a newline. For example, ["Power %", "80", "User ID", "u1"]
                            // renders as "Power %  :  80 \nUser ID  :  u1\n".
                            for (int j = 0; j < row.length; j++) {
                                if (j == row.length - 1) {
                                    data = data.concat(row[j]).concat(new StringBuilder().append("").append("\n").toString());
                                } else {
                                    if (j % 2 == 0)
                                        data = data.concat(row[j]).concat("  :  ");
                                    else
                                        data = data.concat(row[j]).concat(new StringBuilder().append(" ").append("\n").toString());
                                }
                            }

                            // Only the first row takes the else branch, because that write creates
                            // the file. Every later row comes here, where an IOException is logged
                            // and the loop moves on to the next row.
                            if (updateFile.exists()) {
                                try {
                                    fileOutputStream = new FileOutputStream(updateFile, true);
                                    String strNewLine = System.getProperty("line.separator");
                                    // Each block is prefixed with a space and newline, a line of
                                    // asterisks, a newline and the platform line separator, which
                                    // separates rows in the text file.
                                    data = " \n " + "********************************************** " + "\n " + strNewLine + data;
                                    // getBytes without a charset encodes with the platform default
                                    // encoding.
                                    byte[] bytes = data.getBytes();
                                    fileOutputStream.write(bytes);
                                    fileOutputStream.close();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An IOException on this first write leaves the loop and reaches
                                // the outer handler, which stops the export and calls
                                // onWriteError.
                                fileOutputStream = new FileOutputStream(updateFile, true);
                                String strNewLine = System.getProperty("line.separator");
                                data = " \n " + "********************************************** " + "\n " + strNewLine + data;
                                byte[] bytes = data.getBytes();
                                fileOutputStream.write(bytes);
                                fileOutputStream.close();
                            }
                        }
                        // Called once after all rows, and only when the file held at least one
                        // row. A missing or empty file, or an empty in-memory list, ends the
                        // export with neither callback.
                        listener.onWriteComplete();
                        Log.e(TAG, "ExportToTextfile: Write completed");
                    }
                    csvReader.close();
                } catch (IOException e) {
                    Log.e(TAG, "ExportToTextfile : " + e);
                    // Reached when the file cannot be opened or read, or when the first row's
                    // write fails; rows already handled stay in the text file.
                    listener.onWriteError();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both callbacks run synchronously on the thread that called ExportToTextfile, before that
     * method returns.
     */
    public interface OnWriteCompleteListener {
        void onWriteComplete();

        void onWriteError();
    }
}
