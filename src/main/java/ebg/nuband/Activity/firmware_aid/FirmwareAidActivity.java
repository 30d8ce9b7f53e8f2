/*
 * Runs a wristband firmware upgrade over Bluetooth LE. Once Bluetooth is on, it registers the DFU
 * broadcast receiver and progress listener, then scans for five seconds for a device advertising
 * the DFU service UUID and asks the user to confirm. On confirmation it fetches the firmware list
 * with Volley, picks the newest .hex version, downloads it in an AsyncTask to external storage,
 * and starts DfuBaseService2 with the device address and file path. Progress callbacks drive the
 * on-screen bar, and completion deletes the file, reports the new version, appends a CSV row and
 * shows a success dialog; initFirmwareCalls must run before startUpgrade because it creates the
 * adapter and handler the scan uses.
 */
package ebg.nuband.Activity.firmware_aid;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.model.WristBand;
import com.melsavia.android_melsavia_ble.utils.LogUtil;

import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.Activity.firmware.FirmwareUpgradeActivity;
import ebg.nuband.AppConfig;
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
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.DfuBaseService2;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu.internal.scanner.ScannerServiceParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirmwareAidActivity extends BaseActivity implements DialogButtonClickListener, ScanningDeviceListener, ApiResponse  {
    /**
     * Size thresholds used by bytes2String, each unit being 1024 times the previous one.
     */
    private static double SPACE_KB = 1024;
    public static final int progress_bar_type = 0;
    private static double SPACE_MB = 1024 * SPACE_KB;
    private static double SPACE_GB = 1024 * SPACE_MB;
    private static double SPACE_TB = 1024 * SPACE_GB;
    AlertDialog alertDialog;
    BluetoothDevice bluetoothDevice;
    View view;
    ProgressBar pbUpgrade;
    TextView tvProgress;
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    MainDataCallback myCallback;
    /**
     * LatestVersion holds the newest version name without its extension; latestURL stays empty
     * unless the stored device model is 1, and an empty URL means no download is started.
     */
    String LatestVersion = "", latestURL = "";
    /**
     * Set by leCallback when a DFU-advertising device is found; scanTimeout reads it to decide
     * whether to show the "not required" dialog.
     */
    boolean isUpgradeFound = false;
    /**
     * Version name cut from the downloaded file name in onPostExecute, later sent to the server
     * and written to the CSV.
     */
    String newVersion = "";
    private ProgressDialog pDialog;
    private NordicBroadcastReceiver mNordicBroadcastReceiver;
    private String TAG = getClass().getSimpleName();
    private BluetoothAdapter mBluetoothAdapter = null;
    private android.os.Handler mHandler = null;
    /**
     * Keeps startUpgrade from starting a second LE scan while one runs; cleared by the timeout
     * runnables and when a matching device is found.
     */
    private boolean isScanning = false;
    /**
     * Scan dialog shown by startUpgrade; dismissed once DFU progress passes 1 percent or when the
     * user answers NO.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set only after a successful download; showCompleteDialogITouch deletes the file at this
     * path.
     */
    private String firmware_path;
    private FileHelper mFileHelper;

    /**
     * Byte to string.
     *
     * @param bytes the bytes
     * @return the string
     */
    public static String bytes2String(long bytes) {
        // Picks the largest unit the size reaches and keeps at most two fraction digits: 1536 is
        // below SPACE_MB, so 1536/1024 gives "1.5 KB"; 500 gives "500 Byte(s)".
        NumberFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        String size;
        double tmpSize = bytes;
        try {
            if (tmpSize < SPACE_KB) {
                size = format.format(bytes) + " Byte(s)";
            } else if (tmpSize < SPACE_MB) {
                size = format.format(tmpSize / SPACE_KB) + " KB";
            } else if (tmpSize < SPACE_GB) {
                size = format.format(tmpSize / SPACE_MB) + " MB";
            } else if (tmpSize < SPACE_TB) {
                size = format.format(tmpSize / SPACE_GB) + " GB";
            } else {
                size = format.format(tmpSize / SPACE_TB) + " TB";
            }
        } catch (Exception e) {
            // If formatting throws, the raw byte count is returned instead.
            size = bytes + " Byte(s)";
        }
        return size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback must exist before VolleyService is built, because the constructor receives
        // whatever mResultCallback holds at that moment, which would still be null otherwise.
        initVolleyResultCall();
        mFileHelper = FileHelper.getInstance(FirmwareAidActivity.this);
        mVolleyService = new VolleyService(mResultCallback, FirmwareAidActivity.this);
        initView();
        // With Bluetooth off, the scan is deferred; onActivityResult resumes it only for request
        // code 1 returning RESULT_OK.
        if (Utility.isBluetoothConnected()) {
            initFirmwareCalls();
            startUpgrade();
        } else {
            Utility.enableBluetooth(this);
        }
    }

    private void initView() {
        SetToolbarTitle("Firmware Aid");
        showBackArrow(true);
        // Inflates the upgrade layout into the BaseActivity container and starts the bar and label
        // at 0%.
        view = LayoutInflater.from(FirmwareAidActivity.this).inflate(R.layout.activity_firmeware_upgrade, container);
        tvProgress = view.findViewById(R.id.tvProgress);
        pbUpgrade = view.findViewById(R.id.pbFirmware);
        pbUpgrade.setProgress(0);
        tvProgress.setText(String.valueOf(pbUpgrade.getProgress()) + "%");
        myCallback = MainDataCallback.getInstance(FirmwareAidActivity.this);
    }

    /**
     * Shows a blocking progress dialog and sends a request tagged "get_file_list"; the reply
     * reaches mResultCallback, which matches on that tag and dismisses the dialog.
     */
    public void getAndCheckFilesFromServer() {
        Utility.showProgressDialog(FirmwareAidActivity.this, "Checking for updates...");
        final String url = AppConstants.FIRMWARE_URL.BASE_URL + "itouch";
        Map<String, String> params = new HashMap<>();
        params.put("data", "");
        mVolleyService.getDataVolley("get_file_list", url, params, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same setup as onCreate, run once the user has enabled Bluetooth.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initFirmwareCalls();
            startUpgrade();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters what initFirmwareCalls registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNordicBroadcastReceiver);
        DfuServiceListenerHelper.unregisterProgressListener(this, mProgressListenerAdapter);
        super.onDestroy();
    }

    @Override
    public void onPositiveButtonClicked(int dialogId) {
        // Id 17 repeats the confirm path of the scan dialog. Id 19 comes from the "not required"
        // and DFU error dialogs and just closes the screen. The success id also clears the stored
        // "device" preference before finishing.
        if (dialogId == 17) {
            if (bluetoothDevice != null) {
                if (Utility.isNetworkAvailable(FirmwareAidActivity.this)) {
                    getAndCheckFilesFromServer();
                } else {
                    Utility.showDialog(FirmwareAidActivity.this, "Alert", "Please check the internet connectivity.", "OK", null, FirmwareAidActivity.this, 1, false);
                }
            }
        } else if (dialogId == AppConstants.DialogIdentifier.FIRMWARE_UPDATE_SUCCESS) {
            AppConfig.preferencePutString("device", "");
            finish();
        } else if (dialogId == 19) {
            finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogId) {
    }

    @Override
    public void onNewDeviceFound(WristBand band) {
    }

    @Override
    public void onDeviceConnected(boolean connect) {
    }

    /**
     * Success for "get_file_list" parses the JSON with Gson into FirmwareVersionListModel and
     * hands it to checkFirmwareFromJson; any error only dismisses the dialog and logs.
     */
    void initVolleyResultCall() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.e(TAG, "Volley requester " + requester);
                Log.e(TAG, "Volley JSON responce" + response);
                if (requester.equals("get_file_list")) {
                    Utility.dismissProgressDialog();
                    FirmwareVersionListModel responseModel = new Gson().fromJson(response, FirmwareVersionListModel.class);
                    checkFirmwareFromJson(responseModel);
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Utility.dismissProgressDialog();
                Log.d(TAG, "Volley JSON postThat didn't work!");
            }
        };
    }

    /**
     * Keeps only entries whose version contains ".hex", strips the extension, sorts, and takes the
     * first as newest. Example: "1.2.hex", "1.10.hex" and "notes.txt" give ["1.2","1.10"], and the
     * comparator decides which comes first. The URL is the server's file path plus "/" plus that
     * version plus ".hex".
     */
    public void checkFirmwareFromJson(FirmwareVersionListModel model) {
        if (model != null) {
            List<String> intFirmwareList = new ArrayList<>();
            if (model.getFirmwares() != null && model.getFirmwares().size() > 0) {
                for (int i = 0; i < model.getFirmwares().size(); i++) {
                    String fileName = model.getFirmwares().get(i).getVersion();
                    if (fileName.contains(".hex")) {
                        // Removes the text from the last dot onward, so "v3.1.hex" becomes "v3.1";
                        // replace drops every occurrence of that suffix text.
                        fileName = fileName.replace("" + fileName.substring(fileName.lastIndexOf(".")), "");
                        intFirmwareList.add(fileName);
                    }
                }
            }
            if (intFirmwareList.size() > 0) {
                // Order comes from Utility.NEWEST_VERSION_FIRST; index 0 is taken as the latest
                // version.
                Collections.sort(intFirmwareList, Utility.NEWEST_VERSION_FIRST);
                Log.e("Greater Version ->: ", "" + intFirmwareList.get(0));
                LatestVersion = intFirmwareList.get(0);
                if (AppConfig.preferenceGetInteger("user_device_model", -1) == 1) {
                    latestURL = model.getFirmware_file_path() + "/" + LatestVersion + ".hex";
                }
            }
        }
        // The download task reads latestURL when it is constructed, so the URL must be set before
        // this point.
        if (!latestURL.equals("")) {
            DownloadFileFromURL downloadTask = new DownloadFileFromURL();
            downloadTask.execute(latestURL);
        }
    }

    public void startUpgrade() {
        Utility.stopJob();
        if (isScanning) {
            LogUtil.e(TAG, "isScanning:" + isScanning);
        } else {
            // Starts a legacy LE scan reported to leCallback and posts scanTimeout to stop it
            // after 5000 ms; mBluetoothAdapter and mHandler come from initFirmwareCalls.
            mBluetoothAdapter.startLeScan(leCallback);
            isScanning = true;
            mHandler.postDelayed(scanTimeout, 5000L);
            // The null check means the scan dialog object is created only once per activity.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(FirmwareAidActivity.this, "", "Checking device to upgrade", false, false);
            }
        }
    }

    /**
     * Gets the adapter, builds a main-looper handler for the scan timeouts, and registers
     * NordicBroadcastReceiver for the connect-state, log and error actions sent by the DFU
     * service, plus the progress listener.
     */
    public void initFirmwareCalls() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mHandler = new android.os.Handler(getMainLooper());
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("no.nordicsemi.android.dfu.extra.CONNECT_STATE");
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        intentFilter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        mNordicBroadcastReceiver = new NordicBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mNordicBroadcastReceiver, intentFilter);
        DfuServiceListenerHelper.registerProgressListener(this, mProgressListenerAdapter);
    }

    /**
     * A value above 1 dismisses the scan dialog. Each call also stops any scan on the
     * WristBandDevice singleton. At 100 the keep-screen-on flag set before DFU started is cleared.
     */
    public void setProgressInBar(int progress) {
        if (progress > 1) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
        WristBandDevice.getInstance(FirmwareAidActivity.this).stopLeScan();
        pbUpgrade.setProgress(progress);
        tvProgress.setText(pbUpgrade.getProgress() + "%");
        if (progress == 100) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Registered in initFirmwareCalls: percent updates go to the bar, and completion runs
     * showCompleteDialogITouch.
     */
    DfuProgressListenerAdapter mProgressListenerAdapter = new DfuProgressListenerAdapter() {
        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            String progressString = String.format(FirmwareAidActivity.this.getResources().getString(R.string.progressFW), percent, 100);
            String connection_StatusString = String.format(FirmwareAidActivity.this.getResources().getString(R.string.connection_statusFW), "true");
            setProgressInBar(percent);
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            LogUtil.e(TAG, "Nordic Have Complete!!!");
            showCompleteDialogITouch();
            super.onDfuCompleted(deviceAddress);
        }
    };

    /**
     * Clears the shared upgrade flag and deletes the downloaded file. With network, it posts the
     * stored user id and newVersion under UPDATE_VERSIONS, and the reply arrives in
     * onResponseSuccess or onResponseError. An exception anywhere in the try, such as missing
     * stored personal information, skips the CSV row and the success dialog.
     */
    public void showCompleteDialogITouch() {
        FirmwareUpgradeActivity.isUpgradeGoingOn = false;
        File file = new File(firmware_path);
        if (file.exists()) {
            file.delete();
        }
        try {
            if (Utility.isNetworkAvailable(FirmwareAidActivity.this)) {
                HttpService.updateVersions(FirmwareAidActivity.this, new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class).getUserid(), newVersion, AppConstants.API_CODE.UPDATE_VERSIONS, FirmwareAidActivity.this);
            }
            mFileHelper.appendDataToCsv(Utility.FileHelper.getDate(), null, "Update Firmware Aid", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), "", newVersion);
            Utility.showDialog(FirmwareAidActivity.this, "Upgrade firmware", "Firmware has been installed successfully.", "OK", null, FirmwareAidActivity.this, AppConstants.DialogIdentifier.FIRMWARE_UPDATE_SUCCESS, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 5 s after the scan starts: stops it, clears the flag and, if no DFU device was seen,
     * shows dialog 19, whose OK finishes the activity.
     */
    private Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            mBluetoothAdapter.stopLeScan(leCallback);
            isScanning = false;
            LogUtil.e(TAG, "isScanning:" + isScanning);
            Log.e(TAG, "未扫描到手环");
            Utility.dismissProgressDialog();
            if (!isUpgradeFound) {
                try {
                    Utility.showDialog(FirmwareAidActivity.this, "Upgrade firmware", "Device firmware upgrade is not required.", "OK", null, FirmwareAidActivity.this, 19, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Increments the last octet with wraparound and pads it to two hex digits. Example:
     * "AA:BB:CC:DD:EE:0F" ends in 15, which becomes 16, giving "AA:BB:CC:DD:EE:10"; an ending of
     * "FF" becomes "00". A non-hex last octet makes parseInt throw NumberFormatException.
     */
    public String getDfuMacOfNordic(String Mac) {
        String oldMac = Mac.substring(0, Mac.lastIndexOf(":") + 1);
        String newMac = Mac.substring(Mac.lastIndexOf(":") + 1, Mac.length());
        int tnewMac = Integer.parseInt(newMac, 16);
        if (tnewMac == 255) {
            tnewMac = 0;
        } else {
            tnewMac = tnewMac + 1;
        }
        String snewMac = Integer.toHexString(tnewMac);
        if (snewMac.length() == 1) {
            snewMac = "0" + snewMac;
        }
        newMac = oldMac + snewMac;
        LogUtil.e("oldMac====>" + Mac + "newMac" + newMac);
        return newMac.toUpperCase();
    }

    /**
     * Replies to the version update sent in showCompleteDialogITouch; both outcomes are only
     * logged.
     */
    @Override
    public void onResponseSuccess(int requestCode, String response) {
        Log.e(TAG, "firmware version updated");
    }

    @Override
    public void onResponseError(int requestCode, VolleyError error) {
        Log.e(TAG, "failed to update firmware version on server");
    }

    /**
     * Same as scanTimeout but without the dialog; leCallback removes this runnable from the
     * handler when a device is found.
     */
    private Runnable scanTimeout1 = new Runnable() {
        @Override
        public void run() {
            mBluetoothAdapter.stopLeScan(leCallback);
            isScanning = false;
            LogUtil.e(TAG, "isScanning:" + isScanning);
            Log.e(TAG, "未扫描到手环");
            Utility.dismissProgressDialog();
        }
    };


    /**
     * For each advertisement, asks ScannerServiceParser whether the scan record carries the DFU
     * service UUID below. A match stops the scan, stores the device, sets isUpgradeFound and asks
     * for confirmation. YES checks the network and calls getAndCheckFilesFromServer; NO closes the
     * dialogs.
     */
    private BluetoothAdapter.LeScanCallback leCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            final UUID DFUUUID = UUID.fromString("00001530-0000-1000-8000-00805f9b34fb");
            LogUtil.e(TAG, "isScanning: device" + device.getName());
            LogUtil.e(TAG, "isScanning: device" + device.getAddress());
            boolean isNordicDevice = ScannerServiceParser.decodeDeviceAdvData(scanRecord, DFUUUID);
            if (isNordicDevice) {
                Log.e(TAG, "扫描到可升级的nordic手环");
                mBluetoothAdapter.stopLeScan(leCallback);
                isScanning = false;
                LogUtil.e(TAG, "11isScanning:" + isScanning);
                LogUtil.e(TAG, "11isScanning: device" + device.getName());
                LogUtil.e(TAG, "11isScanning: device" + device.getAddress());
                bluetoothDevice = device;
                isUpgradeFound = true;
                mHandler.removeCallbacks(scanTimeout1);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FirmwareAidActivity.this);
                dialogBuilder.setTitle("Upgrade firmware");
                dialogBuilder.setMessage("Are sure you want install firmware?");
                dialogBuilder.setCancelable(false);

                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        if (bluetoothDevice != null) {
                            if (Utility.isNetworkAvailable(FirmwareAidActivity.this)) {
                                getAndCheckFilesFromServer();
                            } else {
                                Utility.showDialog(FirmwareAidActivity.this, "Alert", "Please check the internet connectivity.", "OK", null, FirmwareAidActivity.this, 1, false);
                            }
                        }
                    }
                });
                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
                // One dialog is built and reused; it is shown only when not already visible and
                // the activity is not finishing, so repeated scan results do not stack dialogs.
                if (alertDialog == null) {
                    alertDialog = dialogBuilder.create();
                }
                if (alertDialog != null && !alertDialog.isShowing() && !isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    };

    /**
     * Turns connect state 2 into "true", 0 into "false" and any other value into its number. For
     * log levels 15 and 20 it reads the log message. Error broadcasts show the error code, -10000
     * if the extra is absent, in dialog 19, which closes the screen on OK.
     */
    private class NordicBroadcastReceiver extends BroadcastReceiver {
        private String cntstate = null, cntstateNow = null;
        @Override
        public void onReceive(final Context context, final Intent intent) {
            cntstate = context.getResources().getString(R.string.connection_statusFW);
            int EXTRA_DATA;
            final String action = intent.getAction();
            if (action.equals("no.nordicsemi.android.dfu.extra.CONNECT_STATE")) {
                //e.g. State:2 for connected
                int EXTRA_STATE = intent.getIntExtra("state", -2);
                if (EXTRA_STATE == 2) {
                    cntstateNow = String.format(cntstate, "true");
                } else if (EXTRA_STATE == 0) {
                    cntstateNow = String.format(cntstate, "false");
                } else {
                    cntstateNow = String.format(cntstate, EXTRA_STATE + "");
                }
            } else if (action.equals("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG")) {
                final int level = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_LEVEL", -1);
                if (level == 15 || level == 20) {
                    final String message = intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO");
                    final String errorMsg = String.format(context.getResources().getString(R.string.error), message);
                }
            } else if (action.equals("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR")) {
                EXTRA_DATA = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", -10000);
                String errorMsgString = String.format(context.getResources().getString(R.string.error_code), EXTRA_DATA);
                // Keeps the error dialog from being shown on an activity that is finishing.
                if (!isFinishing()) {
                    Utility.showDialog(FirmwareAidActivity.this, "Upgrade firmware", errorMsgString, "OK", null, FirmwareAidActivity.this, 19, false);
                }
            }
        }
    }

    /**
     * path and fileName are computed when the task is constructed, from latestURL at that moment;
     * ".../1.10.hex" gives the fileName "1.10.hex".
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String path = Environment.getExternalStorageDirectory() + File.separator + "zer_upg";
        String fileName = latestURL.substring(latestURL.lastIndexOf('/') + 1, latestURL.length());

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(FirmwareAidActivity.this);
            mProgressDialog.setMessage("Downloading firmware...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            Log.e("FileExists1", "" + new File(path + File.separator + fileName).exists());
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String result = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // Asks for an unencoded body so the reported content length matches the bytes
                // actually read; the data is then read through a second stream opened by
                // url.openStream.
                conection.setRequestProperty("Accept-Encoding", "identity");
                conection.connect();
                // getting file length
                int lengthOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // mkdir creates only the last directory level under external storage.
                File mFolder = new File(path);
                if (!mFolder.isDirectory())
                    mFolder.mkdir();

                // Output stream to write file
                OutputStream output = new FileOutputStream(path + File.separator + fileName);
                byte data[] = new byte[1024];

                long total = 0;

                {
                    // Percent is total*100/lengthOfFile, so 50000 of 200000 bytes publishes "25".
                    // A reported length of 0 throws ArithmeticException, which the catch turns
                    // into a null result.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        mProgressDialog.setProgressNumberFormat(bytes2String(total) + "/" + bytes2String(lengthOfFile));
                        // writing data to file
                        output.write(data, 0, count);
                    }
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Marker string that onPostExecute compares against to decide whether to start
                // DFU.
                result = "Download success";
            } catch (Exception e) {
                // Any failure leaves result null, so onPostExecute starts no DFU.
                Log.e("Error: ", e.getMessage());
            }
            return result;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(final String... progress) {
            // setting progress percentage
            if (!TextUtils.isEmpty(progress[0]))
                mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Only the "Download success" marker launches the upgrade; a null result just closes
            // the download dialog.
            if (file_url != null) {
                if (file_url.equals("Download success")) {
                    firmware_path = path + File.separator + fileName;
                    // Keeps the screen on for the whole DFU; setProgressInBar clears the flag at
                    // 100 percent.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Drops the extension from the file name, so "1.10.hex" gives newVersion
                    // "1.10".
                    newVersion = fileName.substring(0, fileName.lastIndexOf('.'));
                    // Hands DfuBaseService2 the scanned device's name and address and the
                    // downloaded file path as intent extras.
                    final Intent service = new Intent(FirmwareAidActivity.this, DfuBaseService2.class);
                    service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", bluetoothDevice.getName());
                    service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", bluetoothDevice.getAddress());
                    service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", firmware_path);
                    startService(service);
                    // Shared static flag read by FirmwareUpgradeActivity; showCompleteDialogITouch
                    // sets it back to false.
                    FirmwareUpgradeActivity.isUpgradeGoingOn = true;
                }
            }
        }
    }
}
