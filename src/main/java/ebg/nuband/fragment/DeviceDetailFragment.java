/*
 * Shows the paired wristband's details, mostly read back from shared preferences, and drives a
 * chain of band reads through the shared MainDataCallback. onResume, a Bluetooth ACL-connected
 * event or an enabled-Bluetooth callback requests device settings. A code 25 result stores the
 * settings and requests power, a code 1 Power result stores the battery and requests band info,
 * and a code 0 result stores the firmware version, which may be reported to the server. The ripple
 * button's label decides whether tapping it starts pairing or asks to unpair, and each result ends
 * by repainting the views from preferences. EventBus delivery is limited to the time between
 * onStart and onStop.
 */
package ebg.nuband.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.Power;
import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.Activity.ConnectionActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.EventBusModel.BluetoothConnectionChangedEvent;
import ebg.nuband.EventBusModel.DeviceReconnectionEvent;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.BluetoothDialogConnectivityListener;
import ebg.nuband.Listener.DataRefreshListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.DeviceSettingsModel;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.Volley.ApiResponse;
import ebg.nuband.Volley.HttpService;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives band results through getResultData, dialog answers through the button callbacks, ripple
 * taps through onComplete, and server replies through the ApiResponse methods.
 */
public class DeviceDetailFragment extends Fragment implements BluetoothDialogConnectivityListener, BandDataListener, DialogButtonClickListener, RippleView.OnRippleCompleteListener, DataRefreshListener, ApiResponse {
    private static final String TAG = "DeviceDetailFragment";
    public TextView tvConnection, tvName, tvAddress, tvBattery, tvVersion;
    /**
     * Set to the latest instance in onCreate and never cleared here.
     */
    public static DeviceDetailFragment detailFragment;
    private Context mContext;
    private MainDataCallback myCallback;
    DataBaseHelper helper;
    /**
     * These two labels also serve as state: onComplete compares tvScan's current text with
     * PAIR_DEVICE to pick between pairing and unpairing.
     */
    private final String PAIR_DEVICE = "Add Device";
    private final String UNPAIR_DEVICE = "Unpair Device";
    TextView tvScan, tvTitle;
    RippleView rvScan;
    LinearLayout loContent;
    ImageView imgDevice;
    FrameLayout frameLayout;
    Handler powerhandler = new Handler();
    View view;
    /**
     * Alternates so that Bluetooth is enabled once in a row. With the adapter off and this false,
     * it becomes true and enabling is requested. The next pass only resets it to false, and a
     * third pass with the adapter still off requests enabling again.
     */
    boolean isFromBT;

    public DeviceDetailFragment() {
    }

    public static DeviceDetailFragment newInstance() {
        DeviceDetailFragment fragment = new DeviceDetailFragment();

        return fragment;
    }


    /**
     * Both attach overloads store the context, so mContext is set whichever one the platform
     * calls, before onCreate uses it.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singletons are fetched with mContext, which depends on onAttach having run first.
        detailFragment = DeviceDetailFragment.this;
        myCallback = MainDataCallback.getInstance(mContext);
        helper = DataBaseHelper.getInstance(mContext);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart() called");
        // Paired with the unregister in onStop, so connection events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        view = inflater.inflate(R.layout.fragment_device_detail, container, false);
        AppConfig.preferencePutBoolean("IS_FROM", false);
        // init looks views up in the view field, so it must follow the inflate above.
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        // The settings pane is placed once the layout holding R.id.fragment exists.
        setFragment();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void init() {
        tvBattery = (TextView) view.findViewById(R.id.tvDPower);
        tvConnection = (TextView) view.findViewById(R.id.tvDConnection);
        tvName = (TextView) view.findViewById(R.id.tvDName);
        tvAddress = (TextView) view.findViewById(R.id.tvDAddress);
        tvVersion = (TextView) view.findViewById(R.id.tvDVersion);
        tvScan = (TextView) view.findViewById(R.id.tvScan);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        rvScan = (RippleView) view.findViewById(R.id.rpvScan);
        loContent = (LinearLayout) view.findViewById(R.id.loInfo);
        imgDevice = (ImageView) view.findViewById(R.id.imgDevice);

        frameLayout = (FrameLayout) view.findViewById(R.id.fragment);

        rvScan.setOnRippleCompleteListener(this);
    }

    /**
     * Replaces whatever is in R.id.fragment with a new SettingsFragment and adds the transaction
     * to the back stack. It is also called after each code 25 settings result, so each call pushes
     * another entry. Any exception is printed and otherwise ignored.
     */
    public void setFragment() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment, new SettingsFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionStateChangedEvent(BluetoothConnectionChangedEvent event) {
        Log.e(TAG, "onConnectionStateChangedEvent");
        // Acts only when a band is paired and the broadcast is ACL connected; other broadcasts and
        // unpaired states do nothing.
        if (event.getEventName().equals(BluetoothDevice.ACTION_ACL_CONNECTED) && AppConfig.preferenceGetBoolean("pairing_status", false)) {
            if (!AppConfig.preferenceGetBoolean("connection_status", false)) {
                if (!Utility.isBluetoothConnected() && !isFromBT) {
                    isFromBT = true;
                    Utility.enableBluetooth(mContext);
                } else if (isFromBT) {
                    isFromBT = false;
                }
            }
            // The Handler is created on the main thread because of ThreadMode.MAIN, so after 5000
            // ms the settings request and the reconnect flag run there. This starts the same chain
            // as onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onConnectionStateChangedEvent -> getDeviceSettings");
                    myCallback.getDeviceSettings(DeviceDetailFragment.this);
                    AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", true);
                }
            }, 5000);


        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            if (getActivity() != null)
                Utility.hideSoftKeyboard(getActivity());
            // When paired, the button is labelled for unpairing, Bluetooth is enabled if needed,
            // and the settings request starts the read chain. Otherwise the button is labelled for
            // pairing.
            if (AppConfig.preferenceGetBoolean("pairing_status", false)) {
                setUIForUnpair();

                if (!AppConfig.preferenceGetBoolean("connection_status", false)) {
                    if (!Utility.isBluetoothConnected() && !isFromBT) {
                        isFromBT = true;
                        Utility.enableBluetooth(mContext);
                    } else if (isFromBT) {
                        isFromBT = false;
                    }
                }

                myCallback.getDeviceSettings(DeviceDetailFragment.this);
                AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", true);
            } else {
                setUIForPair();
            }
            Log.e("onResume", "setDatainView");
            // Runs in both branches, so the views show stored values before any band result comes
            // back.
            setDatainView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to setDataInViews.
     */
    public void setDatainView() {

        setDataInViews();
    }

    /**
     * Fills every view from preferences while paired and blanks them otherwise. loContent is made
     * visible only in the paired branch.
     */
    public void setDataInViews() {
        if (AppConfig.preferenceGetBoolean("pairing_status", false)) {

            // The battery is stored as a string, so a stored "85" shows as "85%", and a missing
            // value shows as just "%".
            tvBattery.setText(AppConfig.preferenceGetString("battery", "").concat("%"));
            tvName.setText(AppConfig.preferenceGetString("name", ""));
            tvAddress.setText(AppConfig.preferenceGetString("address", ""));
            tvConnection.setText((AppConfig.preferenceGetBoolean("connection_status", false) ? "Connected" : "Disconnected"));

            Log.e("setDataInViews", "called");

            tvVersion.setText(AppConfig.preferenceGetString("version", ""));
            // A stored Model of 7 selects the flashhr image; any other value, including the
            // default 0, selects the itouch image.
            imgDevice.setImageResource(AppConfig.preferenceGetInteger("Model", 0) == 7 ? R.mipmap.ic_model_flashhr : R.mipmap.ic_model_itouch);
            tvTitle.setText("Your Device is Connected");
            loContent.setVisibility(View.VISIBLE);
        } else {
            tvBattery.setText("--");
            tvName.setText("");
            tvAddress.setText("");
            tvConnection.setText("");
            tvVersion.setText("");
            imgDevice.setImageResource(R.drawable.band_default);
            tvTitle.setText("Connect your Device");
        }
    }

    /**
     * Only true has an effect. A background thread sleeps 1 s and then issues the settings request
     * on the UI thread through BaseActivity.runOnUiThread, so mContext has to be a BaseActivity.
     * Any exception, including a failed cast, is printed and the request is skipped.
     */
    @Override
    public void isBluetoothEnabled(boolean flag) {
        if (flag) {
            Thread background = new Thread() {
                public void run() {
                    try {
                        sleep(1000);
                        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                myCallback.getDeviceSettings(DeviceDetailFragment.this);
                            }
                        });
                    } catch (Exception e) {
                        System.out.println("Error in SplashScreen: " + e);
                    }
                }
            };
            background.start();
        }
    }

    @Override
    public void getResultData(int code, Result rc) {
        Log.e("Result Device", "" + rc.toJson());

        try {
            // Every branch starts from the result's JSON. If parsing throws JSONException, the
            // branches are skipped, but the view refresh at the end still runs.
            JSONObject jsonObject = new JSONObject(rc.toJson());
            if (code == 1 && rc instanceof Power) {
                // The band info request is issued before the battery is handled; its reply arrives
                // as code 0.
                myCallback.getBandInfo(mContext, DeviceDetailFragment.this);
                // The battery level is the keyCode field of the Power JSON. For example, keyCode
                // 85 is stored as "85" and shown as "85%".
                int batteryLevel = jsonObject.getInt("keyCode");
                AppConfig.preferencePutString("battery", String.valueOf(batteryLevel));
                setPower(batteryLevel);
                PersonalInformation personalInfo = Utility.FileHelper.getProfile();
                FileHelper.getInstance(getActivity()).appendDataToCsv(Utility.FileHelper.getDate(), rc, "Power", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), personalInfo.getUserid(), personalInfo.getFirstName().concat(" ").concat(personalInfo.getLastName()));
                // Posts false to subscribers each time a power reading arrives.
                EventBus.getDefault().post(new DeviceReconnectionEvent(false));
            } else if (code == 0) {
                FMdeviceInfo fmdeviceInfo = (FMdeviceInfo) rc;
                // The full device info is kept as JSON under "DeviceInfo".
                AppConfig.preferencePutString("DeviceInfo", new Gson().toJson(fmdeviceInfo));
                Log.e(TAG, "VersionScan -> " + fmdeviceInfo.getSwversion());
                String prevFirmwareVersion = AppConfig.preferenceGetString("version", "");
                String currentVersion = fmdeviceInfo.getSwversion();
                Log.e(TAG, "prevFirmwareVersion -> " + prevFirmwareVersion);
                Log.e(TAG, "currentVersion -> " + currentVersion);
                // Reports to the server only if the new version is non-empty, differs from the
                // stored one and the network is up. Stored "" with current "1.2" reports, while
                // stored "1.2" with current "1.2" does not.
                if (!TextUtils.isEmpty(currentVersion) && !prevFirmwareVersion.equals(currentVersion) && Utility.isNetworkAvailable(mContext)) {
                    PersonalInformation personalInformation = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
                    HttpService.updateVersions(mContext, personalInformation.getUserid(), currentVersion, AppConstants.API_CODE.UPDATE_VERSIONS, DeviceDetailFragment.this);
                }
                // Saved after the comparison, so the check above saw the previous value. It is
                // saved whether or not the server call succeeds, so a failed upload is not
                // repeated for the same version.
                AppConfig.preferencePutString("version", fmdeviceInfo.getSwversion());
                tvVersion.setText(AppConfig.preferenceGetString("version", ""));
                Utility.dismissProgressDialog();
            } else if (code == 25) {
                DeviceSettingsModel deviceSettingsModel = new Gson().fromJson(rc.toJson(), DeviceSettingsModel.class);
                // For Model 7, autoSleep is forced to 1 before the settings are stored and logged
                // to CSV.
                if (AppConfig.preferenceGetInteger("Model", 0) == 7) {
                    deviceSettingsModel.setAutoSleep(1);
                }
                AppConfig.preferencePutString("setting_information", "" + new Gson().toJson(deviceSettingsModel));

                Log.e("DeviceSetting", rc.toJson());
                PersonalInformation personalInfo = Utility.FileHelper.getProfile();
                FileHelper.getInstance(getActivity()).appendDataToCsv(Utility.FileHelper.getDate(), deviceSettingsModel, "Device Settings", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), personalInfo.getUserid(), personalInfo.getFirstName().concat(" ").concat(personalInfo.getLastName()));
                //Add Incomplete Sports
                ArrayList<SportsListModel> sportsListModels = helper.getSportsDataByDay();
                // AddSport is sent only when there are rows to add.
                if (sportsListModels.size() > 0) {
                    myCallback.AddSport(mContext, sportsListModels);
                }

                // Puts a new SettingsFragment in the pane after the new settings are stored.
                setFragment();
                Log.e(TAG, "rc ended");
                // Continues the chain: the power reply comes back as code 1.
                myCallback.getPowerDetails(mContext, DeviceDetailFragment.this);
                setUIForUnpair();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs for every code, known or not, and after a JSON error.
        setDatainView();
    }

    @Override
    public void onPositiveButtonClicked(int id) {
        // Only the unpair dialog is handled; other ids are ignored.
        if (id == AppConstants.DialogIdentifier.UNPAIR_DEVICE) {
            setUIForPair();
            myCallback.disconnectDevice();
            AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", false);
            AppConfig.preferencePutBoolean("is_first_time", true);
            // Refreshes while Model still holds its old value, because Model is reset to 0 only at
            // the end. pairing_status is not changed here, so the refresh follows its current
            // value.
            setDatainView();
            Utility.stopJob();
            WristBandDevice.getInstance(mContext).stopLeScan();
            AppConfig.preferencePutInteger("Model", 0);
        }
    }

    /**
     * Declining changes nothing.
     */
    @Override
    public void onNegativeButtonClicked(int id) {
    }

    public void setUIForPair() {
        tvScan.setText(PAIR_DEVICE);
    }

    public void setUIForUnpair() {
        tvScan.setText(UNPAIR_DEVICE);
    }


    /**
     * Shows the level at once; the refresh at the end of getResultData then writes the same stored
     * value.
     */
    private void setPower(int level) {
        tvBattery.setText(level + "%");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set to true on every pause.
        AppConfig.isResumeFromProgressActivity = true;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == rvScan.getId()) {

            try {
                // Pair: sets scanning_action_pause and opens ConnectionActivity with
                // make_selection true. Unpair: shows a confirmation whose Yes reaches
                // onPositiveButtonClicked with UNPAIR_DEVICE.
                if (tvScan.getText().toString().equals(PAIR_DEVICE)) {
                    AppConfig.preferencePutBoolean("scanning_action_pause", true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("make_selection", true);
                    Utility.redirectToActivity((BaseActivity) mContext, ConnectionActivity.class, false, false, bundle);
                } else {
                    Utility.showDialog(mContext, "Confirm Unpair", "Are you sure want to unpair device?", "Yes", "No", DeviceDetailFragment.this, AppConstants.DialogIdentifier.UNPAIR_DEVICE, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doRefresh(boolean flag) {
        // Only true refreshes. The button is labelled for unpairing whatever the stored pairing
        // status is.
        if (flag) {
            tvConnection.setText((AppConfig.preferenceGetBoolean("connection_status", false) ? "Connected" : "Disconnected"));
            setDatainView();
            setUIForUnpair();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop called");
        // Mirrors the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResponseSuccess(int responseCode, String response) {
        // Success is only logged; the version was already stored locally.
        if (responseCode == AppConstants.API_CODE.UPDATE_VERSIONS) {
            Log.e(TAG, "Firmware updated successfully on server");
        }
    }

    @Override
    public void onResponseError(int responseCode, VolleyError error) {
        // Failure is only logged; nothing is retried.
        if (responseCode == AppConstants.API_CODE.UPDATE_VERSIONS) {
            Log.e(TAG, "Failed to update firmware on server");
        }
    }
}
