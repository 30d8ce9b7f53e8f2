/*
 * Scans for nearby wristbands, keeps only those whose bracelet type matches a supported or
 * user-chosen model, lists them, and connects to the one the user taps through the shared
 * MainDataCallback instance. On resume the chosen model is read, then the pause preference,
 * Bluetooth and location are checked in turn before a scan starts. Found bands arrive in
 * onNewDeviceFound, a tap goes through onItemViewClick, and the outcome comes back in
 * onDeviceConnected, which either saves the band and moves to the dashboard or shows a timeout
 * dialog whose buttons rescan or leave. State is shared through AppConfig preferences, notably
 * "scanning_action_pause" (true while scanning is meant to run) and "selected_band".
 */
package ebg.nuband.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.WristBand;

import ebg.nuband.Adapter.DeviceListAdapter;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.DividerItemDecoration;
import ebg.nuband.CustomClass.DotedProgressBar;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;

public class ConnectionActivity extends BaseActivity implements ScanningDeviceListener, DialogButtonClickListener, BandDataListener, RippleView.OnRippleCompleteListener {

    private static final String TAG = "ConnectionActivity";
    DeviceListAdapter adapter;
    RecyclerView rv;
    View view;
    LinearLayout loConnection, loScanner;
    boolean isResumedFromBluetooth;
    DotedProgressBar dot_progress_bar;
    RippleView rvPause, rvHelp;
    TextView tvPause, tvChoose, tvHelp, tvBandModel;
    ImageView imgBand;
    ArrayList<WristBand> bandList = new ArrayList<WristBand>();
    boolean isDeviceFound;
    private MainDataCallback myCallback;
    public static boolean running = false;
    Context context;
    /**
     * Model id read from preferences in setModelInfo; -1 means none is stored, which turns off the
     * model filter in onNewDeviceFound.
     */
    int user_device_model;
    Bundle bundle;
    DataBaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", false);
        bundle = getIntent().getExtras();
        // Model selection opens first when the intent has no extras at all, or when it explicitly
        // asks for a selection.
        if (bundle == null || bundle.getBoolean("make_selection"))
            callActivityToSelectModel();
    }

    private void init() {
        SetToolbarTitle("");
        showBackArrow(true);
        hideSetting = true;
        // The layout is inflated into the container from BaseActivity, so every view below is
        // looked up on this inflated view.
        view = LayoutInflater.from(this).inflate(R.layout.activity_connection, container);
        context = this;
        rv = (RecyclerView) view.findViewById(R.id.rv);
        loConnection = (LinearLayout) view.findViewById(R.id.loConnecting);
        dot_progress_bar = (DotedProgressBar) view.findViewById(R.id.dot_progress_bar);
        loScanner = (LinearLayout) view.findViewById(R.id.loScanning);
        rvPause = (RippleView) view.findViewById(R.id.rpvPause);
        rvHelp = (RippleView) view.findViewById(R.id.rpvHelp);
        tvPause = (TextView) view.findViewById(R.id.tvPause);
        tvHelp = (TextView) view.findViewById(R.id.tvHelp);
        tvChoose = (TextView) view.findViewById(R.id.tvChooseDevice);
        tvBandModel = (TextView) view.findViewById(R.id.tvBandModel);
        imgBand = (ImageView) view.findViewById(R.id.imgBand);
        rvPause.setOnRippleCompleteListener(this);
        rvHelp.setOnRippleCompleteListener(this);
        tvHelp.setPaintFlags(tvHelp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each creation starts with scanning enabled, so the first onResume passes the pause check
        // in checkSettingsAndStartScanning.
        AppConfig.preferencePutBoolean("scanning_action_pause", true);
        // The same callback instance is used here to scan, connect, disconnect and toggle
        // scanning, and it reports back through this activity's listener methods.
        myCallback = MainDataCallback.getInstance(this);
        adapter = new DeviceListAdapter(this, bandList, this);
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new DividerItemDecoration(this, null));
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    /**
     * Runs on every resume, so a model picked on the selection screen is shown and used for
     * filtering when the user comes back. Only ids 1 and 7 set an image and label; any other id,
     * including -1, blanks the label and leaves the image as it was.
     */
    public void setModelInfo() {
        user_device_model = AppConfig.preferenceGetInteger("user_device_model", -1);
        switch (user_device_model) {
            case 1:
                imgBand.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_model_itouch));
                imgBand.setPadding(0, 0, 0, 0);
                tvBandModel.setText(getResources().getString(R.string.nuband_itouch_n_xpay));
                break;
            case 7:
                imgBand.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_model_flashhr));
                imgBand.setPadding(40, 0, 0, 0);
                tvBandModel.setText(getResources().getString(R.string.nuband_flashhr));
                break;
            default:
                tvBandModel.setText("");
                break;
        }
        helper = DataBaseHelper.getInstance(this);
        loScanner.setVisibility(View.VISIBLE);
        // The "choose device" prompt stays hidden until onNewDeviceFound accepts a band.
        tvChoose.setVisibility(View.GONE);
    }

    public void callActivityToSelectModel() {
        Bundle bundleConnection = new Bundle();
        bundleConnection.putBoolean("from_connection", true);
        Utility.redirectToActivity(this, DeviceModelSelectionActivity.class, true, false, bundleConnection);
    }

    /**
     * Connecting needs Bluetooth on and, from API 23, location on; below API 23 the location check
     * is skipped.
     */
    public void onItemViewClick(int pos) {
        WristBand wb = bandList.get(pos);
        if (Utility.isBluetoothConnected()) {
            if (Utility.isLocationEnabled(context) || Build.VERSION.SDK_INT < 23) {
                // The band is saved only when it has a name; onDeviceConnected reads
                // "selected_band" back, so an unnamed band leaves whatever was saved before in
                // place.
                if (!TextUtils.isEmpty(wb.getName())) {
                    Log.e(TAG, "Selected Band Name : " + wb.getName());
                    AppConfig.preferencePutString("selected_band", new Gson().toJson(wb));
                    AppConfig.preferencePutString("selected_band_model", wb.getName());
                }
                // A null name is passed on as "xx"; the view then switches from the scanning panel
                // to the connecting panel.
                myCallback.onDeviceSelected(wb, wb.getName() == null ? "xx" : wb.getName(), this);
                loScanner.setVisibility(View.GONE);
                loConnection.setVisibility(View.VISIBLE);
            } else {
                Utility.showToast(context, "GPS is not connected", Toast.LENGTH_LONG);
            }
        } else {
            Utility.showToast(context, "Bluetooth is not connected", Toast.LENGTH_LONG);
        }

    }

    @Override
    public void onNewDeviceFound(WristBand wristBand) {
        Log.e("DeviceType", wristBand.getName() + "->" + WristBandDevice.bracelet_type(wristBand.getName()) + " -> " + wristBand.getAddress());
        // A band is dropped unless the library reports type 1, 3, 4, 5 or 7, or
        // Utility.getBracelet_type reports 7. For example, a name the library types as 2 and
        // Utility does not type as 7 returns here.
        if (!((WristBandDevice.bracelet_type(wristBand.getName()) == 1 || WristBandDevice.bracelet_type(wristBand.getName()) == 7) || (WristBandDevice.bracelet_type(wristBand.getName()) == 3 ||
                WristBandDevice.bracelet_type(wristBand.getName()) == 4 || WristBandDevice.bracelet_type(wristBand.getName()) == 5) || Utility.getBracelet_type(wristBand.getName()) == 7)) {
            return;
        }
        // With a model stored, either typing may match it: if user_device_model is 7, the library
        // says 3 and Utility says 7, the band is kept.
        if (user_device_model != -1 && user_device_model != WristBandDevice.bracelet_type(wristBand.getName()) && Utility.getBracelet_type(wristBand.getName()) != user_device_model) {
            return;
        }
        Log.e("DeviceType To Add", wristBand.getName() + "->" + WristBandDevice.bracelet_type(wristBand.getName()) + " -> " + wristBand.getAddress());
        // The prompt is shown for every matching advert, even one that the duplicate check below
        // then ignores.
        tvChoose.setVisibility(View.VISIBLE);
        boolean isExists = false;
        // Bands are deduplicated by address with a linear search, so repeated adverts from one
        // band add a single row.
        for (int i = 0; i < bandList.size(); i++) {
            if (bandList.get(i).getAddress().equals(wristBand.getAddress())) {
                isExists = true;
                break;
            }
        }
        if (isExists) {
            return;
        }
        isDeviceFound = true;
        bandList.add(wristBand);
        // A fresh adapter is built over the same list on every addition rather than notifying the
        // existing one.
        adapter = new DeviceListAdapter(this, bandList, this);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDeviceConnected(boolean flag) {
        Log.e(TAG, "onDeviceConnected -> " + flag);
        if (flag) {
            // Restores the band saved in onItemViewClick; Gson gives null for an empty string, and
            // then nothing is saved and no navigation happens.
            WristBand band = new Gson().fromJson(AppConfig.preferenceGetString("selected_band", ""), WristBand.class);
            if (band == null) {
                return;
            }
            AppConfig.preferencePutString("device", "" + new Gson().toJson(band));
            AppConfig.preferencePutString("address", "" + band.getAddress());
            AppConfig.preferencePutString("last_band_address", "" + band.getAddress());

            DataBaseHelper helper = DataBaseHelper.getInstance(context);
            // The steps goal is tied to the new band's address, today's goal is rewritten, and
            // that goal is also copied into the stored personal information.
            helper.updateStepsGoalBandAddress();
            int StepsGoal = helper.getStepsGoalForToday();
            helper.deleteAndInsertSteps(StepsGoal);

            PersonalInformation personalInformation = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
            if (personalInformation != null) {
                personalInformation.setStepsGoal(StepsGoal);
                AppConfig.preferencePutString("personal_information", "" + new Gson().toJson(personalInformation));
            }

            AppConfig.preferencePutString("name", "" + band.getName());
            // Model is the library's type, replaced by 7 when the name contains "l16"
            // (case-sensitive).
            AppConfig.preferencePutInteger("Model", WristBandDevice.bracelet_type(band.getName()));
            if(band.getName().contains("l16"))
            {
                AppConfig.preferencePutInteger("Model", 7);
            }
            Log.e("BandType====>" , "" +
                    WristBandDevice.bracelet_type(band.getName()));
            Log.e("SaveUserInfoOut", "");

            Log.e("Device Selected","4");

            AppConfig.preferencePutBoolean("call_method", true);
            Log.e(TAG, "onDeviceConnected: dismiss dialog");
            Utility.dismissProgressDialog();
            Bundle b = new Bundle();
            b.putBoolean("is_from_connect", true);
            Utility.redirectToActivity(this, DashBoardActivity.class, true, true, b);
            // The static scanner reference on the callback is cleared after the redirect to the
            // dashboard.
            MainDataCallback.scannerActivity = null;


        } else {
            Utility.dismissProgressDialog();
            // The dialog id routes the buttons to onPositiveButtonClicked and
            // onNegativeButtonClicked.
            Utility.showDialog(this, "Connectivity", "Connection timeout. Please try again?", "TRY AGAIN", "Cancel", this, AppConstants.DialogIdentifier.DEVICE_CONNECTION_TIMEOUT, false);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Dialog id 3 closes this screen; the timeout id clears the list and scans again.
        if (requestCode == 3) {
            finish();
        } else if (requestCode == AppConstants.DialogIdentifier.DEVICE_CONNECTION_TIMEOUT) {
            bandList.clear();
            adapter = new DeviceListAdapter(this, bandList, this);
            adapter.notifyDataSetChanged();
            rv.setAdapter(adapter);
            loScanner.setVisibility(View.VISIBLE);
            startScanningBands();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == AppConstants.DialogIdentifier.DEVICE_CONNECTION_TIMEOUT) {
            // Cancelling after a timeout leaves for the dashboard without a connected band.
            Utility.redirectToActivity(this, DashBoardActivity.class, true, true, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Any scan still running is stopped so the callback does not keep scanning for a destroyed
        // screen.
        super.onDestroy();
        if (myCallback != null)
            if (myCallback.isScanning())
                myCallback.stopScanning();
    }

    private void checkSettingsAndStartScanning() {
        // Scanning proceeds only while the pause preference is true; the false default applies
        // only if the key was never written.
        if (AppConfig.preferenceGetBoolean("scanning_action_pause", false))
            bluetoothHandling();
    }

    private void bluetoothHandling() {
        if (!Utility.isBluetoothConnected()) {
            // Set before asking to enable Bluetooth, so the resume that follows does not start a
            // second scan; the flag is cleared by that resume or by the GPS dialog.
            isResumedFromBluetooth = true;
            Utility.enableBluetooth(context);
        } else {
            locationHandling();
        }
    }

    private void locationHandling() {
        // Location is required only from API 23; on older versions the scan starts at once.
        if (!Utility.isLocationEnabled(context) && Build.VERSION.SDK_INT >= 23) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ConnectionActivity.this);
            builder.setMessage(
                    "Please turn on GPS with high accuracy mode.")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Clearing the flag makes the resume after the settings screen
                                    // run the full check again, so the scan starts once location
                                    // is on.
                                    isResumedFromBluetooth = false;
                                    startActivity(new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    dialog.dismiss();
                                }
                            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling starts no scan; the pause button can retry later.
                    dialog.cancel();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {
            startScanningBands();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After Bluetooth is enabled the flow continues to the location check, since the resume
        // that follows skipped it; if the user declines, no scan starts.
        if (requestCode == AppConstants.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                locationHandling();
            }
        } else {
            // Request code 3 with any result but RESULT_OK closes this screen; other codes, such
            // as 6 from the help screen, are ignored.
            if (requestCode == 3) {
                if (resultCode != RESULT_OK) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Model info is loaded before scanning so the filter in onNewDeviceFound uses the current
        // model.
        setModelInfo();
        if (!isResumedFromBluetooth) {
            checkSettingsAndStartScanning();
        } else {
            isResumedFromBluetooth = false;
        }
        running = true;
    }

    private void startScanningBands() {
        try {
            // Any connected band is disconnected before scanning; exceptions from either call are
            // only logged.
            myCallback.disconnectDevice();
            myCallback.scanDevices(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getResultData(int type, Result result) {
        // Type 0 carries device info and is cast to FMdeviceInfo, whose software version is also
        // stored on its own; every type dismisses the progress dialog.
        switch (type) {
            case 0:
                FMdeviceInfo fMdeviceInfo = (FMdeviceInfo) result;
                AppConfig.preferencePutString("DeviceInfo", new Gson().toJson(fMdeviceInfo));
                Log.e("VersionScan", fMdeviceInfo.getSwversion());
                AppConfig.preferencePutString("version", fMdeviceInfo.getSwversion());
                Utility.dismissProgressDialog();
                break;
            default:
                Utility.dismissProgressDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; a screen reached from sign-up then also opens the
        // dashboard.
        super.onBackPressed();
        if (bundle != null)
            if (bundle.getBoolean("from_signup"))
                Utility.redirectToActivity(this, DashBoardActivity.class, true, true, null);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == rvPause.getId()) {
            try {
                myCallback.toggleScanning(this);
                // The preference is flipped after the callback toggles scanning and read back with
                // default true. From true to false the animation stops, the list empties and the
                // label reads Resume; from false to true the full Bluetooth and location checks
                // run again before scanning.
                AppConfig.preferencePutBoolean("scanning_action_pause", !AppConfig.preferenceGetBoolean("scanning_action_pause", true));
                if (!AppConfig.preferenceGetBoolean("scanning_action_pause", true)) {
                    dot_progress_bar.stopAnimation();
                    bandList.clear();
                    adapter = new DeviceListAdapter(this, bandList, this);
                    adapter.notifyDataSetChanged();
                    rv.setAdapter(adapter);
                    tvPause.setText(getResources().getString(R.string.resume));
                    tvChoose.setVisibility(View.GONE);
                } else {
                    checkSettingsAndStartScanning();
                    dot_progress_bar.startAnimation();
                    tvPause.setText(getResources().getString(R.string.pause));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (rippleView.getId() == rvHelp.getId()) {
            // The troubleshooting screen opens with request code 6, which onActivityResult does
            // not act on.
            startActivityForResult(new Intent(this, TroubleshootActivity.class), 6);
        }
    }
}
