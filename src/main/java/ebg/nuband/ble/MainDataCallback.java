/*
 * Connects the app's screens to the wristband SDK. A lazily created singleton extends the SDK's
 * parse callback, turns UI requests into command byte arrays and queues them so they are sent in
 * call order. Most request methods first pass two connection gates: Bluetooth state and the stored
 * "connection_status" preference. They then record the listener that should receive replies in the
 * shared static callerActivity and hand the bytes to writeToBand. Replies come back through
 * getData, which stores sleep, sport and heart rate records in the database, appends CSV log rows
 * and forwards each result to the last recorded listener. Connection changes flow from
 * connectStatusWithFlag into connectViaBluetooth, which updates preferences, stops scanning or
 * schedules a reconnect job and posts EventBus events, while onWristBandFindNewAgreement either
 * reconnects to the saved band after a delay or reports unknown devices to the scanner listener.
 */
package ebg.nuband.ble;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.bluetooth.BluetoothDataParseBiz;
import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.bluetooth.task.NewAgreementBackgroundThreadManager;
import com.melsavia.android_melsavia_ble.bluetooth.task.WriteOneDataTask;
import com.melsavia.android_melsavia_ble.common.Constants;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.KeyModel;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;
import com.melsavia.android_melsavia_ble.model.WristBand;
import com.melsavia.android_melsavia_ble.utils.LogUtil;

import ebg.nuband.Activity.firmware.FirmwareUpgradeActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.EventBusModel.BluetoothConnectionChangedEvent;
import ebg.nuband.EventBusModel.DeviceConnectedEvent;
import ebg.nuband.EventBusModel.DeviceReconnectionEvent;
import ebg.nuband.EventBusModel.ExtendReconnectionEvent;
import ebg.nuband.EventBusModel.GetStepsEvent;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.ScheduleListModel;
import ebg.nuband.Model.SedentaryListModel;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.Volley.ApiResponse;
import ebg.nuband.Volley.HttpService;
import ebg.nuband.fragment.DeviceDetailFragment;
import ebg.nuband.fragment.HomeFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Extending the SDK's parse callback lets getWristBand register this instance as the handler, so
 * command replies, scan results and connection changes from the device all arrive in the
 * overridden methods below.
 */
public class MainDataCallback extends BluetoothDataParseBiz implements ScanningDeviceListener, ApiResponse {

    /**
     * Volatile backing field for the double-checked creation in getInstance, so a thread that sees
     * a non-null value also sees a fully constructed object.
     */
    private static volatile MainDataCallback mMainDataCallback = null;
    private static final String TAG = "MainDataCallback";

    /**
     * There is one listener slot for all replies. Each request method overwrites it, so a reply
     * goes to whichever screen asked last, which need not be the screen whose request produced it.
     */
    public static BandDataListener callerActivity;
    /**
     * Receives discovered devices from onWristBandFindNewAgreement and connection results from
     * connectViaBluetooth; set by scanDevices and reconnectToPreviousBand.
     */
    public static ScanningDeviceListener scannerActivity;
    /**
     * Devices already reported during the current scan. onWristBandFindNewAgreement checks it to
     * avoid reporting the same band twice, and scanDevices clears it at each scan start.
     */
    public static List<WristBand> devs = new ArrayList<>();

    /**
     * Setting flags keyed 0 to 7, passed to setWristBandGestureAndLight. syncPrefsDataToArray
     * rebuilds it from preferences before every settings write, so changing one flag re-sends all
     * the others as they are stored.
     */
    static SparseBooleanArray array = new SparseBooleanArray();
    /**
     * Static copy of the constructor's context, used by writeToBand, the toast in the no-argument
     * checkDeviceConnected and the logging in getData and connectViaBluetooth. clearObjects sets
     * it to null while mContext keeps its value.
     */
    static Context context;

    /**
     * App-side scan flag flipped by scanDevices and toggleScanning; the isScanning() method below
     * asks the device instead and can disagree with it.
     */
    static boolean isScanning;
    private Context mContext;
    DataBaseHelper helper;


    /**
     * Durations in milliseconds: 60 * 1000 gives 60000 and 5 * 1000 gives 5000.
     */
    private final int SCAN_PERIOD = 60 * 1000;
    private final int SCAN_TIMEOUT = 5 * 1000;

    /**
     * Only the first caller's context is kept for the life of the instance; contexts passed on
     * later calls are ignored.
     */
    public static synchronized MainDataCallback getInstance(Context context) {
        if (mMainDataCallback == null) {
            synchronized (MainDataCallback.class) {
                if (mMainDataCallback == null) {
                    mMainDataCallback = new MainDataCallback(context);
                }
            }
        }

        return mMainDataCallback;
    }


    /**
     * Stores the context in both the instance field and the static field and takes the shared
     * database helper used by getData and syncAlarms.
     */
    private MainDataCallback(Context context) {
        super(context);
        mContext = context;
        this.context = mContext;
        helper = DataBaseHelper.getInstance(mContext);

        // Turns on the SDK's debug flag for the whole process whenever the singleton is first
        // built.
        Constants.Debug.DEBUG = true;
    }

    /**
     * Resets the shared static state but not the singleton itself. After this call mContext still
     * holds a context while the static context stays null until something assigns it again, which
     * is why getData and connectViaBluetooth test context before logging.
     */
    public static void clearObjects() {
        devs = new ArrayList<>();
        scannerActivity = null;
        callerActivity = null;
        array = new SparseBooleanArray();
        isScanning = false;
        context = null;
    }

    /* Methods for pairing/connecting with the device */
    public boolean isScanning() {
        return getWristBand().isScanning();
    }

    /**
     * Exceptions from the device are printed and swallowed, so a failed stop does not reach the
     * caller.
     */
    public void stopScanning() {
        try {
            getWristBand().stopLeScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the duplicate list and stops any running scan before starting again, so each call
     * begins a fresh scan. Results arrive one by one in onWristBandFindNewAgreement.
     */
    public void scanDevices(ScanningDeviceListener scannerActivity) {
        try {
            Log.e("In", "scanDevices1");
            devs.clear();
            isScanning = true;
            // Assigns the static listener through the instance; the field is shared by all
            // callers.
            this.scannerActivity = scannerActivity;
            WristBandDevice.getInstance(mContext).stopLeScan();
            WristBandDevice.getInstance(mContext).startLeScan();
            Log.e("In", "scanDevices2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces devs with a new list and then flips the static flag. When it was true,
     * scanning stops. When it was false, scanDevices starts a new scan, which sets the flag to
     * true again.
     */
    public void toggleScanning(ScanningDeviceListener scannerActivity) {
        try {
            devs = new ArrayList<>();
            if (isScanning) {
                isScanning = false;

                devs.clear();
                WristBandDevice.getInstance(mContext).stopLeScan();
            } else {
                isScanning = true;

                devs.clear();
                scanDevices(scannerActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot meanings as read here: 0 is band light, 1 is palming gesture, 3 is true only when
     * time_format is "24", and 4 is sleep monitor. Slots 2, 5, 6 and 7 are always false. With no
     * stored preferences the result is 0, 1 and 4 true and everything else false, because
     * time_format defaults to "12".
     */
    private void syncPrefsDataToArray() {
        array.clear();
        array.put(0, AppConfig.preferenceGetBoolean("band_light", true));
        array.put(1, AppConfig.preferenceGetBoolean("palming_gesture", true));

        array.put(2, false);

        array.put(3, AppConfig.preferenceGetString("time_format", "12").equals("24"));

        // Sleep monitoring
        array.put(4, AppConfig.preferenceGetBoolean("sleep_monitor", true));


        array.put(5, false);

        array.put(6, false);

        array.put(7, false);
    }


    /**
     * Both gates must pass. The first failing gate shows a toast using the static context,
     * dismisses any open progress dialog and returns false.
     */
    public boolean checkDeviceConnected() {

        if (!Utility.isBluetoothConnected()) {
            Utility.showCustomToast(context, "Device is not connected");
            Utility.dismissProgressDialog();
            return false;
        }

        if (!AppConfig.preferenceGetBoolean("connection_status", false)) {
            Utility.showCustomToast(context, "Device is not connected");
            Utility.dismissProgressDialog();
            return false;
        }
        return true;
    }


    /**
     * Same two gates, but with the caller's context and an optional toast. The progress dialog is
     * dismissed on failure even when isToast is false.
     */
    public boolean checkDeviceConnected(Context mContext, boolean isToast) {

        if (!Utility.isBluetoothConnected()) {
            if (isToast)
                Utility.showCustomToast(mContext, "Device is not connected");
            Utility.dismissProgressDialog();
            return false;
        }

        if (!AppConfig.preferenceGetBoolean("connection_status", false)) {
            if (isToast)
                Utility.showCustomToast(mContext, "Device is not connected");
            Utility.dismissProgressDialog();
            return false;
        }
        return true;
    }

    /**
     * Connects only when the discovered band has the same address as the saved "device" JSON and
     * the SDK is not already connected. If the stored JSON parses to null, nothing happens. The
     * saved device is cleared before connecting.
     */
    public void connectNewDevice(WristBand band1) {
        Gson gson = new Gson();
        WristBand band = gson.fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);
        if (band != null && band.getAddress().equals(band1.getAddress()) && !getWristBand().isConnected()) {
            AppConfig.preferencePutString("device", "");
            connectDevice(band1);
        }
    }

    /**
     * Same address match as connectNewDevice, but without the already-connected check, so it can
     * issue connect while a link exists.
     */
    public void reconnectNewDevice(WristBand band1) {
        Gson gson = new Gson();
        WristBand band = gson.fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);
        if (band != null && band.getAddress().equals(band1.getAddress())) {
            AppConfig.preferencePutString("device", "");
            connectDevice(band1);
        }
    }

    /**
     * Returns false only when a gate fails. True means the heart rate sync command (argument 1)
     * was queued, not that data arrived; records come back through getData.
     */
    public boolean getBandHeartrateData(Context mContext, BandDataListener activity, boolean isToast) {
        if (!checkDeviceConnected(mContext, isToast)) {
            return false;
        }
        callerActivity = activity;

        byte[] data = getWristBand().syncHeartRateHoursData(1);

        Log.e("Get Heart Rate data", "Get Heart Rate data");
        writeToBand(data);
        return true;
    }

    /**
     * Queues the current daily-data request built with argument 1; the result reaches
     * callerActivity through getData.
     */
    public void getBandActivityData(Context mContext, BandDataListener activity, boolean isToast) {
        if (!checkDeviceConnected(mContext, isToast)) {
            return;
        }
        callerActivity = activity;
        Log.e("MainDataCallback", "getBandActivityData -> " + callerActivity);
        byte[] data = getWristBand().setWristBand_3BVersion_DialydataCurr(1);
        writeToBand(data);
    }

    /**
     * Gates without a toast, then queues the daily segment request (1, true, 0); returns true once
     * the request is queued.
     */
    public boolean getSegmentData(Context mContext, BandDataListener activity) {
        if (!checkDeviceConnected(mContext, false)) {
            return false;
        }
        callerActivity = activity;
        byte[] data = getWristBand().setWristBand_3BVersion_Dialydata(1, true, 0);
        writeToBand(data);
        return true;
    }

    /**
     * Uses the no-argument gate, which always toasts through the static context on failure.
     */
    public void startCamera(BandDataListener activity) {
        if (!checkDeviceConnected()) {
            return;
        }
        callerActivity = activity;
        byte[] bytes = getWristBand().setWristBandSelfie(true);
        writeToBand(bytes);
    }

    public void stopCamera(BandDataListener activity) {
        if (!checkDeviceConnected()) {
            return;
        }
        callerActivity = activity;
        byte[] bytes = getWristBand().setWristBandSelfie(false);
        writeToBand(bytes);
    }

    // Sleep monitoring
    public boolean setSleepMonitor(Context mContext, boolean value) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        Log.e("sleepMonitor?", value + "");
        syncPrefsDataToArray();
        array.put(4, value);
        writeToBand(getWristBand().setWristBandGestureAndLight(array, 8, 23));
        return true;
    }

    /**
     * Passes the three values straight to setPhoneStatue with no list and no listener; nothing
     * comes back to a screen.
     */
    public void experienceVibration(int vibrationMode, int vibrationLoop, int vibrationCount) {
        if (!checkDeviceConnected())
            return;
        byte[] data = getWristBand().setPhoneStatue(vibrationMode, vibrationLoop, vibrationCount, null);
        writeToBand(data);
    }

    /**
     * Builds the date packet, appends a "Sync Time" CSV row, queues the packet and then shows the
     * success toast. The toast follows queuing, not a confirmation from the band.
     */
    public boolean syncTime(Context mContext) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        byte[] data;
        data = getWristBand().writeWristBandDateNew();
        PersonalInformation information = Utility.FileHelper.getProfile();
        FileHelper fileHelper = FileHelper.getInstance(mContext);
        // CSV rows across this class share one layout: current date, payload object (null here),
        // action label, band MAC, band model, user id and "First Last" from the saved profile.
        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), null, "Sync Time", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
        writeToBand(data);
        if (mContext != null)
            Toast.makeText(mContext, R.string.synced_time_successfully,
                    Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Quiet variant: same packet and CSV row but no success toast, and the write is queued before
     * the log row is added.
     */
    public boolean syncTime(Context mContext, boolean isToast) {
        if (!checkDeviceConnected(mContext, isToast)) {
            return false;
        }
        writeToBand(getWristBand().writeWristBandDateNew());

        PersonalInformation information = Utility.FileHelper.getProfile();
        FileHelper fileHelper = FileHelper.getInstance(mContext);

        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), null, "Sync Time", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));

        return true;
    }

    /**
     * Queues a time read; the band's answer reaches the listener through getData.
     */
    public void readBandTime(BandDataListener activity) {
        if (!checkDeviceConnected()) {
            return;
        }
        callerActivity = activity;
        writeToBand(getWristBand().readWristBandTime());
    }


    /**
     * Same device-state request as getDeviceSettings but leaves callerActivity unchanged, so the
     * reply goes to whoever asked last.
     */
    private void getDeviceData() {
        byte[] data = getWristBand().getDeviceStateDate();
        writeToBand(data);
    }

    /**
     * Rebuilds the flags from preferences and overrides slot 3, where true selects the 24-hour
     * format set up by syncPrefsDataToArray.
     */
    public void setTimeFormat(boolean value) {
        if (!checkDeviceConnected()) {
            return;
        }
        syncPrefsDataToArray();
        array.put(3, value);
        writeToBand(getWristBand().setWristBandGestureAndLight(array, 8, 23));
    }


    /**
     * Overrides slot 0 (band light) after reloading the other flags from preferences.
     */
    public boolean setBandLight(Context mContext, boolean value) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        syncPrefsDataToArray();
        array.put(0, value);
        writeToBand(getWristBand().setWristBandGestureAndLight(array, 8, 23));
        return true;
    }

    /**
     * Gates without a toast and queues the power request; the reply is forwarded to the given
     * listener.
     */
    public void getPowerDetails(Context mContext, BandDataListener activity) {
        if (!checkDeviceConnected(mContext, false)) {
            return;
        }
        callerActivity = activity;
        byte[] data = getWristBand().getPower();
        writeToBand(data);
    }

    /**
     * The language code rides along as an extra argument with the flags as stored, so no flag
     * changes here.
     */
    public void setLanguage(int langCode) {
        if (!checkDeviceConnected()) {
            return;
        }
        array.clear();
        syncPrefsDataToArray();

        Log.e("Languagecode", langCode + "");
        writeToBand(getWristBand().setWristBandGestureAndLight(array, 8, 23, langCode));
    }

    /**
     * Overrides slot 1 (palming gesture) after reloading the other flags; returns false only when
     * a gate fails.
     */
    public boolean setPlamingGesture(Context mContext, boolean enabled) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        array.clear();
        syncPrefsDataToArray();
        array.put(1, enabled);
        Log.e("Gesture", enabled + "");
        writeToBand(getWristBand().setWristBandGestureAndLight(array, 8, 23));
        return true;
    }

    /**
     * Every queued command passes through here. The bytes are wrapped in a task and appended to
     * the background manager's queue, so writes go out in the order of the calls rather than at
     * once. The task is built with the static context.
     */
    private void writeToBand(byte[] datas) {
        WriteOneDataTask task = new WriteOneDataTask(this.context, datas);
        Log.e("Sync Byte Data", Arrays.toString(task.getDatas()) + "");
        NewAgreementBackgroundThreadManager.getInstance().addTask(task);
    }

    /**
     * Scanning is stopped first so the SDK is not scanning while it connects. A null band only
     * stops the scan.
     */
    public void connectDevice(final WristBand band) {
        Log.d("Device Selected", "1");
        Log.e("Device Selected", "2");
        Log.e("Device Selected", "3");
        Log.e("BandNull", "" + (band == null));
        WristBandDevice.getInstance(mContext).stopLeScan();
        if (band != null)
            WristBandDevice.getInstance(context).connect(band);
    }

    /**
     * Needs the gates and band_not_connected set to false. That preference defaults to true and is
     * flipped by checkAndSavePeronalInfo, so the read is skipped until that method has run once.
     */
    public void getPersonalInformation(Context mContext, BandDataListener activity) {
        if (checkDeviceConnected(mContext, false) && !AppConfig.preferenceGetBoolean("band_not_connected", true)) {
            callerActivity = activity;
            Log.e("ReadPersonalInfo", "Device is connected");
            byte[] data = getWristBand().readPersonalInformation();
            writeToBand(data);
        }
    }

    /**
     * Acts only when the SDK reports no link and a band is saved. It marks the stored connection
     * and pairing as false, then schedules the reconnect job and logs whether the scheduler
     * reported RESULT_SUCCESS.
     */
    public void restartJob(Context mContext) {

        if(!WristBandDevice.getInstance(mContext).isConnected()){
            Log.e("restartJob", "isConnected -> false");
            Gson gson = new Gson();
            WristBand band = gson.fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);
            if (band != null) {
                Log.e("restartJob", "not connected -> schedule job");
                AppConfig.preferencePutBoolean("connection_status", false);
                AppConfig.preferencePutBoolean("pairing_status", false);
                if (Utility.scheduleJob(mContext) == JobScheduler.RESULT_SUCCESS) {
                    Log.e("MainDataCallback", "job scheduled successfully");
                } else {
                    Log.e("MainDataCallback", "failed to schedule job");
                }
            }
        }
    }

    /**
     * Unbinds before the saved device is cleared, then disconnects and wipes the stored name,
     * address, version and both status flags. An exception stops the remaining resets, and it is
     * only printed.
     */
    public void disconnectDevice() {
        try {
            WristBandDevice.getInstance(mContext).unbindWristband();
            AppConfig.preferencePutString("device", "");
            if (WristBandDevice.getInstance(mContext) != null) {
                WristBandDevice.getInstance(mContext).disconnect();
            }
            AppConfig.preferencePutString("name", "");
            AppConfig.preferencePutString("address", "");
            AppConfig.preferencePutString("version", "");
            AppConfig.preferencePutBoolean("pairing_status", false);
            AppConfig.preferencePutBoolean("connection_status", false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns false when a gate fails or either time preference is absent ("NIL"). Only the hour
     * before ':' is used, so "09:30" gives 9. Integer.parseInt throws on a non-numeric hour, and
     * that exception leaves this method.
     */
    public boolean setSedentaryOn(Context mContext) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        String startTime = AppConfig.preferenceGetString("sedentary_start_time", "NIL");
        int starthr = 0;
        if (startTime.equals("NIL"))
            return false;
        String[] startparts = startTime.split(":");
        // An empty hour part, as in ":30", leaves the hour at 0.
        if (!TextUtils.isEmpty(startparts[0])) {
            starthr = Integer.parseInt(startparts[0]);//hours
        }
        String endTime = AppConfig.preferenceGetString("sedentary_end_time", "NIL");
        int endhr = 0;
        if (endTime.equals("NIL"))
            return false;
        String[] endparts = endTime.split(":");
        if (!TextUtils.isEmpty(endparts[0])) {
            endhr = Integer.parseInt(endparts[0]);//hours
        }
        Log.e("Byte", 0 + "");
        // Day mask layout: bit 6 Monday, 5 Tuesday, 4 Wednesday, 3 Thursday, 2 Friday, 1 Saturday,
        // 0 Sunday, and bit 7 repeat. For example Monday, Friday and repeat give 0x40 + 0x04 +
        // 0x80 = 0xC4.
        byte a = Utility.setBitOnBytePosition((byte) 0, 6, AppConfig.preferenceGetBoolean("sedentary_monday", false));

        a = Utility.setBitOnBytePosition(a, 5, AppConfig.preferenceGetBoolean("sedentary_tuesday", false));

        a = Utility.setBitOnBytePosition(a, 4, AppConfig.preferenceGetBoolean("sedentary_wednesday", false));

        a = Utility.setBitOnBytePosition(a, 3, AppConfig.preferenceGetBoolean("sedentary_thursday", false));

        a = Utility.setBitOnBytePosition(a, 2, AppConfig.preferenceGetBoolean("sedentary_friday", false));

        a = Utility.setBitOnBytePosition(a, 1, AppConfig.preferenceGetBoolean("sedentary_saturday", false));

        a = Utility.setBitOnBytePosition(a, 0, AppConfig.preferenceGetBoolean("sedentary_sunday", false));

        a = Utility.setBitOnBytePosition(a, 7, AppConfig.preferenceGetBoolean("sedentary_repeat", false));

        Log.e("Byte0", Utility.isBitSetOnPosition(a, 0) + "");
        Log.e("Byte1", Utility.isBitSetOnPosition(a, 1) + "");
        Log.e("Byte2", Utility.isBitSetOnPosition(a, 2) + "");
        Log.e("Byte3", Utility.isBitSetOnPosition(a, 3) + "");
        Log.e("Byte4", Utility.isBitSetOnPosition(a, 4) + "");
        Log.e("Byte5", Utility.isBitSetOnPosition(a, 5) + "");
        Log.e("Byte6", Utility.isBitSetOnPosition(a, 6) + "");
        Log.e("Byte7", Utility.isBitSetOnPosition(a, 7) + "");
        // Java bytes are signed, so a mask with bit 7 set prints negative: 0xC4 logs as -60.
        Log.e("ByteCom", a + "");

        // SedentarySettingsActivity stores the spinner position (1 to 12 for 5 to 60 minutes); the
        // duration defaults to 5 minutes when never set.
        int mins = AppConfig.preferenceGetInteger("sedentary_duration", 1) * 5;
        // This setting goes to the device object directly rather than through writeToBand and its
        // queue.
        getWristBand().writeDataToPedomater(0, a, starthr, endhr, mins, 50);

        PersonalInformation information = Utility.FileHelper.getProfile();

        // The model repeats the values just sent, with each day as 1 or 0, and is used only as the
        // CSV payload.
        SedentaryListModel model = new SedentaryListModel();

        model.setId(0);
        model.setStartHour(starthr);
        model.setEndhours(endhr);
        model.setDuration(mins);
        model.setDay_sun((AppConfig.preferenceGetBoolean("sedentary_sunday", false)) ? 1 : 0);
        model.setDay_mon((AppConfig.preferenceGetBoolean("sedentary_monday", false)) ? 1 : 0);
        model.setDay_tue((AppConfig.preferenceGetBoolean("sedentary_tuesday", false)) ? 1 : 0);
        model.setDay_wed((AppConfig.preferenceGetBoolean("sedentary_wednesday", false)) ? 1 : 0);
        model.setDay_thu((AppConfig.preferenceGetBoolean("sedentary_thursday", false)) ? 1 : 0);
        model.setDay_fri((AppConfig.preferenceGetBoolean("sedentary_friday", false)) ? 1 : 0);
        model.setDay_sat((AppConfig.preferenceGetBoolean("sedentary_saturday", false)) ? 1 : 0);
        model.setDay_repeat((AppConfig.preferenceGetBoolean("sedentary_repeat", false)) ? 1 : 0);

        FileHelper fileHelper = FileHelper.getInstance(mContext);

        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), model, "Set Sedentary Settings", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
        return true;
    }


    /**
     * Uses the static context for the toast. It returns true once the gates pass and the device
     * read has been requested.
     */
    public boolean ReadSedentory() {
        if (!checkDeviceConnected(context, true)) {
            return false;
        }
        getWristBand().readSedentaryReminder();
        return true;
    }

    /**
     * Each call re-registers this instance as the SDK's callback handler, so commands built
     * through it send their replies to getData and the connection callbacks here.
     */
    private WristBandDevice getWristBand() {
        WristBandDevice device = WristBandDevice.getInstance(mContext);
        device.setCallbackHandler(this);
        return device;
    }


    /**
     * Work is posted to the activity's UI thread because it shows a "Pairing" progress dialog.
     * Here the dialog is dismissed only when connectDevice throws.
     */
    public void onDeviceSelected(final WristBand band, final String pin, final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Utility.showProgressDialog(activity, "Pairing");


                try {
                    connectDevice(band);
                } catch (Exception e) {
                    Log.e("Device Selected", "e");
                    e.printStackTrace();
                    Utility.dismissProgressDialog();
                }


            }

        });

    }

    /**
     * Scanner callback that auto-connects when the found band matches the saved one.
     */
    @Override
    public void onNewDeviceFound(WristBand s) {
        connectNewDevice(s);
    }

    /**
     * Gates without a toast and queues the firmware version request; getData's type 0 branch
     * stores FMdeviceInfo results.
     */
    public void getBandInfo(Context mContext, BandDataListener activity) {
        if (!checkDeviceConnected(mContext, false)) {
            return;
        }

        try {
            // A null activity throws here and the exception is caught, so callerActivity keeps its
            // old value and no command is queued.
            Log.e("calleBandInfo", activity.getClass().toString());
            callerActivity = activity;
            byte[] data = getWristBand().getFmVersionInfo();
            writeToBand(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is a byte list. The first byte is today's index (Sunday 0, Monday 6, down to
     * Saturday 1), followed by one three-byte group per sport that repeats today and has a
     * bytecode. Example: on Wednesday one sport with target 5000 (0x1388) and bytecode "3" gives
     * [0x04, 0x88, 0x13, 0x03]. The method returns true whenever the gates pass, even if nothing
     * was sent.
     */
    public boolean AddSport(Context mContext, ArrayList<SportsListModel> sportsListModel, boolean isToast) {
        if (!checkDeviceConnected(mContext, isToast)) {
            return false;
        }

        try {
            ArrayList<Byte> enableDaysSportsArray = new ArrayList<>();

            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            if (day == Calendar.SUNDAY) {
                enableDaysSportsArray.add(0, (byte) 0x00);
            } else if (day == Calendar.MONDAY) {
                enableDaysSportsArray.add(0, (byte) 0x06);
            } else if (day == Calendar.TUESDAY) {
                enableDaysSportsArray.add(0, (byte) 0x05);
            } else if (day == Calendar.WEDNESDAY) {
                enableDaysSportsArray.add(0, (byte) 0x04);
            } else if (day == Calendar.THURSDAY) {
                enableDaysSportsArray.add(0, (byte) 0x03);
            } else if (day == Calendar.FRIDAY) {
                enableDaysSportsArray.add(0, (byte) 0x02);
            } else if (day == Calendar.SATURDAY) {
                enableDaysSportsArray.add(0, (byte) 0x01);
            }

            for (int i = 0; i < sportsListModel.size(); i++) {
                // The chain is true only when the sport's repeat flag for the current weekday is
                // set; sports not repeating today add no group.
                boolean flag = (day == Calendar.SUNDAY && sportsListModel.get(i).isSport_repeat_sunday()) ? true
                        : (day == Calendar.MONDAY && sportsListModel.get(i).isSport_repeat_monday()) ? true
                        : (day == Calendar.TUESDAY && sportsListModel.get(i).isSport_repeat_tuesday()) ? true
                        : (day == Calendar.WEDNESDAY && sportsListModel.get(i).isSport_repeat_wednesday()) ? true
                        : (day == Calendar.THURSDAY && sportsListModel.get(i).isSport_repeat_thursday()) ? true
                        : (day == Calendar.FRIDAY && sportsListModel.get(i).isSport_repeat_friday()) ? true
                        : (day == Calendar.SATURDAY && sportsListModel.get(i).isSport_repeat_saturday()) ? true : false;


                if (flag) {
                    if (!TextUtils.isEmpty(sportsListModel.get(i).getSport_bytecode())) {
                        enableDaysSportsArray.add((byte) (sportsListModel.get(i).getSport_target_steps() & 0xFF));
                        // Low byte first, then bits 8 to 15. Targets above 65535 lose their higher
                        // bits: 70000 (0x11170) is sent as 0x70, 0x11.
                        enableDaysSportsArray.add((byte) (sportsListModel.get(i).getSport_target_steps() >>> 8));
                        // A non-numeric bytecode throws NumberFormatException, which the outer
                        // catch handles, so no command is sent. Values above 127 wrap when cast to
                        // byte.
                        enableDaysSportsArray.add((byte) Integer.parseInt(sportsListModel.get(i).getSport_bytecode()));


                    }

                    Log.e("SPorts", "" + sportsListModel.get(i).getSport_name());
                }

            }

            // A size of 1 means only the day index is present, so nothing is sent when no sport
            // repeats today.
            if (enableDaysSportsArray.size() > 1) {
                byte[] data = getWristBand().setSportGole(enableDaysSportsArray);
                getWristBand().updateDevice();
                writeToBand(data);
                Log.e("BeforeException", "In");
            }
        } catch (Exception e) {
            Log.e("InException", "In");
            e.printStackTrace();
        }
        return true;
    }


    public boolean AddSport(Context mContext, ArrayList<SportsListModel> sportsListModel) {

        return AddSport(mContext, sportsListModel, true);
    }


    /**
     * Uses the same weekday index as AddSport. The trailing 4 is only reached if DAY_OF_WEEK falls
     * outside 1 to 7.
     */
    public void getSportList(Context mContext) {
        if (!checkDeviceConnected(mContext, true)) {
            return;
        }
        try {


            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            int index = (day == Calendar.SUNDAY) ? 0
                    : (day == Calendar.MONDAY) ? 6
                    : (day == Calendar.TUESDAY) ? 5
                    : (day == Calendar.WEDNESDAY) ? 4
                    : (day == Calendar.THURSDAY) ? 3
                    : (day == Calendar.FRIDAY) ? 2
                    : (day == Calendar.SATURDAY) ? 1
                    : 4;


            byte[] data = getWristBand().getSportGoles(index);
            writeToBand(data);
            Log.e("getSportGole()", "In");
        } catch (Exception e) {
            Log.e("InException", "In");
            e.printStackTrace();
        }
    }

    /**
     * The schedule goes to the device directly rather than through writeToBand. m and sendSub
     * become the model's hour and minute, and catText + "" turns a null text into the string
     * "null". Exceptions after the gates are printed and true is still returned.
     */
    public boolean setSchedule(Context mContext, BandDataListener activity, int finalYear, int finalMonth, int finalDay, int m, int sendSub, String catText) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        try {
            Log.e("callAlert", activity.getClass().toString());
            callerActivity = activity;
            WristBandDevice.getInstance(mContext).writeSchedule(finalYear, finalMonth, finalDay, m, sendSub, catText + "");

            PersonalInformation information = Utility.FileHelper.getProfile();


            ScheduleListModel model = new ScheduleListModel();
            model.setDay(finalDay);
            model.setMonth(finalMonth);
            model.setYear(finalYear);
            model.setHours(m);
            model.setMinute(sendSub);
            model.setContent(catText + "");


            FileHelper fileHelper = FileHelper.getInstance(mContext);

            fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), model, "Add Schedule", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The band entry is identified by year, month, day, hour and minute. The device call uses the
     * stored mContext while the CSV helper uses the caller's context.
     */
    public boolean closeSchedule(Context mContext, BandDataListener activity, ScheduleListModel model) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        try {
            Log.e("callAlert", activity.getClass().toString());
            callerActivity = activity;
            WristBandDevice.getInstance(this.mContext).closeSchedule(model.getYear(), model.getMonth(), model.getDay(), model.getHours(), model.getMinute());

            PersonalInformation information = Utility.FileHelper.getProfile();
            FileHelper fileHelper = FileHelper.getInstance(mContext);

            fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), model, "Delete Schedule", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A null activity throws at getClass and the exception is caught, so the clear is not sent in
     * that case.
     */
    public void clearAllSchedule(BandDataListener activity) {
        if (!checkDeviceConnected()) {
            return;
        }
        try {
            Log.e("callAlert", activity.getClass().toString());
            callerActivity = activity;
            WristBandDevice.getInstance(mContext).clearAllSchedule();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-applies every stored alarm to the band: status 1 writes it and any other status closes it
     * by id. There is no connection gate here.
     */
    public void syncAlarms() {
        ArrayList<AlarmListModel> list = helper.getAlarmList();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus() == 1) {
                getWristBand().writeAlarm(list.get(i).getAlarmid(), list.get(i).getWeek(), list.get(i).getHours(), list.get(i).getMinute(), list.get(i).getMessage());
            } else {
                getWristBand().closeAlarm(list.get(i).getAlarmid());
            }
        }
    }

    /**
     * On update, the old row is deleted and the band alarm closed before inserting. The id then
     * comes from activateAlarmDetailDta's return, so an updated alarm can change id, and both the
     * CSV row and the band write use that new id.
     */
    public boolean setAlarm(Context mContext, BandDataListener activity, AlarmListModel model, boolean isUpdate) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        callerActivity = activity;
        DataBaseHelper mDatabaseHelper = DataBaseHelper.getInstance(mContext);
        if (isUpdate) {
            mDatabaseHelper.deleteAlarmData(model.getAlarmid());
            getWristBand().closeAlarm(model.getAlarmid());
        }

        model.setAlarmid(mDatabaseHelper.activateAlarmDetailDta(model));
        // A null, empty or whitespace-only message such as "   " is stored and sent as "".
        if (model.getMessage() == null || model.getMessage().trim().equals("")) {
            model.setMessage("");
        }
        Log.e("Alarm", "" + model.getAlarmid() + "->" + model.getHours() + ":" + model.getMinute());

        PersonalInformation information = Utility.FileHelper.getProfile();
        FileHelper fileHelper = FileHelper.getInstance(mContext);


        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), model, isUpdate ? "Update Alarm" : "Add Alarm", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));

        getWristBand().writeAlarm(model.getAlarmid(), model.getWeek(), model.getHours(), model.getMinute(), model.getMessage());
        return true;

    }

    /**
     * This overload has no connection gate. The CSV identity comes from the saved profile, while
     * the payload and the band packet use the passed information: height, weight, sex, age and
     * step goal in that order.
     */
    public void savePersonalInformation(Context mContext, PersonalInformation infomartion) {
        Log.e("UserSteps", infomartion.getStepsGoal() + "");
        Log.e("UserAge", infomartion.getAge() + "");
        Log.e("UserHeight", infomartion.getHeight() + "");
        Log.e("UserWeight", infomartion.getWeight() + "");
        Log.e("user data", new Gson().toJson(infomartion) + "");


        PersonalInformation information = Utility.FileHelper.getProfile();
        FileHelper fileHelper = FileHelper.getInstance(mContext);


        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), infomartion, "Set Personal Information", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));

        byte[] data = getWristBand().writeWristBandUserNew(infomartion.getHeight(), infomartion.getWeight(), infomartion.isMale(), infomartion.getAge(), infomartion.getStepsGoal());
        writeToBand(data);

    }

    /**
     * Loads the "personal_information" JSON after the quiet gate; when it parses to null nothing
     * is sent.
     */
    public void savePersonalInformation(Context mContext) {

        if (!checkDeviceConnected(mContext, false)) {
            return;
        }
        PersonalInformation user = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
        Log.e("CheckUserNotNull", "");
        if (user != null) {
            Log.e("UserNotNull", "");
            savePersonalInformation(mContext, user);
        }
    }

    /**
     * A preview vibration: mode and count are passed with the first argument 2 and nothing is
     * stored or logged.
     */
    public void feelVibration(Context mContext, VibrationSettings model) {
        if (!checkDeviceConnected(mContext, true)) {
            return;
        }


        byte[] data = getWristBand().setPhoneStatue(2, model.getVibrationMode().getModeValue(), model.getVibrationCount().getCountValue(), null);
        writeToBand(data);

    }

    /**
     * Sends one entry with index (mode value), number (count value) and type chosen from the
     * module name as listed in the comment below. A module name outside these cases leaves the map
     * without a "type" key.
     */
    public boolean setVibration(Context mContext, VibrationSettings model) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }
        ArrayList<Map<String, Integer>> listType = new ArrayList<Map<String, Integer>>();

        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("index", model.getVibrationMode().getModeValue());
        map.put("number", model.getVibrationCount().getCountValue());
       /*
type的含义：
0	闹钟提醒
1	来电提醒
2	消息提醒
3	sedentary reminder 提醒
4	charging 提醒
5	计划提醒
6	默认提醒互动
        * */


        switch (model.getModuleName()) {
            case "Alarm":
                map.put("type", 0);
                break;

            case "Incoming Call":
                map.put("type", 1);
                break;

            case "Message Push":
                map.put("type", 2);
                break;

            case "Sedentary Reminder":
                map.put("type", 3);
                break;

            case "Charging":
                map.put("type", 4);
                break;

            case "Schedule":
                map.put("type", 5);
                break;

            case "Usual":
                map.put("type", 6);
                break;
        }
        // The list always holds exactly one entry, so each call updates a single module.
        listType.add(map);

        // Unlike feelVibration, the first argument here is 3 and the per-module values travel in
        // the list instead of the two int arguments.
        byte[] data = getWristBand().setPhoneStatue(3, 0, 0, listType);
        writeToBand(data);

        PersonalInformation information = Utility.FileHelper.getProfile();
        FileHelper fileHelper = FileHelper.getInstance(mContext);

        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), model, "Set Vibration Settings", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
        // The toast follows queuing the packet, not a confirmation from the band.
        Utility.showToast(mContext, "Vibration settings has been changed Successfully.", 0);
        return true;
    }


    /**
     * Logs a "Close Alarm" row and closes the alarm on the band by id; the database row and
     * callerActivity are left unchanged.
     */
    public boolean closeAlarm(Context mContext, BandDataListener activity, AlarmListModel model) {
        if (!checkDeviceConnected(mContext, true)) {
            return false;
        }

        PersonalInformation information = Utility.FileHelper.getProfile();
        FileHelper fileHelper = FileHelper.getInstance(mContext);

        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), model, "Close Alarm", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));


        getWristBand().closeAlarm(model.getAlarmid());
        return true;
    }

    /**
     * There is no connection gate, so the read is queued even while disconnected.
     */
    public void readAlarm(BandDataListener activity, int alarmid) {
        callerActivity = activity;
        byte[] data = getWristBand().readWristBandClock(alarmid);
        writeToBand(data);
    }

    /**
     * Each app has its own preference key, defaulting to true, so the message is sent unless that
     * app was switched off. appNumber tells the band which app the text belongs to.
     */
    public void sendAppMessageToBand(Context mContext, String notiKey, int appNumber, String message) {
        if (!checkDeviceConnected(mContext, false)) {
            return;
        }
        Log.e("In", "sendAppMessageToBand");
        if (AppConfig.preferenceGetBoolean(notiKey, true)) {

            Log.e("In", "sendMessageToBand1");
            WristBandDevice.getInstance(this.mContext).writeWristBandFontLibrary(mContext, appNumber, message);
        }
        Log.e("In", "sendMessageToBand2");
    }

    /**
     * Same font-library write with the app number fixed at 2 and no per-app preference check.
     */
    public void sendMessageToBand(Context mContext, String message) {
        if (!checkDeviceConnected(mContext, false)) {
            return;
        }
        Log.e("In", "sendAppMessageToBand");

        WristBandDevice.getInstance(this.mContext).writeWristBandFontLibrary(mContext, 2, message);


    }


    /**
     * There is no connection gate; the device-state reply is forwarded to the given listener
     * through getData.
     */
    public void getDeviceSettings(BandDataListener activity) {
        this.callerActivity = activity;
        byte[] data = getWristBand().getDeviceStateDate();
        writeToBand(data);

    }

    /**
     * Works like the no-argument overload; the activity argument is not stored.
     */
    public void connectToPreviousBand(@Nullable ScanningDeviceListener activity) {
        Gson gson = new Gson();
        WristBand band = gson.fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);

        Log.e(TAG, "connected -> " + AppConfig.preferenceGetBoolean("connection_status", false));
        if (!AppConfig.preferenceGetBoolean("connection_status", false) && Utility.isBluetoothConnected() && band != null) {
            if(!WristBandDevice.getInstance(context).isScanning()) {
                Log.e(TAG, "connectToPreviousBand -> start scan");
                WristBandDevice.getInstance(context).startLeScan();
            }
            // While is_scanning is true, onCharacteristicWriteData posts no step or connection
            // events; connectViaBluetooth sets it back to false.
            AppConfig.preferencePutBoolean("is_scanning", true);

            Utility.stopJob();
        } else {
            Log.e(TAG, "connectToPreviousBand -> return");
        }

    }

    /**
     * Runs only when the band is not marked connected, Bluetooth is on and a band is saved. It
     * starts a scan if none is running and stops the scheduled reconnect job while scanning takes
     * over.
     */
    public void connectToPreviousBand() {
        Gson gson = new Gson();
        WristBand band = gson.fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);

        Log.e(TAG, "connected -> " + AppConfig.preferenceGetBoolean("connection_status", false));

        if (!AppConfig.preferenceGetBoolean("connection_status", false) && Utility.isBluetoothConnected() && band != null) {
            if(!WristBandDevice.getInstance(context).isScanning()) {
                Log.e(TAG, "connectToPreviousBand -> start scan");
                WristBandDevice.getInstance(context).startLeScan();
            }
            AppConfig.preferencePutBoolean("is_scanning", true);


            Utility.stopJob();
        } else {
            Log.e(TAG, "connectToPreviousBand -> return");
        }
    }


    /**
     * Returns false only when Bluetooth is off. True is returned even when no band is saved and no
     * scan starts.
     */
    public boolean reconnectToPreviousBand(ScanningDeviceListener activity) {
        if (!Utility.isBluetoothConnected()) {
            return false;
        }

        Gson gson = new Gson();
        WristBand band = gson.fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);


        if (band != null) {
            this.scannerActivity = activity;
            scanDevices(activity);
        }
        return true;


    }


    public boolean isDeviceConnected() {
        return WristBandDevice.getInstance(mContext).isConnected();
    }


    /**
     * A one-shot step: while band_not_connected is true (its default), the first call that passes
     * the quiet gates flips it to false and pushes the saved profile to the band. Later calls do
     * nothing.
     */
    public void checkAndSavePeronalInfo(Context mContext) {
        try {

            if (AppConfig.preferenceGetBoolean("band_not_connected", true)) {
                if (checkDeviceConnected(mContext, false)) {
                    AppConfig.preferencePutBoolean("band_not_connected", false);
                    Log.e("In", "checkAndSavePeronalInfo");
                    savePersonalInformation(mContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the SDK reports a link. It empties the write queue, queues the four sync
     * commands built with argument 0, then adds one final task: unbind bytes for upgradeType 7 or
     * updateDevice bytes for upgradeType 1.
     */
    public void prepareForFirmwareUpgrade(Context mContext, int upgradeType) {
        if (getWristBand().isScanning()) {
            WristBandDevice.getInstance(mContext).stopLeScan();
        }
        if (getWristBand().isConnected()) {
            Log.e(TAG, "prepareForFirmwareUpgrade connected");
            // Dropping pending writes makes the sync commands and the final task the next writes
            // to go out.
            NewAgreementBackgroundThreadManager.getInstance().clearQueue();
            byte[] data1 = getWristBand().setWristBand_3BVersion_Dialydata(0, true, 0);
            byte[] data2 = getWristBand().setWristBand_3BVersion_DialydataCurr(0);
            byte[] data5 = getWristBand().syncHeartRateData(0);
            byte[] data6 = getWristBand().syncHeartRateHoursData(0);
            WriteOneDataTask task1 = new WriteOneDataTask(mContext, data1);
            WriteOneDataTask task2 = new WriteOneDataTask(mContext, data2);
            WriteOneDataTask task5 = new WriteOneDataTask(mContext, data5);
            WriteOneDataTask task6 = new WriteOneDataTask(mContext, data6);
            NewAgreementBackgroundThreadManager.getInstance().addTask(task1);
            NewAgreementBackgroundThreadManager.getInstance().addTask(task2);
            NewAgreementBackgroundThreadManager.getInstance().addTask(task5);
            NewAgreementBackgroundThreadManager.getInstance().addTask(task6);
            byte[] data = null;
            if (upgradeType == 7) {
                // disconnect is called at once, while the unbind bytes only join the queue
                // afterwards.
                data = getWristBand().unbindWristband();
                if (WristBandDevice.getInstance(mContext) != null) {
                    WristBandDevice.getInstance(mContext).disconnect();
                }
                Log.e(TAG, "prepareForFirmwareUpgrade unbindWristband");
            } else if (upgradeType == 1) {
                data = getWristBand().updateDevice();
            }
            WriteOneDataTask task = new WriteOneDataTask(mContext, data);
            NewAgreementBackgroundThreadManager.getInstance().addTask(task);
        }
    }

    /**
     * Set by the delayed reconnect in onWristBandFindNewAgreement when connect succeeds and
     * cleared on every disconnect callback; it stops later delayed attempts from connecting again.
     */
    boolean isConnecting = false;

    /**
     * Passes through to the SDK base class with no extra handling.
     */
    @Override
    public void connectStatue(boolean isConnect) {
        super.connectStatue(isConnect);
    }

    /**
     * The base class always runs first. While a firmware upgrade is going on nothing else happens.
     * isConnecting is cleared on a disconnect before the duplicate check, and a connect report
     * that arrives while the band is already marked connected is dropped, so connectViaBluetooth
     * runs once per transition.
     */
    @Override
    public void connectStatusWithFlag(final boolean isConnect, final int statusFlag) {
        super.connectStatusWithFlag(isConnect, statusFlag);

        if (FirmwareUpgradeActivity.isUpgradeGoingOn) {
            return;
        }
        Log.e(TAG, "connectStatusWithFlag -> " + isConnect);
        Log.e(TAG, "connection status -> " + AppConfig.preferenceGetBoolean("connection_status", false));
        Log.e(TAG, "isConnect -> " + isConnect);
        if (!isConnect) {
            Log.e(TAG, "connectStatusWithFlag: isConnecting : false");
            isConnecting = false;
        }

        // Already marked as connected, nothing to update
        if (isConnect && AppConfig.preferenceGetBoolean("connection_status", false)) {
            Log.e(TAG, "connectStatusWithFlag -> return");
            return;
        }

        // Stores the SDK's raw view separately from connection_status, which connectViaBluetooth
        // sets from the same value.
        AppConfig.preferencePutBoolean("sdk_connection_status",isConnect);
        connectViaBluetooth(isConnect, statusFlag);
    }



    /**
     * Public, so it can also be called directly. It is skipped entirely, including the finally
     * block, during a firmware upgrade.
     */
    public void connectViaBluetooth(final boolean isConnect, final int statusFlag) {

        if (FirmwareUpgradeActivity.isUpgradeGoingOn) {
            return;
        }
        try {
            Log.e(TAG, "connectViaBluetooth:" + isConnect);
            Log.e(TAG, "updated connection status:" + statusFlag);
            if (isConnect) {
                AppConfig.preferencePutBoolean("call_method", true);
                AppConfig.preferencePutBoolean("connection_status", true);
                AppConfig.preferencePutBoolean("pairing_status", true);

                Log.e(TAG,"SDK -> "+AppConfig.preferenceGetBoolean("sdk_connection_status",false) );
                Log.e(TAG,"Bluetooth -> "+AppConfig.preferenceGetBoolean("connection_status",false));
                Log.e(TAG, "connectViaBluetooth -> stop scan");

                // Scanning stops once connected, and clearing is_scanning lets
                // onCharacteristicWriteData post its events again.
                WristBandDevice.getInstance(context).stopLeScan();

                AppConfig.preferencePutBoolean("is_scanning", false);

                Log.e(TAG, "connectViaBluetooth -> stop job");

                Utility.stopJob();
            } else {

                // ExtendReconnectionEvent is posted before any preference changes, so subscribers
                // still read the old connection_status if they check it at once.
                EventBus.getDefault().post(new ExtendReconnectionEvent());
                AppConfig.preferencePutBoolean("is_scanning", false);
                Log.e(TAG, "connectViaBluetooth -> false");
                AppConfig.preferencePutBoolean("connection_status", false);
                AppConfig.preferencePutBoolean("pairing_status", false);

                Log.e(TAG,"SDK -> "+AppConfig.preferenceGetBoolean("sdk_connection_status",false) );
                Log.e(TAG,"Bluetooth -> "+AppConfig.preferenceGetBoolean("connection_status",false));

                Gson gson = new Gson();
                WristBand band = gson.fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);
                Log.e(TAG,"connectViaBluetooth -> check band != null");
                // With a saved band, the SDK binding is dropped and the reconnect job scheduled,
                // so reconnection continues through the job rather than through this object.
                if(band != null){
                    Log.e(TAG,"connectViaBluetooth -> band != null - true");
                    if (WristBandDevice.getInstance(context) != null) {
                        WristBandDevice.getInstance(context).unbindWristband();
                        WristBandDevice.getInstance(context).disconnect();
                        Log.e(TAG,"connectViaBluetooth -> disconnect");
                    }
                    Utility.scheduleJob(mContext);
                }


                try {
                    // The detail screen is refreshed only when it was the last requester and its
                    // static instance exists. The text reads the preference just set to false, so
                    // it shows "Disconnected".
                    if ((callerActivity != null && callerActivity instanceof DeviceDetailFragment) && DeviceDetailFragment.detailFragment != null) {
                        DeviceDetailFragment.detailFragment.tvConnection.setText(AppConfig.preferenceGetBoolean("connection_status", false) ? "Connected" : "Disconnected");
                        DeviceDetailFragment.detailFragment.setDatainView();
                        DeviceDetailFragment.detailFragment.setUIForPair();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception above and acts only when the state differs from
            // PreviousConnectStatus. Example: previous 0 and isConnect true posts
            // DeviceConnectedEvent, writes one CSV row and stores 1. A second connect report with
            // previous 1 changes nothing, so repeated reports add no rows.
            if (AppConfig.PreviousConnectStatus != (isConnect ? 1 : 0)) {
                if (isConnect && (AppConfig.PreviousConnectStatus == 0)) {
                    EventBus.getDefault().post(new DeviceConnectedEvent());
                }

                if (context != null) {

                    FileHelper fileHelper = FileHelper.getInstance(context);
                    fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), null, "Device Connection Status", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), "", "");
                }
                AppConfig.allowBroadcast = true;
                AppConfig.PreviousConnectStatus = isConnect ? 1 : 0;
            }

            // The scanner listener is told on every call, including repeats that the block above
            // ignores.
            if (scannerActivity != null)
                scannerActivity.onDeviceConnected(isConnect);
        }
    }

    /**
     * Listener method kept empty; connection results reach screens through scannerActivity and
     * EventBus instead.
     */
    @Override
    public void onDeviceConnected(boolean isConnected) {

    }


    /**
     * Called for each advertising band found by a scan. When already connected it stops scanning
     * and ignores the band. With a saved band only a matching address triggers a reconnect, and
     * with no saved band the device is offered to the scanner listener.
     */
    @Override
    public void onWristBandFindNewAgreement(final WristBand dev) {


        try {
            super.onWristBandFindNewAgreement(dev);
            if (AppConfig.preferenceGetBoolean("connection_status", false)) {
                WristBandDevice.getInstance(mContext).stopLeScan();
                return;
            }
            Log.e(TAG, "onWristBandFindNewAgreement -> " + dev.getName());

            Gson gson = new Gson();
            WristBand band2 = gson.fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);
            if (band2 != null) {

                if (dev.getAddress().equals(band2.getAddress())) {
                    AppConfig.preferencePutBoolean("is_reconnecting", true);
                    if (Utility.isBluetoothConnected()) {
                        EventBus.getDefault().post(new DeviceReconnectionEvent(true));
                    }
                    Log.e(TAG, "onWristBandFindNewAgreement -> scanning is going on, stop it");
                    WristBandDevice.getInstance(mContext).stopLeScan();

                    Log.e(TAG, new Date().toString());
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // arrive on a thread that has one. The connect attempt runs 3000 ms after the
                    // scan is stopped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, new Date().toString());
                            Log.e(TAG, "1.onWristBandFindNewAgreement -> " + WristBandDevice.getInstance(mContext).isScanning());

                            Log.e(TAG, "2.onWristBandFindNewAgreement isConnecting -" + isConnecting);

                            // Proceeds when isConnecting is false, or when it is true but the
                            // device reports scanning and no link. Otherwise an earlier attempt is
                            // taken as still in progress. Several sightings inside the delay each
                            // post a runnable, and this flag limits duplicate connects after the
                            // first success.
                            if (isConnecting && !(WristBandDevice.getInstance(mContext).isScanning() && !WristBandDevice.getInstance(mContext).isConnected())) {
                                return;
                            }
                            Log.e(TAG, "3.onWristBandFindNewAgreement isConnecting -" + isConnecting);

                            if (WristBandDevice.getInstance(mContext).connect(dev)) {
                                isConnecting = true;
                            }




                        }
                    }, 3000);
                }
            } else {

                // Duplicate detection relies on WristBand's equals. If scannerActivity is null the
                // call throws after the add and the outer catch prints it, so the device is stored
                // but not reported.
                if (!devs.contains(dev)) {
                    devs.add(dev);
                    scannerActivity.onNewDeviceFound(dev);
                    Log.e("ScannerClass", scannerActivity.toString());
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Only logs the discovery status and the stored scanning and connection flags after the base
     * class handles it.
     */
    @Override
    public void discoveredServices(int statusFlag) {
        super.discoveredServices(statusFlag);
        Log.e("discoveredServices : ", statusFlag + "");

        Log.e(TAG, "is scanning -> " + AppConfig.preferenceGetBoolean("is_scanning",false));
        Log.e(TAG,"connected -> "+AppConfig.preferenceGetBoolean("connection_status", false));
    }


    /**
     * After each characteristic write, when connected and not scanning, it posts a steps request
     * and an ACL-connected event, so every queued command also triggers these two events.
     */
    @Override
    public void onCharacteristicWriteData() {
        super.onCharacteristicWriteData();

        Log.e("onCharacteristic : ", "onCharacteristicWriteData");

        if (!AppConfig.preferenceGetBoolean("is_scanning", false) && AppConfig.preferenceGetBoolean("connection_status", false)) {
            EventBus.getDefault().post(new GetStepsEvent());
            EventBus.getDefault().post(new BluetoothConnectionChangedEvent(BluetoothDevice.ACTION_ACL_CONNECTED));

        }

    }


    /**
     * Passes NFC data through to the base class unchanged.
     */
    @Override
    public void getNFCData(int err, byte[] data) {
        super.getNFCData(err, data);
    }

    /**
     * Main reply dispatcher. Some type and result pairs are stored, logged or acted on first; then
     * the result is forwarded to callerActivity unless an earlier branch returned; finally a key
     * code check may end a call. Every exception is printed and swallowed.
     */
    @Override
    public void getData(int type, Result result) {
        super.getData(type, result);

        try {


            Log.e("callerNull?", "" + (callerActivity == null));
            Log.e(TAG, "getData -> " + callerActivity);
            Log.e("Result ==>", result.toJson() + "");
            Log.e("typeReceived", type + "");


            // When this key code matches, the method returns before the listener sees the result.
            if ((type == 64) && (result instanceof KeyModel)) {
                KeyModel model = (KeyModel) result;
                if (model.getKeyCode() == 0x02) {//show phone location
                    Utility.findPhone(context);
                    return;
                }
            }


            // Saves the info as JSON under "DeviceInfo". A version upload goes to the server only
            // when the reported version is non-empty, differs from the stored one and the network
            // is available.
            if (type == 0 && result instanceof FMdeviceInfo) {
                FMdeviceInfo tb_v3_activity_info = (FMdeviceInfo) result;
                AppConfig.preferencePutString("DeviceInfo", new Gson().toJson(tb_v3_activity_info));

                Log.e(TAG, "VersionMain -> " + tb_v3_activity_info.getSwversion());
                String prevFirmwareVersion = AppConfig.preferenceGetString("version", "");
                String currentVersion = tb_v3_activity_info.getSwversion();
                Log.e(TAG, "prevFirmwareVersion -> " + prevFirmwareVersion);
                Log.e(TAG, "currentVersion -> " + currentVersion);
                if (!TextUtils.isEmpty(currentVersion) && !prevFirmwareVersion.equals(currentVersion)) {
                    if (Utility.isNetworkAvailable(mContext)) {

                        PersonalInformation information = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);

                        HttpService.updateVersions(mContext, information.getUserid(), currentVersion, AppConstants.API_CODE.UPDATE_VERSIONS, this);
                    }
                }


                // The new version is stored after the comparison, so the next reply compares with
                // it. Example: stored "1.0" and reported "1.1" uploads once and stores "1.1", and
                // the next "1.1" report uploads nothing.
                AppConfig.preferencePutString("version", tb_v3_activity_info.getSwversion());
                AppConfig.preferencePutString("BANDModel", tb_v3_activity_info.getModel());

                Log.e("Band Model -> ", tb_v3_activity_info.getModel());

                PersonalInformation information = Utility.FileHelper.getProfile();

                if (context != null) {

                    FileHelper fileHelper = FileHelper.getInstance(context);
                    fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), tb_v3_activity_info, "Device Information", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
                }

                // A home screen listener gets the result here and the method returns, which skips
                // the generic forward and the key code check below.
                if (callerActivity != null && (callerActivity instanceof HomeFragment)) {

                    callerActivity.getResultData(type, result);
                    return;
                }
            } else if (type == 83 && result instanceof TB_v3_heartRate_data_hours) {
                TB_v3_heartRate_data_hours tb_v3_heartRate_data_hours = (TB_v3_heartRate_data_hours) result;
                if (tb_v3_heartRate_data_hours.getHours() != 255) {
                    helper.insertHeartRateData(tb_v3_heartRate_data_hours);

                    PersonalInformation information = Utility.FileHelper.getProfile();


                    if (context != null) {

                        FileHelper fileHelper = FileHelper.getInstance(context);
                        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), tb_v3_heartRate_data_hours, "Heartrate History", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
                    }
                }
            } else if ((type == 40 && result instanceof TB_v3_sport_data) || result instanceof TB_v3_sleep_data) {// Sports and sleep

                if (result instanceof TB_v3_sleep_data) {
                    TB_v3_sleep_data sportsDataList = (TB_v3_sleep_data) result;

                    helper.insertSleepData(sportsDataList);

                    PersonalInformation information = Utility.FileHelper.getProfile();

                    if (context != null) {

                        FileHelper fileHelper = FileHelper.getInstance(context);
                        fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), sportsDataList, "Sleep History", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
                    }

                }

                if (result instanceof TB_v3_sport_data) {
                    // The sport record is copied through its JSON into a new object before the day
                    // check and the insert.
                    TB_v3_sport_data tb_v3_sport_data = new Gson().fromJson(result.toJson(), TB_v3_sport_data.class);

                    // Records whose day equals 255 are skipped for storage and logging but still
                    // reach the listener.
                    if (tb_v3_sport_data.getDay() != 255) {

                        helper.insertSportsActivityDetailDta(tb_v3_sport_data);

                        PersonalInformation information = Utility.FileHelper.getProfile();

                        if (context != null) {

                            FileHelper fileHelper = FileHelper.getInstance(context);
                            fileHelper.appendDataToCsv(Utility.FileHelper.getDate(), tb_v3_sport_data, "Sports History", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
                        }

                    }
                }


            }


            // Every result that did not return early reaches the last recorded listener, even when
            // it was stored above.
            if (callerActivity != null)
                callerActivity.getResultData(type, result);

            // Reading keyCode from JSON works for any Result type that serialises such a field,
            // not only KeyModel. A result whose JSON is not an object throws here, and the outer
            // catch handles it.
            JSONObject object = new JSONObject(result.toJson());
            // Key code 9 from the band ends the incoming call
            if ((type == 64) && (object.has("keyCode"))) {
                if (object.getInt("keyCode") == 0x09)
                    try {

                        // On API 28 and above, TelecomManager.endCall runs only when
                        // ANSWER_PHONE_CALLS is granted; without it nothing happens and nothing is
                        // reported.
                        if (Build.VERSION.SDK_INT >= 28) {
                            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                            if (tm != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                                tm.endCall();
                                Log.e("OREO", "SUCCESS");
                            }

                        } else {
                            // Older versions reach the telephony service's endCall through
                            // reflection on getITelephony; any failure is caught and logged as
                            // GetData1.
                            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            Method m1 = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
                            m1.setAccessible(true);
                            Object iTelephony = m1.invoke(tm);
                            Method m3 = Class.forName(iTelephony.getClass().getName()).getDeclaredMethod("endCall");
                            m3.setAccessible(true);
                            m3.invoke(iTelephony);
                        }
                    } catch (Exception e) {
                        Log.e("ExceptionGetData", "GetData1");
                        e.printStackTrace();

                    }

            }
        } catch (Exception e) {
            Log.e("ExceptionGetData", "GetData2");
            e.printStackTrace();
        }

    }

    /**
     * Only logs the raw bytes for a few known types after the base class handles them.
     */
    @Override
    public void dataFromWristband(int type, byte[] data) {
        super.dataFromWristband(type, data);

        Log.e("dataType =>", type + "");

        if (type == 40) {
            Log.e("Segment Result =>", Arrays.toString(data));
        } else if (type == 25) {
            Log.e("DeviceSettingsResult =>", Arrays.toString(data));
        } else if (type == 0) {
            Log.e("Band Info Result =>", Arrays.toString(data));
        } else if (type == 1) {
            Log.e("Power Result =>", Arrays.toString(data));
        }
    }

    /**
     * Clears the cache when the caller asks or when the device is not bonded. It calls
     * BluetoothGatt's non-public refresh method by reflection and logs the outcome, and a failure
     * is logged rather than thrown.
     */
    private void refreshDeviceCache(BluetoothGatt mBluetoothGatt, boolean mShouldClearCacheWhenDisconnected) {
        /*
         * If the device is bonded, this is up to the developer to keep in mind that clearing the cache when bonded
         * might break the connection which is stored in the bonding data on disconnect. If you want to clear the cache
         * when bonded you will also most likely need to bond again
         *
         */
        boolean shouldClearCache = mShouldClearCacheWhenDisconnected || mBluetoothGatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE;
        if (!shouldClearCache) return;

        try {
            final Method refresh = mBluetoothGatt.getClass().getMethod("refresh");
            if (refresh != null) {
                final boolean success = (Boolean) refresh.invoke(mBluetoothGatt);
                LogUtil.d("Refreshing result: " + success);
            }
        } catch (Exception e) {
            LogUtil.e("An exception occurred while refreshing device", e.toString());
        }
    }

    /**
     * Returns whatever refresh reports, or false when the reflective lookup or call throws.
     */
    public boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            final Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                Log.e(TAG, "refreshDeviceCache: localMethod");
                return (boolean) refresh.invoke(gatt);
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occurred while refreshing device - " + e);
        }
        return false;
    }


    /**
     * Response handler for the version upload started in getData; success is only logged.
     */
    @Override
    public void onResponseSuccess(int apiCode, String message) {
        if (apiCode == AppConstants.API_CODE.UPDATE_VERSIONS) {
            Log.e(TAG, "Firmware updated successfully on server");
        }
    }

    @Override
    public void onResponseError(int apiCode, VolleyError message) {
        // A failed upload is logged, and the stored version was already updated, so the same
        // version is not uploaded again.
        if (apiCode == AppConstants.API_CODE.UPDATE_VERSIONS) {
            Log.e(TAG, "Failed to update firmware on server");
        }
    }
}
