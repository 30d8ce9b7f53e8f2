/*
 * Shows the band's stored firmware version and works out whether a newer one can be installed. The
 * newer version comes either from intent extras or from a server file list that Gson parses and
 * checkFirmwareFromJson reduces to a version and URL. LatestVersion and latestURL carry that
 * result to the download button. Its click asks the band for power details, and getResultData
 * checks band battery, phone battery and network before passing the version and URL to
 * FirmwareUpgradeActivity.
 */
package ebg.nuband.Activity.firmware;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.Power;
import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.FirmwareVersionListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.Volley.IResult;
import ebg.nuband.Volley.VolleyService;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareActivity extends BaseActivity implements BandDataListener, DialogButtonClickListener {

    LinearLayout loNewVersion, loNotes;
    TextView tvDVersion, tvDNewVersion, tvNoUpdate;
    RippleView rvDownload;
    View view;
    Context context;
    MainDataCallback myCallback;
    VolleyService mVolleyService;
    /**
     * Both start empty and are filled either from the extras in init or by checkFirmwareFromJson;
     * getResultData copies them into the bundle for the upgrade screen, so they must be set before
     * the download button is pressed.
     */
    String LatestVersion = "", latestURL = "";
    IResult mResultCallback = null;
    private String TAG = "" + FirmwareActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VolleyService receives whatever mResultCallback holds when it is constructed, and the
        // field starts as null, so the callback must be built first.
        initVolleyResultCall();
        mVolleyService = new VolleyService(mResultCallback, this);

        // permitAll builds a thread policy with every StrictMode check allowed and installs it for
        // the thread running onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", false);
        init();
    }

    private void init() {

        SetToolbarTitle("Firmware Upgrade");
        showBackArrow(true);

        // Inflates into the container supplied by BaseActivity and attaches it, so the
        // findViewById calls search the inflated firmware layout.
        view = LayoutInflater.from(FirmwareActivity.this).inflate(R.layout.activity_firmware, container);
        loNewVersion = view.findViewById(R.id.loNewVersion);
        loNotes = view.findViewById(R.id.loNotes);
        tvDVersion = view.findViewById(R.id.tvDVersion);
        tvDNewVersion = view.findViewById(R.id.tvDNewVersion);
        tvNoUpdate = view.findViewById(R.id.tvNoUpdate);
        rvDownload = view.findViewById(R.id.rpvDownload);

        // The listener reads myCallback, which is only assigned further down; this works because a
        // click can only arrive after init has returned.
        rvDownload.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                Bundle bundle = new Bundle();

                // Battery level is checked first; the result arrives in getResultData
                if (myCallback.checkDeviceConnected(FirmwareActivity.this, true)) {
                    Utility.showProgressDialog(FirmwareActivity.this);
                    myCallback.getPowerDetails(FirmwareActivity.this, FirmwareActivity.this);
                }
            }
        });

        myCallback = MainDataCallback.getInstance(this);

        String version = AppConfig.preferenceGetString("version", "");
        tvDVersion.setText(version);

        boolean isFirmwareAvailable = false;
        // getExtras can return null when the activity is started without extras; getBoolean then
        // throws, the catch swallows it and isFirmwareAvailable stays false, so the server check
        // runs instead.
        Bundle bundle = getIntent().getExtras();
        try {
            isFirmwareAvailable = bundle.getBoolean("from_dashboard", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Extras from the dashboard are trusted as given: no version comparison is done and the
        // download button is shown straight away.
        if (isFirmwareAvailable) {
            latestURL = bundle.getString("firmware_url");
            LatestVersion = bundle.getString("firmware_version");
            setUIUpdateAvailable();
        } else {
            // Request flag 1 on the dialog leads to onPositiveButtonClicked, which closes this
            // screen because nothing can be checked offline.
            if (Utility.isNetworkAvailable(this))
                getAndCheckFilesFromServer();
            else
                Utility.showDialog(this, "Alert", "Please check the internet connectivity.", "OK", null, this, 1, false);
        }
    }

    @Override
    public void getResultData(int request, Result result) {
        Log.e("Result " + FirmwareActivity.class.getSimpleName(), "" + result.toJson());

        try {
            Utility.dismissProgressDialog();

            // The progress dialog is dismissed before parsing, so it is gone even if a
            // JSONException is thrown below.
            JSONObject jsonObject = new JSONObject(result.toJson());

            // Only a Power result for request 1 is acted on; any other result just dismisses the
            // dialog.
            if (request == 1) {
                if (result instanceof Power) {
                    // Checks run in order and stop at the first failure, e.g. keyCode 45 gives the
                    // band-battery toast even if the phone is at 20%, while keyCode 80 with the
                    // phone at 25% gives the phone-battery toast.
                    if (jsonObject.getInt("keyCode") < 50) {
                        Utility.showToast(this, "Device Battery is less then 50%.", 0);
                    } else if (Utility.getBatteryPercentage(this) < 30) {
                        Utility.showToast(this, "Phone Battery is less then 30%.", 0);
                    } else {
                        if (Utility.isNetworkAvailable(FirmwareActivity.this)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("firmware_url", latestURL);
                            bundle.putString("firmware_version", LatestVersion);
                            Log.e("URL", " --> " + latestURL);
                            Utility.redirectToActivity(this, FirmwareUpgradeActivity.class, true, false, bundle);
                        } else {
                            Utility.showToast(this, "Internet is not available.", 0);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestFlag) {
        // Every dialog in this activity finishes it on OK, whatever requestFlag it carries.
        finish();
    }

    @Override
    public void onNegativeButtonClicked(int requestFlag) {

    }

    public void getAndCheckFilesFromServer() {
        Utility.showProgressDialog(this, "Checking for updates...");

        // The folder depends on the saved model: 7 uses the BANDModel name (I6HR or I6H9), 1 uses
        // itouch. Model 7 with any other band name leaves the folder empty, so the request goes to
        // BASE_URL itself.
        String bandNameFolder = "";
        int deviceModel = AppConfig.preferenceGetInteger("user_device_model", -1);

        if (deviceModel == 7) {
            String bandName = AppConfig.preferenceGetString("BANDModel", "");
            if (bandName.equals("I6HR")) {
                bandNameFolder = "flashhr/I6HR";
            } else if (bandName.equals("I6H9")) {
                bandNameFolder = "flashhr/I6H9";
            }
        } else if (deviceModel == 1) {
            bandNameFolder = "itouch";
        } else {
            // Any other model stops here without changing the UI, leaving the layout as inflated.
            Utility.dismissProgressDialog();
            return;
        }

        String url = AppConstants.FIRMWARE_URL.BASE_URL + bandNameFolder;
        Map<String, String> params = new HashMap<>();
        params.put("data", "");
        // The "get_file_list" tag is what notifySuccess matches to route the reply into
        // checkFirmwareFromJson.
        mVolleyService.getDataVolley("get_file_list", url, params, null);
    }

    public void checkFirmwareFromJson(FirmwareVersionListModel model) {
        if (model != null) {
            ArrayList<String> fwVersionList = new ArrayList<>();
            if (model.getFirmwares() != null && model.getFirmwares().size() > 0) {
                for (int i = 0; i < model.getFirmwares().size(); i++) {
                    String version = model.getFirmwares().get(i).getVersion();
                    // Only names containing .hex or .img count, and the text from the last dot is
                    // removed everywhere in the name, e.g. "1.2.7.hex" gives ext ".hex" and
                    // version "1.2.7".
                    if (version.contains(".hex") || version.contains(".img")) {
                        String ext = version.substring(version.lastIndexOf("."));
                        fwVersionList.add(version.replace("" + ext, ""));
                    }
                }
            }

            if (fwVersionList.size() > 0) {
                // After sorting, index 0 is taken as the newest version, which is compared with
                // the version saved in preferences.
                Collections.sort(fwVersionList, Utility.NEWEST_VERSION_FIRST);
                String currentVersion = AppConfig.preferenceGetString("version", "");
                if (!currentVersion.equals("")) {
                    int compareValue = Utility.compareVersion(fwVersionList.get(0), currentVersion);
                    // compareVersion returning 1 means the server version is newer; 0 means equal;
                    // anything else, or no saved version, shows no update.
                    if (compareValue == 1) {
                        Log.e("Current Version ->: ", "" + currentVersion);
                        Log.e("Greater Version ->: ", "" + fwVersionList.get(0));
                        LatestVersion = fwVersionList.get(0);
                        if (AppConfig.preferenceGetInteger("user_device_model", -1) == 1) {
                            // The URL is rebuilt from the stripped version plus an extension
                            // chosen by model: with path P and version 1.2.7, model 1 gives
                            // P/1.2.7.hex. A model other than 1 or 7 keeps the previous latestURL.
                            latestURL = model.getFirmware_file_path() + "/" + LatestVersion + ".hex";
                        } else if (AppConfig.preferenceGetInteger("user_device_model", -1) == 7) {
                            latestURL = model.getFirmware_file_path() + "/" + LatestVersion + ".img";
                        }
                        setUIUpdateAvailable();
                    } else if (compareValue == 0) {
                        // When versions are equal the UI says no update, yet LatestVersion and
                        // latestURL are still filled with the current server file.
                        setUINoUpdate();
                        LatestVersion = fwVersionList.get(0);
                        if (AppConfig.preferenceGetInteger("user_device_model", -1) == 1) {
                            latestURL = model.getFirmware_file_path() + "/" + LatestVersion + ".hex";
                        } else if (AppConfig.preferenceGetInteger("user_device_model", -1) == 7) {
                            latestURL = model.getFirmware_file_path() + "/" + LatestVersion + ".img";
                        }
                        Log.e("Latest Version ->: ", "" + fwVersionList.get(0));
                    } else {
                        setUINoUpdate();
                    }
                } else {
                    setUINoUpdate();
                }
            } else {
                setUINoUpdate();
            }
        } else {
            setUINoUpdate();
        }
    }

    /**
     * Reads LatestVersion, so callers set it first; both callers do.
     */
    public void setUIUpdateAvailable() {
        tvNoUpdate.setText("New update is available");
        tvDNewVersion.setText(LatestVersion);
        loNotes.setVisibility(View.VISIBLE);
        loNewVersion.setVisibility(View.VISIBLE);
        rvDownload.setVisibility(View.VISIBLE);
    }

    /**
     * tvDNewVersion keeps its old text; it is only hidden through loNewVersion.
     */
    public void setUINoUpdate() {
        tvNoUpdate.setText("No update available");
        loNewVersion.setVisibility(View.GONE);
        rvDownload.setVisibility(View.GONE);
        loNotes.setVisibility(View.GONE);
    }

    void initVolleyResultCall() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                Log.e(TAG, "Volley requester " + requestType);
                Log.e(TAG, "Volley JSON responce" + response);
                // Other request types are ignored here and their progress dialog is left open.
                if (requestType.equals("get_file_list")) {
                    Utility.dismissProgressDialog();
                    Gson gson = new Gson();
                    // A null model, which Gson returns for an empty response, falls through to the
                    // no-update UI in checkFirmwareFromJson.
                    FirmwareVersionListModel model = gson.fromJson(response, FirmwareVersionListModel.class);
                    checkFirmwareFromJson(model);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Errors for any request type hide the progress dialog and show the no-update
                // state.
                Utility.dismissProgressDialog();
                setUINoUpdate();
                Log.d(TAG, "Volley JSON postThat didn't work!");
            }
        };
    }

}
