/*
 * Downloads a firmware image from the URL passed in the launching intent, then sends it to the
 * wristband over Bluetooth through one of two upgrade services, chosen by the stored band model (7
 * or 1). Control runs from onCreate to DownloadFileFromURL and then to its onPostExecute. That
 * step records the file path, target address and version, registers the model's receivers in
 * initFirmwareCalls and starts a five-second LE scan. The scan callback starts the service once it
 * sees the band. Progress from either service flows into setProgressInBar, which also arms a stall
 * watchdog, and completion stores the new version locally and on the server before returning to
 * the dashboard.
 */
package ebg.nuband.Activity.firmware;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.model.WristBand;
import com.melsavia.android_melsavia_ble.utils.LogUtil;

import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.Activity.DashBoardActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.EventBusModel.BluetoothConnectionChangedEvent;
import ebg.nuband.EventBusModel.DeviceReconnectionEvent;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Model.FirmwareVersionListModel;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.Volley.ApiResponse;
import ebg.nuband.Volley.HttpService;
import ebg.nuband.Volley.IResult;
import ebg.nuband.Volley.VolleyService;
import ebg.nuband.ble.MainDataCallback;
import ebg.nuband.firmware_upgrade.dialog.dia.BluetoothGattSingleton;
import ebg.nuband.firmware_upgrade.dialog.dia.Constants;
import ebg.nuband.firmware_upgrade.dialog.dia.NewDfuService;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.DfuBaseService2;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.DfuLogListener;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.internal.scanner.ScannerServiceParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the dialog, scan and API response interfaces so it can pass itself to
 * Utility.showDialog and HttpService.updateVersions, and receive their callbacks in
 * onPositiveButtonClicked, onResponseSuccess and onResponseError.
 */
public class FirmwareUpgradeActivity extends BaseActivity implements DialogButtonClickListener, ScanningDeviceListener, ApiResponse {

    DfuLogListener mListener = new DfuLogListener() {
        @Override
        public void onLogEvent(String deviceAddress, int level, String message) {

        }
    };

    View view;
    TextView tvProgress;
    ProgressBar pbUpgrade;
    MainDataCallback myCallback;
    /**
     * Size thresholds for bytes2String, each 1024 times the one before, so SPACE_MB is 1,048,576
     * bytes.
     */
    private static double SPACE_KB = 1024;
    private static double SPACE_MB = 1024 * SPACE_KB;
    private static double SPACE_GB = 1024 * SPACE_MB;
    private static double SPACE_TB = 1024 * SPACE_GB;
    /**
     * Model code read in initView from the user_device_model preference, or -1 if unset. A value
     * of 7 selects the NewDfuService path and 1 selects the DfuBaseService2 path; onPostExecute
     * starts no upgrade for any other value.
     */
    private int bandType;
    private String mName;
    /**
     * Address of the last connected band, loaded from last_band_address only after the download
     * succeeds. For bandType 1 the scan and connect look for getDfuMacOfNordic of this address
     * instead of the address itself.
     */
    private String macAddress;
    /**
     * Set true when the scan starts after a successful download, and cleared on completion or when
     * a failure dialog is confirmed. Because it is static, it outlives this activity instance.
     */
    public static boolean isUpgradeGoingOn;
    public static final int progress_bar_type = 0;
    private FileHelper mFileHelper;

    private DialogBroadcastReceiver mBroadcastReceiver;
    private NordicBroadcastReceiver mNordicBroadcastReceiver;
    private BluetoothGatt mGatt;
    /**
     * Full path of the downloaded image, set in onPostExecute and handed to whichever upgrade
     * service runs; both completion methods delete the file at this path.
     */
    private String firmware_path;
    private static String file_url_16hr = "http://firmware.example/firmwares/flashhr/16hr/1.2.3.4.img";
    private static String file_url_i5 = "http://firmware.example/firmwares/itouch/2.1.3.2.hex";
    /**
     * Taken from the downloaded file name with its extension removed, not from the
     * firmware_version extra.
     */
    String newVersion;
    /**
     * Static so that the fileName field initializer in DownloadFileFromURL can read it; onCreate
     * sets it from the firmware_url extra before creating that task.
     */
    private static String file_url = "";
    private static String latestVersion = "";
    private VolleyService mVolleyService;
    private ProgressDialog pDialog;
    private IResult mResultCallback = null;
    private String TAG = this.getClass().getSimpleName();
    private BluetoothAdapter mAdapter = null;
    /**
     * Created on the main looper in initFirmwareCalls and used only for scanTimeout, so it must
     * exist before startUpgrade posts to it.
     */
    private Handler mHandler = null;
    /**
     * Runs the stall watchdog runnables; it is separate from mHandler so each set of callbacks can
     * be removed on its own.
     */
    private Handler handler = new Handler();
    /**
     * Keeps startUpgrade from starting a second scan while one is running, and lets restartUpgrade
     * know whether a scan has to be stopped.
     */
    private boolean isScanning = false;
    private BluetoothDevice mLastDev;

    /**
     * Delivered through EventBus only while the activity is registered, that is between onStart
     * and onStop. Any ACL connected event runs the completion path used after onDfuCompleted asks
     * for a reconnect, and bandType is not checked here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionStateChangedEvent(BluetoothConnectionChangedEvent event) {
        if (event.getEventName().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            Log.e(TAG, "onConnectionStateChangedEvent");
            Utility.dismissProgressDialog();
            Log.e(TAG, "rc ended");
            EventBus.getDefault().post(new DeviceReconnectionEvent(false));
            // Sets the same call_method flag that goToDashboard sets.
            AppConfig.preferencePutBoolean("call_method", true);
            showCompleteDialogITouch();
            isUpgradeGoingOn = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice, and onStart runs again each time the activity returns to the foreground.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before the extras are read, and it also loads bandType from preferences,
        // which everything after the download depends on.
        initView();
        try {
            if (getIntent().getExtras() != null) {
                file_url = getIntent().getExtras().getString("firmware_url");
                latestVersion = getIntent().getExtras().getString("firmware_version");
            }
        } catch (Exception e) {
            Utility.showToast(FirmwareUpgradeActivity.this, "Something went wrong", 0);
            finish();
        }
        // The result callback has to be built first because it is passed into the VolleyService
        // constructor on the next line.
        initVolleyResultCallForFirmwareVersion();
        mVolleyService = new VolleyService(mResultCallback, this);
        AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", false);
        // Starts the download; the rest of the upgrade is driven from the task's onPostExecute.
        new DownloadFileFromURL().execute(file_url);
    }

    private void initView() {

        SetToolbarTitle("Firmware Upgrade");
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_firmeware_upgrade, container);

        String.format(getResources().getString(R.string.device_nameFW), mName);

        String.format(getResources().getString(R.string.device_address), macAddress);

        getResources().getString(R.string.progressFW);

        getResources().getString(R.string.connection_statusFW);

        getResources().getString(R.string.error_code);

        getResources().getString(R.string.error);

        tvProgress = (TextView) view.findViewById(R.id.tvProgress);
        pbUpgrade = (ProgressBar) view.findViewById(R.id.pbFirmware);

        // The bar starts at 0 so that onBackPressed, which checks for 100, blocks leaving until an
        // upgrade reports completion.
        pbUpgrade.setProgress(0);

        tvProgress.setText(String.valueOf(pbUpgrade.getProgress()) + "%");

        myCallback = MainDataCallback.getInstance(this);

        // A default of -1 matches neither 7 nor 1, so a missing preference leads to no upgrade
        // after the download.
        bandType = AppConfig.preferenceGetInteger("user_device_model", -1);

        mFileHelper = FileHelper.getInstance(this);

    }

    /**
     * Called once, from onPostExecute, after a successful download. It gets the adapter and builds
     * the main-looper handler that startUpgrade needs. For bandType 7 it registers
     * DialogBroadcastReceiver for connection, progress, completion and error actions. For bandType
     * 1 it registers NordicBroadcastReceiver plus mProgressListenerAdapter, which carries percent
     * and completion for that model.
     */
    public void initFirmwareCalls() {

        final BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        mAdapter = mBluetoothManager.getAdapter();

        mHandler = new Handler(this.getMainLooper());

        IntentFilter intentFilter = new IntentFilter();

        if (bandType == 7) {

            mName = "FlashHR";

            intentFilter.addAction(Constants.CONNECT);
            intentFilter.addAction(Constants.DISCONNECT);
            intentFilter.addAction(Constants.OTHER_CONNET_STATUS);
            intentFilter.addAction(Constants.PROGRESS);
            intentFilter.addAction(Constants.UPGRADE_COMPLETE);
            intentFilter.addAction("com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.BROADCAST_ERROR");

            mBroadcastReceiver = new DialogBroadcastReceiver();

            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);

        } else if (bandType == 1) {

            mName = "iTouch";

            intentFilter.addAction("no.nordicsemi.android.dfu.extra.CONNECT_STATE");
            intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
            intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");

            mNordicBroadcastReceiver = new NordicBroadcastReceiver();

            LocalBroadcastManager.getInstance(this).registerReceiver(mNordicBroadcastReceiver, intentFilter);

            // For bandType 1, progress and completion arrive through this listener rather than
            // through the broadcast receiver registered above.
            DfuServiceListenerHelper.registerProgressListener(this, mProgressListenerAdapter);

        }
    }

    /**
     * Starts the upgrade service for the band with the given address.
     */
    private void connect(String deviceMac) {

        // Starts the service directly, without scanning first, for the device at the given
        // address; only restartUpgrade calls it, passing macAddress. For bandType 7 the address is
        // used as it is. Otherwise it is replaced by getDfuMacOfNordic's result, which is the same
        // address leCallback matches for bandType 1.
        LogUtil.e(TAG, "device--connect--address:" + deviceMac);

        BluetoothDevice mDev = null;

        if (bandType == 7) {

            mDev = mAdapter.getRemoteDevice(deviceMac);

        } else {

            mDev = mAdapter.getRemoteDevice(getDfuMacOfNordic(deviceMac));

        }

        if (bandType == 7) {

            final Intent service = new Intent(this, NewDfuService.class);
            service.putExtra("com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_DEVICE_NAME", mDev.getName());
            service.putExtra("com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_DEVICE_ADDRESS", mDev.getAddress());
            service.putExtra(Constants.EXTRA_FILE_PATH, firmware_path);
            // Only the bandType 7 service also receives the BluetoothDevice object itself; the
            // other service receives only the name, address and path.
            service.putExtra(Constants.EXTRA_DEVICE, mDev);
            startService(service);

        } else if (bandType == 1) {
            final Intent service = new Intent(this, DfuBaseService2.class);
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", mDev.getName());
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", mDev.getAddress());
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", firmware_path);
            startService(service);

        }

    }

    /**
     * Takes the GATT from the static holder that matches bandType, disconnects it, may refresh its
     * cache, and then closes it. close comes last because a BluetoothGatt cannot be used after it
     * is closed.
     */
    private void disconnect() {

        LogUtil.e(TAG, "device--disconnect");

        if (bandType == 7) {

            mGatt = BluetoothGattSingleton.getGatt();

        } else if (bandType == 1) {

            mGatt = DfuBaseService2.getGatt();
        }
        if (mGatt != null) {

            mGatt.disconnect();

            refreshDeviceCache(mGatt, false);

            mGatt.close();

        }
    }

    /**
     * Tries to clear the GATT cache through the hidden refresh method.
     */
    private void refreshDeviceCache(BluetoothGatt gatt, boolean force) {
        // The value 10 is BluetoothDevice.BOND_NONE, so without force the cache is refreshed only
        // for an unbonded device. refresh is not part of the public BluetoothGatt API, so it is
        // looked up by reflection, and any failure in the lookup or the call is only logged.
        if (force || gatt.getDevice().getBondState() == 10) {
            try {
                Method refreshMethod = gatt.getClass().getMethod("refresh");
                if (refreshMethod != null) {
                    boolean success = ((Boolean) refreshMethod.invoke(gatt)).booleanValue();
                    LogUtil.d("Refreshing result: " + success);
                }
            } catch (Exception ex) {
                LogUtil.e("An exception occurred while refreshing device", ex.toString());
            }
        }
    }


    @Override
    public void onNewDeviceFound(WristBand mWristBand) {

        myCallback.connectNewDevice(mWristBand);
    }

    @Override
    public void onDeviceConnected(boolean isConnected) {

        Log.e(TAG, "onDeviceConnected");

    }

    /**
     * Completion path reached after a reconnect. It deletes the downloaded image and stores
     * newVersion under the version preference. It reports the version to the server only when a
     * network is available, using the user id parsed from the personal_information JSON
     * preference. It then appends an Update Firmware row to the CSV log and shows the success
     * dialog, whose OK leads to goToDashboard.
     */
    public void showCompleteDialogITouch() {
        File file = new File(firmware_path);
        if (file.exists()) {
            file.delete();
        }

        AppConfig.preferencePutString("version", newVersion);

        if (Utility.isNetworkAvailable(FirmwareUpgradeActivity.this))
            HttpService.updateVersions(FirmwareUpgradeActivity.this, new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class).getUserid(), newVersion, AppConstants.API_CODE.UPDATE_VERSIONS, FirmwareUpgradeActivity.this);

        mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), null, "Update Firmware", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), "", newVersion);

        AppConfig.preferencePutString("version", newVersion);

        Utility.showDialog(FirmwareUpgradeActivity.this, "Upgraded successfully", "Firmware has been upgraded successfully with version " + newVersion, "OK", "", FirmwareUpgradeActivity.this, AppConstants.DialogIdentifier.FIRMWARE_UPGRADE, false);

    }


    /**
     * Completion path for bandType 7. It first removes both watchdog runnables so the stall dialog
     * cannot appear after success, dismisses the preparing or restarting dialog, and deletes the
     * image only after the success dialog is shown.
     */
    public void showCompleteDialogFlashHR() {
        handler.removeCallbacks(mRunnable);
        handler.removeCallbacks(mRunnableDuration);
        Utility.dismissProgressDialog();

        mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), null, "Update Firmware", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), "", newVersion);

        AppConfig.preferencePutString("version", newVersion);

        if (Utility.isNetworkAvailable(FirmwareUpgradeActivity.this))
            HttpService.updateVersions(FirmwareUpgradeActivity.this, new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class).getUserid(), newVersion, AppConstants.API_CODE.UPDATE_VERSIONS, FirmwareUpgradeActivity.this);

        Utility.showDialog(FirmwareUpgradeActivity.this, "Upgraded successfully", "Firmware has been upgraded successfully with version " + newVersion + "\nDevice is getting restarted, kindly connect it once it restarts.", "OK", "", FirmwareUpgradeActivity.this, AppConstants.DialogIdentifier.FIRMWARE_UPGRADE, false);

        File file = new File(firmware_path);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * The connection that results comes back as a BluetoothConnectionChangedEvent, which
     * onConnectionStateChangedEvent turns into the success dialog.
     */
    public void reconnectDevice() {
        myCallback.connectToPreviousBand(this);
    }

    /**
     * mProgress holds the last percent seen, mProgressToCompare a copy set alongside it, and
     * mDuration the number of ticks since the percent last changed.
     */
    private int mProgress = 0, mProgressToCompare = 0, mDuration = 0;
    /**
     * Posted together with each re-post of mRunnable, so mDuration grows by one per one-second
     * cycle until setProgressInBar resets it to zero.
     */
    private Runnable mRunnableDuration = new Runnable() {
        @Override
        public void run() {
            mDuration++;
        }
    };
    // Shows a failure dialog when the progress has not moved for 60 checks
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // setProgressInBar always sets mProgressToCompare equal to mProgress, so the duration
            // decides the outcome. For example, if progress stays at 42 while sixty increments
            // run, mDuration reaches 60 and the failure dialog is shown. The test uses == 60, so
            // it depends on checks and increments staying in step.
            if (mProgressToCompare == mProgress && mDuration == 60) {
                Log.e("mRunnable", "progress -> " + mProgress);
                Log.e("mRunnable", "progress to compare -> " + mProgressToCompare);
                Log.e("mRunnable", "duration -> " + mDuration);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both runnables are removed before the dialog is shown so that the
                        // one-second loop stops after reporting the stall once.
                        handler.removeCallbacks(mRunnableDuration);
                        handler.removeCallbacks(mRunnable);
                        Log.e(TAG, "firmware upgrade failed, show dialog");
                        Utility.showDialog(FirmwareUpgradeActivity.this, "Alert", "There were some issues while upgrading the firmware. Please restart your device's bluetooth and try again", "OK", "", FirmwareUpgradeActivity.this, AppConstants.DialogIdentifier.FAILED_TO_UPGRADE_FIRMWARE, false);
                    }
                });
            } else {
                Log.e(TAG, "PD mRunnable");
                // Each pass schedules one more check and one more increment a second later. The
                // loop runs until the stall dialog, a completion handler or onStop removes them.
                handler.postDelayed(mRunnable, 1000);
                handler.postDelayed(mRunnableDuration, 1000);
            }
        }
    };

    /**
     * Shared sink for both upgrade paths, called with a percent from 0 to 100. The first report of
     * 1 dismisses the preparing dialog from onPostExecute and starts the watchdog 100 ms later,
     * and any changed value resets the stall counter. A report of 100 drops the keep-screen-on
     * flag and, for bandType 1, shows a restarting dialog that onConnectionStateChangedEvent later
     * dismisses.
     */
    public void setProgressInBar(int progress) {


        if (progress == 1) {
            // Compared before mProgress is updated below, so repeated reports of 1 arm the
            // watchdog only once.
            if (progress != mProgress) {
                Utility.dismissProgressDialog();
                handler.postDelayed(mRunnable, 100);
            }
        }

        if (progress != mProgress) {
            mProgress = progress;
            mProgressToCompare = mProgress;
            mDuration = 0;
        }

        // Stops any LE scan that WristBandDevice is still running, on every progress update.
        if (WristBandDevice.getInstance(this).isScanning()) {

            WristBandDevice.getInstance(this).stopLeScan();
        }

        pbUpgrade.setProgress(progress);

        tvProgress.setText(pbUpgrade.getProgress() + "%");

        if (progress == 100) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (bandType == 1)
                Utility.showProgressDialog(this, "Restarting device");
        }

    }

    /**
     * Picks the largest unit the size reaches and divides by it, showing at most two fraction
     * digits in the default locale's format. For example, 1536 is at least SPACE_KB but below
     * SPACE_MB, so 1536 / 1024 gives "1.5 KB"; 500 gives "500 Byte(s)". Negative input falls into
     * the first branch.
     */
    public static String bytes2String(long sizeInByte) {
        double size;
        NumberFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        try {
            if ((double) sizeInByte < SPACE_KB) {
                size = sizeInByte;
                return format.format(size) + " Byte(s)";
            } else if ((double) sizeInByte < SPACE_MB) {
                size = (double) sizeInByte / SPACE_KB;
                return format.format(size) + " KB";
            } else if ((double) sizeInByte < SPACE_GB) {
                size = (double) sizeInByte / SPACE_MB;
                return format.format(size) + " MB";
            } else if ((double) sizeInByte < SPACE_TB) {
                size = (double) sizeInByte / SPACE_GB;
                return format.format(size) + " GB";
            } else {
                size = (double) sizeInByte / SPACE_TB;
                return format.format(size) + " TB";
            }
        } catch (Exception e) {
            return sizeInByte + " Byte(s)";
        }
    }

    @Override
    protected void onDestroy() {

        // Receivers and the progress listener stay registered until onDestroy rather than onStop,
        // so progress and completion still arrive while the activity is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNordicBroadcastReceiver);
        DfuServiceListenerHelper.unregisterProgressListener(this, mProgressListenerAdapter);
        super.onDestroy();
    }

    /**
     * Returns the address the Nordic band advertises in DFU mode: the last byte incremented by one.
     */
    public String getDfuMacOfNordic(String lastMac) {

        // Splits the address at its last colon, parses the final part as hex, adds one and writes
        // it back as two hex digits. For example, a last byte of 09 becomes 10, which is "a" in
        // hex and is padded to "0A". A last byte of FF wraps to 00 without carrying into the byte
        // before it. If the last part is not hex, parseInt throws NumberFormatException.
        String startMac = lastMac.substring(0, lastMac.lastIndexOf(":") + 1);

        String endMac = lastMac.substring(lastMac.lastIndexOf(":") + 1, lastMac.length());

        int tempEnd = Integer.parseInt(endMac, 16);

        tempEnd = tempEnd == 255 ? 0 : tempEnd + 1;

        String temp = Integer.toHexString(tempEnd);

        // Integer.toHexString gives one digit for values below 16, and this pads it so the address
        // keeps its two-digit byte form.
        endMac = (temp.length() == 1 ? "0" + temp : temp);

        String newMac = startMac + endMac;

        LogUtil.e("oldMac====>" + lastMac + "newMac" + newMac);

        return newMac.toUpperCase();

    }

    /**
     * Scanning devices
     */
    private BluetoothAdapter.LeScanCallback leCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Runs for each advertisement while the scan from startUpgrade is active. For bandType
            // 7 a device matches when its address exactly equals macAddress, compared
            // case-sensitively. For bandType 1 the advertisement must contain the UUID built below
            // and the address must equal getDfuMacOfNordic(macAddress), ignoring case. A match
            // stops the scan, cancels scanTimeout and starts that model's service with the image
            // path.
            mLastDev = device;

            if (bandType == 7 && device.getAddress().equals(macAddress)) {

                Log.e(TAG, "扫描到可升级的dialog手环");

                mAdapter.stopLeScan(leCallback);

                isScanning = false;
                LogUtil.e(TAG, "isScanning:" + isScanning);
                mHandler.removeCallbacks(scanTimeout);

                FirmwareUpgradeActivity.this.startService(new Intent(FirmwareUpgradeActivity.this, NewDfuService.class)
                        .putExtra("com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_DEVICE_NAME", device.getName())
                        .putExtra("com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_DEVICE_ADDRESS", device.getAddress())
                        .putExtra(Constants.EXTRA_FILE_PATH, firmware_path)
                        .putExtra(Constants.EXTRA_DEVICE, device));

                return;
            }

            UUID uuid = UUID.fromString("00001530-0000-1000-8000-00805f9b34fb");

            Log.e(TAG, " Scanner Service Parser : " + ScannerServiceParser.decodeDeviceAdvData(scanRecord, uuid));

            if (bandType == 1 && ScannerServiceParser.decodeDeviceAdvData(scanRecord, uuid)) {

                if (device.getAddress().equalsIgnoreCase(getDfuMacOfNordic(macAddress))) {

                    Log.e(TAG, " Scanner Service Parser 11 : " + ScannerServiceParser.decodeDeviceAdvData(scanRecord, uuid));

                    Log.e(TAG, "扫描到可升级的nordic手环");

                    mAdapter.stopLeScan(leCallback);

                    isScanning = false;
                    LogUtil.e(TAG, "isScanning:" + isScanning);
                    mHandler.removeCallbacks(scanTimeout);

                    FirmwareUpgradeActivity.this.startService(new Intent(FirmwareUpgradeActivity.this, DfuBaseService2.class)
                            .putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", device.getName())
                            .putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", device.getAddress())
                            .putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", firmware_path));

                }
            }
        }
    };

    /**
     * 扫描超时
     */
    private Runnable scanTimeout = new Runnable() {
        // Posted 5000 ms after the scan starts, and removed by leCallback when a match is found
        // first. When it fires, it stops the scan and shows a toast; nothing here starts the scan
        // again.
        @Override
        public void run() {
            mAdapter.stopLeScan(leCallback);
            isScanning = false;
            LogUtil.e(TAG, "isScanning:" + isScanning);
            Toast.makeText(getApplicationContext(), R.string.scan_timeout_toast, Toast.LENGTH_LONG).show();
            Log.e(TAG, "未扫描到手环");
        }
    };

    /**
     * Calls Utility.stopJob, then starts an LE scan handled by leCallback unless one is already
     * running. mAdapter and mHandler must already exist, which holds because onPostExecute calls
     * initFirmwareCalls just before this method.
     */
    public void startUpgrade() {

        Utility.stopJob();

        if (isScanning) {
            LogUtil.e(TAG, "isScanning:" + isScanning);
            return;
        }

        mAdapter.startLeScan(leCallback);

        isScanning = true;

        mHandler.postDelayed(scanTimeout, 5000);
    }

    /**
     * Stops any scan in progress and the running service for the model, closes the GATT through
     * disconnect, and then starts the service again through connect without scanning.
     */
    public void restartUpgrade() {

        if (isScanning) {
            mAdapter.stopLeScan(leCallback);
            isScanning = false;
        }

        if (bandType == 7)
            FirmwareUpgradeActivity.this.stopService(new Intent(FirmwareUpgradeActivity.this, NewDfuService.class));
        else if (bandType == 1)
            FirmwareUpgradeActivity.this.stopService(new Intent(FirmwareUpgradeActivity.this, DfuBaseService2.class));
        disconnect();
        connect(macAddress);
    }

    public void goToDashboard() {
        AppConfig.preferencePutBoolean("call_method", true);
        Bundle extras = new Bundle();
        // Only for bandType 1 does the dashboard receive is_from_connect set to true.
        if (bandType == 1)
            extras.putBoolean("is_from_connect", true);
        Utility.redirectToActivity(FirmwareUpgradeActivity.this, DashBoardActivity.class, true, true, extras);
    }

    /**
     * The success dialog leads to the dashboard. Either failure code clears isUpgradeGoingOn and
     * finishes the activity, which returns to the previous screen instead of the dashboard.
     */
    @Override
    public void onPositiveButtonClicked(int dialogCode) {
        if (dialogCode == AppConstants.DialogIdentifier.FIRMWARE_UPGRADE) {
            goToDashboard();
        } else if (dialogCode == AppConstants.DialogIdentifier.FIRMWARE_UPGRADE_FAILED || dialogCode == AppConstants.DialogIdentifier.FAILED_TO_UPGRADE_FIRMWARE) {
            isUpgradeGoingOn = false;
            finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogCode) {

    }

    @Override
    public void onBackPressed() {

        // Back is blocked until the bar reaches 100. After that, back goes to the dashboard
        // instead of simply finishing.
        if (pbUpgrade.getProgress() == 100)
            goToDashboard();
        else
            Utility.showCustomToast(this, "Please wait, firmware upgrade is in progress");

    }

    /**
     * Created and run once from onCreate. It streams the firmware into the zer_upg folder on
     * external storage, shows percent in its own horizontal dialog, and on success starts the
     * device side of the upgrade. The fileName initializer reads the static file_url when the task
     * is constructed, so file_url must be set first.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog mProgressDialog;
        String path = Environment.getExternalStorageDirectory() + File.separator + "zer_upg";
        /**
         * Text after the last slash of the URL; for example, a URL ending in /abc.img gives
         * "abc.img".
         */
        String fileName = file_url.substring(file_url.lastIndexOf('/') + 1, file_url.length());

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(FirmwareUpgradeActivity.this);
            mProgressDialog.setMessage("Downloading firmware...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            // Only logs whether an earlier download is present. The FileOutputStream opened later
            // overwrites any existing file at that path.
            Log.e("FileExists1", new File(path + File.separator + fileName).exists() + "");
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {

            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // Asks for uncompressed content so that the reported length matches the bytes
                // actually read, which the percent calculation below divides by.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();

                int lenghtOfFile = connection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                File f = new File(path);

                if (!f.isDirectory()) {
                    f.mkdir();
                }

                OutputStream output = new FileOutputStream(path + File.separator + fileName);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow int before the division. For
                    // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    mProgressDialog.setProgressNumberFormat(bytes2String(total) + "/" + bytes2String(lenghtOfFile));
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();

                output.close();
                input.close();

                // onPostExecute compares against this exact string, so changing it would stop the
                // upgrade from starting.
                return "Download success";

            } catch (Exception e) {
                // Any exception leads to the failure dialog below and a null result.
                Log.e("Error: ", e.getMessage());
            }

            // doInBackground runs off the UI thread, so the dialog is posted to it. Its code
            // FIRMWARE_UPGRADE_FAILED makes OK finish the activity in onPositiveButtonClicked.
            FirmwareUpgradeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utility.showDialog(FirmwareUpgradeActivity.this, "Alert", "Failed to download firmware. Please try again", "OK", null, FirmwareUpgradeActivity.this, AppConstants.DialogIdentifier.FIRMWARE_UPGRADE_FAILED, false);
                }
            });
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         */
        @Override
        protected void onPostExecute(String isSuccess) {
            // The download dialog is dismissed whatever the result, before the success check.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                Log.e(TAG, "onPostExecute: dismiss");
                mProgressDialog.dismiss();
            }
            if (isSuccess != null && isSuccess.equals("Download success")) {
                Log.e(TAG, "Download success");
                // Shows the preparing dialog with 30000 as its duration. Its dismiss listener
                // shows a connection-lost alert with dialog code 34. setProgressInBar dismisses
                // this dialog on the first report of 1.
                Utility.showProgressDialog(FirmwareUpgradeActivity.this, "Preparing device to upgrade", 30000, new Utility.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Utility.showDialog(FirmwareUpgradeActivity.this,"Alert","Connection lost between device and your band. Please restart your device's bluetooth and try again","OK",null,FirmwareUpgradeActivity.this,34,false);
                    }
                });
                if (bandType == 1 || bandType == 7) {
                    Log.e(TAG, "onPostExecute bandType -> " + bandType);
                    // These fields are set before initFirmwareCalls and startUpgrade because
                    // leCallback and the services read them once the scan finds the band.
                    firmware_path = path + File.separator + fileName;
                    macAddress = AppConfig.preferenceGetString("last_band_address", "");
                    // Drops only the last extension, so "abc.img" gives "abc" and a dotted name
                    // keeps its inner dots.
                    newVersion = fileName.substring(0, fileName.lastIndexOf('.'));
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // MainDataCallback prepares the band first; initFirmwareCalls must run before
                    // startUpgrade because it creates mAdapter and mHandler.
                    myCallback.prepareForFirmwareUpgrade(FirmwareUpgradeActivity.this, bandType);
                    initFirmwareCalls();
                    startUpgrade();
                    isUpgradeGoingOn = true;
                }
            }
        }
    }


    /**
     * Registered only for bandType 1. It formats connection, log and error text from the
     * broadcasts; upgrade progress and completion for that model come through
     * mProgressListenerAdapter.
     */
    private class NordicBroadcastReceiver extends BroadcastReceiver {
        private String cntstate = null;
        private String cntstateNow = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            cntstate = context.getResources().getString(R.string.connection_statusFW);
            final String action = intent.getAction();
            if (action.equals("no.nordicsemi.android.dfu.extra.CONNECT_STATE")) {
                // A missing state extra reads as -2. Any state other than connected or
                // disconnected is formatted as its number.
                final int state = intent.getIntExtra("state", -2);
                if (state == BluetoothGatt.STATE_CONNECTED) {
                    cntstateNow = String.format(cntstate, "true");
                } else if (state == BluetoothGatt.STATE_DISCONNECTED) {
                    cntstateNow = String.format(cntstate, "false");
                } else {
                    cntstateNow = String.format(cntstate, "" + state);
                }

            } else if (action.equals("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG")) {
                final int level = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_LEVEL", -1);
                if (level == 15 || level == 20) {

                    final String log = intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO");

                    String.format(context.getResources().getString(R.string.error), log);
                }
            } else if (action.equals("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR")) {
                final int error = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", -10000);
                String.format(context.getResources().getString(R.string.error_code), error);

            }
        }
    }

    /**
     * Registered only for bandType 7, and it carries this model's progress and completion.
     * PROGRESS turns block counts into a percent for setProgressInBar, and UPGRADE_COMPLETE runs
     * showCompleteDialogFlashHR. The connection and error actions only log and format status text.
     */
    private class DialogBroadcastReceiver extends BroadcastReceiver {
        private String cntstate = null;
        private String cntstateNow = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            cntstate = context.getResources().getString(R.string.connection_statusFW);
            final String action = intent.getAction();

            if (action.equals(Constants.DISCONNECT)) {

                Log.e(TAG, "onReceive DISCONNECT");

                cntstateNow = String.format(cntstate, "false");

            } else if (action.equals(Constants.CONNECT)) {

                Log.e(TAG, "onReceive CONNECT");

                cntstateNow = String.format(cntstate, "true");

            } else if (action.equals(Constants.OTHER_CONNET_STATUS)) {

                Log.e(TAG, "onReceive OTHER_CONNECT_STATUS");

                // A missing state extra reads as -1, which is then formatted into the status text
                // as a number.
                final int state = intent.getIntExtra("state", -1);

                cntstateNow = String.format(cntstate, "" + state);

            } else if (action.equals("com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.BROADCAST_ERROR")) {

                Log.e(TAG, "onReceive BROADCAST_ERROR");

                final String error = intent.getStringExtra("error");

                String.format(context.getResources().getString(R.string.error), error);

                int errorCode = intent.getIntExtra("errorCode", -2);

                String.format(context.getResources().getString(R.string.error_code), errorCode);

            } else if (action.equals(Constants.PROGRESS)) {

                String progress = context.getResources().getString(R.string.progressFW);

                final int blockCounter = intent.getIntExtra("blockCounter", 0);

                final int numberOfBlocks = intent.getIntExtra("numberOfBlocks", 0);

                progress = String.format(progress, blockCounter, numberOfBlocks);

                cntstateNow = String.format(cntstate, "true");

                // Multiplies before dividing so that integer division does not drop small
                // fractions; for example, 37 of 150 blocks gives 3700 / 150 = 24.
                int result = blockCounter * 100 / numberOfBlocks;

                Log.e("fprogress", blockCounter + "/" + numberOfBlocks + " => " + result + "%");

                setProgressInBar(result);

            } else if (Constants.UPGRADE_COMPLETE.equals(action)) {
                LogUtil.e(TAG, "Dialog Have Complete!!!");
                Log.e(TAG, "onReceive UPGRADE_COMPLETE");
                // Cleared before the completion dialog so that other classes reading the static
                // flag see the upgrade as finished.
                isUpgradeGoingOn = false;
                showCompleteDialogFlashHR();
            }

        }
    }

    /**
     * Registered only for bandType 1. Each percent goes to setProgressInBar. On completion it
     * stops the watchdog and asks MainDataCallback to reconnect, and the success dialog then waits
     * for the ACL connected event handled in onConnectionStateChangedEvent.
     */
    DfuProgressListenerAdapter mProgressListenerAdapter = new DfuProgressListenerAdapter() {
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            String progress = String.format(getResources().getString(R.string.progressFW), percent, 100);

            String state = String.format(getResources().getString(R.string.connection_statusFW), "true");

            setProgressInBar(percent);

            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {

            LogUtil.e(TAG, "Nordic Have Complete!!!");

            // The watchdog is stopped before reconnecting because progress no longer changes while
            // the band restarts, and the stall check would otherwise report a failure.
            handler.removeCallbacks(mRunnable);
            handler.removeCallbacks(mRunnableDuration);

            reconnectDevice();

            super.onDfuCompleted(deviceAddress);
        }

    };

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing posts these runnables again in onStart. Only setProgressInBar's first report of
        // 1 starts the watchdog.
        handler.removeCallbacks(mRunnable);
        handler.removeCallbacks(mRunnableDuration);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResponseSuccess(int API_CODE, String response) {

        // The version update result is only logged; success and failure lead to the same screen
        // flow.
        if (API_CODE == AppConstants.API_CODE.UPDATE_VERSIONS) {

            Log.e(TAG, "Firmware updated successfully on server");

        }

    }

    @Override
    public void onResponseError(int API_CODE, VolleyError error) {

        if (API_CODE == AppConstants.API_CODE.UPDATE_VERSIONS) {

            Log.e(TAG, "Failed to update firmware on server");
        }

    }

    /**
     * Builds the IResult that onCreate passes to VolleyService. A get_file_list response is parsed
     * into a local FirmwareVersionListModel, and any exception is printed rather than thrown.
     * Errors are only logged.
     */
    private void initVolleyResultCallForFirmwareVersion() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestId, String response) {
                try {
                    Log.e(TAG, "Volley requester " + requestId);
                    Log.e(TAG, "Volley JSON responce" + response);
                    if (requestId.equals("get_file_list")) {
                        FirmwareVersionListModel mFirmwareVersionListModel = new Gson().fromJson(response, FirmwareVersionListModel.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestId, VolleyError error) {
                Log.d(TAG, "Volley JSON postThat didn't work!");
            }
        };


    }
}
