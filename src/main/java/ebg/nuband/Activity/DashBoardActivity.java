/*
 * Hosts the main screen, where a bottom bar swaps pages in one fragment container. onCreate picks
 * the first page from the launch extras and the band connection, starts the notification service,
 * sets two repeating alarms, and reloads the sport types from an asset. onResume picks the page
 * again and, when there is network, asks the server for the latest app version on a background
 * thread. The version reply comes back through the IResult callback and may post a StopSyncEvent
 * and show an update dialog. Dialog buttons come back through the DialogButtonClickListener
 * methods at the bottom.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.WristBand;

import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.BottomBar;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.EventBusModel.StopSyncEvent;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.BluetoothDialogConnectivityListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Model.FirmwareVersionListModel;
import ebg.nuband.Model.SportTypes;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.Volley.IResult;
import ebg.nuband.Volley.VolleyService;
import ebg.nuband.ble.MainDataCallback;
import ebg.nuband.fragment.DeviceDetailFragment;
import ebg.nuband.fragment.HomeFragment;
import ebg.nuband.fragment.ProfileFragment;
import ebg.nuband.fragment.SportsGoalFragment;
import ebg.nuband.receiver.AlarmBroadcastReceiver;
import ebg.nuband.receiver.ReminderBroadcastReceiver;
import ebg.nuband.service.NotificationService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import needle.Needle;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen hosting the bottom bar pages
 */
public class DashBoardActivity extends BaseActivity implements ScanningDeviceListener, DialogButtonClickListener {

    private static final String TAG = "DashBoardActivity";

    /**
     * Starts at -1, which matches no menu id, so the first menuSelected call always opens a page;
     * after that it holds the id of the page on screen.
     */
    public int currentItemId = -1;
    BottomBar bottomBar;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * This field and connectivityListener are both set in setFragment to the fragment just shown;
     * onActivityResult reports Bluetooth results through connectivityListener.
     */
    BandDataListener callerFragment;
    View view;
    BluetoothDialogConnectivityListener connectivityListener;
    public boolean fromScanner;
    DataBaseHelper helper;
    private MainDataCallback mainDataCallback;
    private IResult mResultCallback = null;
    private VolleyService mVolleyService;
    /**
     * Built once by showDialog and reused on every later call.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder alertDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = DataBaseHelper.getInstance(this);
        mainDataCallback = MainDataCallback.getInstance(DashBoardActivity.this);
        // Must run before the VolleyService is built, because the constructor receives
        // mResultCallback; in the other order it would get null and version replies would have no
        // handler.
        initVolleyResultCallForApiversion();
        mVolleyService = new VolleyService(mResultCallback,DashBoardActivity.this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_dash_board, container);
        bottomBar = (BottomBar) view.findViewById(R.id.bottomBar);
        bottomBar.setActivity(this);
        AppConfig.isResumeFromProgressActivity = false;
        Bundle bundle = getIntent().getExtras();
        // With no extras, fromScanner stays false and the page depends on the live connection
        // state.
        if (bundle != null) {
            fromScanner = bundle.getBoolean("is_from_connect");
        }

        // Item 3 is the id menuSelected maps to the home page, and 2 is the device page; arriving
        // from the scanner always lands on home.
        if (fromScanner) {
            // for prevent from opening device screen
            bottomBar.setActive(true, 3);
        } else {
            if (mainDataCallback.isDeviceConnected()) {
                // Stores call_method as true only when the band is already connected at start-up;
                // onResume sets the same flag when it clears open_app.
                AppConfig.preferencePutBoolean("call_method", true);
                bottomBar.setActive(true, 3);
            } else {
                bottomBar.setActive(true, 2);
            }
        }

        // From Android O, background apps may not start plain services, so the service is started
        // as a foreground service there.
        if (!Utility.isServiceRunning(this, NotificationService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(this, NotificationService.class);
                startForegroundService(serviceIntent);
            } else {
                startService(new Intent(this, NotificationService.class));
            }
        }
        // Each receiver gets its own PendingIntent; setRepeating then fires both from the current
        // time every 1000 * 60 = 60,000 ms, and with RTC_WAKEUP the device is woken for them.
        Intent alRecIntent = new Intent(this, AlarmBroadcastReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 101, alRecIntent, 0);
        Intent alRecIntent1 = new Intent(this, ReminderBroadcastReceiver.class);
        PendingIntent pIntent1 = PendingIntent.getBroadcast(context, 102, alRecIntent1, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    Calendar.getInstance().getTimeInMillis(), 1000 * 60, pIntent);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    Calendar.getInstance().getTimeInMillis(), 1000 * 60, pIntent1);
        }

        DataBaseHelper.getInstance(context).insertDefaultVibrationCounts();
        // The sport types table is emptied before the asset is loaded again, so rows do not pile
        // up each time the activity is created.
        helper.deleteTableData("NubandSportTypes");
        SportTypes schedule = new Gson().fromJson(Utility.loadJSONFromAsset(this,"SportsType"),SportTypes.class);
        helper.insertSportTypes(schedule);

        // When connected, the user is asked for notification access if it is missing; the answer
        // reaches onPositiveButtonClicked because this activity is passed as the listener. When
        // not connected, a background job is scheduled instead.
        if(AppConfig.preferenceGetBoolean("connection_status", false)){    // check band connected or not
            //check if notification access is given or not
            if (!Utility.isNotificationAccessGiven(this)) {
                Utility.showDialog(this, "Alert", "Allow notification access?", "YES", "NO", this, AppConstants.DialogIdentifier.NOTIFICATION_AUTORITY, false);
            }
        }else {
            // schedule the background job
            Utility.scheduleJob(this);
        }
    }

    /**
     * Writes six fixed sleep rows for one day into the database through insertSleepData. They form
     * two groups of three that share a start time, with sleep types 1, 4 and 5 in each and indexes
     * 26-28 and 30-32.
     */
    private void createDummySleepData() {
        Log.e(TAG, "createDummySleepData");

        DataBaseHelper helper = DataBaseHelper.getInstance(this);
        int Activity=0;
        int weeknum= 50;
        int year=2018;
        int month=12;
        int day=9;

        TB_v3_sleep_data data1 = new TB_v3_sleep_data();
        data1.setStart_time(5);
        data1.setSegment_start_time(5);
        data1.setEnd_time(5);
        data1.setSegment_end_time(9);
        data1.setSleep_type(1);
        data1.setWeek(weeknum);
        data1.setWeek(year);
        data1.setMonth(month);
        data1.setDay(day);
        data1.setActivity(Activity);
        data1.setIndex(26);
        data1.setSegment_mode(5);
        data1.setUid(0);

        helper.insertSleepData(data1);

        TB_v3_sleep_data data2 = new TB_v3_sleep_data();
        data2.setStart_time(5);
        data2.setSegment_start_time(5);
        data2.setEnd_time(9);
        data2.setSegment_end_time(9);
        data2.setSleep_type(4);
        data2.setWeek(weeknum);
        data2.setYear(year);
        data2.setMonth(month);
        data2.setDay(day);
        data2.setActivity(4);
        data2.setIndex(27);
        data2.setSegment_mode(5);
        data2.setUid(0);

        helper.insertSleepData(data2);

        TB_v3_sleep_data data3 = new TB_v3_sleep_data();
        data3.setStart_time(5);
        data3.setSegment_start_time(5);
        data3.setEnd_time(9);
        data3.setSegment_end_time(9);
        data3.setSleep_type(5);
        data3.setWeek(weeknum);
        data3.setYear(year);
        data3.setMonth(month);
        data3.setDay(day);
        data3.setActivity(4);
        data3.setIndex(28);
        data3.setSegment_mode(5);
        data3.setUid(0);

        helper.insertSleepData(data3);

        TB_v3_sleep_data data = new TB_v3_sleep_data();
        data.setStart_time(386);
        data.setSegment_start_time(386);
        data.setEnd_time(386);
        data.setSegment_end_time(389);
        data.setSleep_type(1);
        data.setWeek(weeknum);
        data.setYear(year);
        data.setMonth(month);
        data.setDay(day);
        data.setActivity(Activity);
        data.setIndex(30);
        data.setSegment_mode(5);
        data.setUid(0);

        helper.insertSleepData(data);

        TB_v3_sleep_data data4 = new TB_v3_sleep_data();
        data4.setStart_time(386);
        data4.setSegment_start_time(386);
        data4.setEnd_time(389);
        data4.setSegment_end_time(389);
        data4.setSleep_type(4);
        data4.setWeek(weeknum);
        data4.setYear(year);
        data4.setMonth(month);
        data4.setDay(day);
        data4.setActivity(3);
        data4.setIndex(31);
        data4.setSegment_mode(5);
        data4.setUid(0);

        helper.insertSleepData(data4);

        TB_v3_sleep_data data5 = new TB_v3_sleep_data();
        data5.setStart_time(386);
        data5.setSegment_start_time(386);
        data5.setEnd_time(389);
        data5.setSegment_end_time(389);
        data5.setSleep_type(5);
        data5.setWeek(weeknum);
        data5.setYear(year);
        data5.setMonth(month);
        data5.setDay(day);
        data5.setActivity(3);
        data5.setIndex(32);
        data5.setSegment_mode(5);
        data5.setUid(0);

        helper.insertSleepData(data5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.hideSoftKeyboard(this);
        // When control comes back from the graph screen, onActivityResult has set this flag and
        // restored the previous menu, so the page is not chosen again; the flag is cleared so the
        // next resume behaves normally.
        if (!AppConfig.isResumeFromProgressActivity) {
            if(AppConfig.preferenceGetBoolean("connection_status",false)){
               // open_app is read once per true value: it is reset to false here and call_method
               // is set to true before the home page is shown.
               if(AppConfig.preferenceGetBoolean("open_app",false)){
                   AppConfig.preferencePutBoolean("open_app",false);
                   AppConfig.preferencePutBoolean("call_method",true);
               }
                bottomBar.setActive(true, 3);
            }else {
                bottomBar.setActive(true, 2);
                setToolbar_title(getResources().getString(R.string.app_name));
            }
        } else {
            AppConfig.isResumeFromProgressActivity = false;
        }

        // The version check runs off the main thread, and only when connectivity is available; its
        // reply comes back through mResultCallback.
        Needle.onBackgroundThread().execute(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.isConnectivityAvailable(DashBoardActivity.this)) {
                    checkAppVersion();
                }
            }
        });

    }

    /**
     * select page to open
     *
     * @param currentItemId
     */
    public void menuSelected(int currentItemId) {
        // Picking the page already on screen does nothing, so the fragment is not rebuilt. Ids
        // outside 1-5 are still stored but open nothing.
        if(currentItemId == this.currentItemId)
            return;
        else
            this.currentItemId = currentItemId;
        switch (currentItemId) {
            case 1:
                setToolbar_title("Goals List");
                setFragment(SportsGoalFragment.newInstance());
                break;
            case 2:
                setToolbar_title(getResources().getString(R.string.device));
                setFragment(DeviceDetailFragment.newInstance());
                break;
            case 3:
                setToolbar_title(getResources().getString(R.string.Dashboard));
                openHomeFragment();
                break;
            case 4:
                // The graph page opens as its own activity with request code 4, so
                // onActivityResult can restore the previous bottom bar item when it closes.
                startActivityForResult(new Intent(this, FancyGraphActivity.class), 4);
                break;
            case 5:
                setToolbar_title("");
                setFragment(ProfileFragment.newInstance());
                break;
        }
    }

    /**
     * select home fragment
     */
    public void openHomeFragment() {
        setFragment(HomeFragment.newInstance());
        // Sets currentItemId directly as well, because this method can be called without going
        // through menuSelected; a later selection of item 3 is then ignored.
        currentItemId = 3;
        setToolbar_title(getResources().getString(R.string.Dashboard));
    }


    public void setFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            // Every fragment passed here must implement both BandDataListener and
            // BluetoothDialogConnectivityListener. If a cast fails, the exception is caught and
            // printed, the transaction is never committed, and the old page stays on screen.
            connectivityListener = (BluetoothDialogConnectivityListener) fragment;
            callerFragment = (BandDataListener) fragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.Fragment, fragment);
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the Bluetooth enable request to the current fragment through the
        // listener set in setFragment.
        if (requestCode == AppConstants.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                connectivityListener.isBluetoothEnabled(true);
            } else {
                connectivityListener.isBluetoothEnabled(false);
            }
        }
        // Request codes 4 and 5 put the bottom bar back on the item chosen before and set the flag
        // that makes onResume skip choosing a page.
        if (requestCode == 4 || requestCode == 5) {
            bottomBar.setPrevMenu();
            AppConfig.isResumeFromProgressActivity = true;
        }

    }

    /**
     * implemented scan device listener
     * @param wristBand
     */
    @Override
    public void onNewDeviceFound(WristBand wristBand) {
        // A band found by scanning is handed to MainDataCallback to connect; the result comes back
        // through onDeviceConnected.
        mainDataCallback.connectNewDevice(wristBand);
    }

    @Override
    public void onDeviceConnected(boolean isConnected) {
        Log.d(TAG, "onDeviceConnected: dismiss dialog");
        // The progress dialog shown during connection is closed for both success and failure. The
        // page then becomes home (3) when connected, or the device page (2) with the app name as
        // title.
        Utility.dismissProgressDialog();
        if (isConnected) {
            bottomBar.setActive(true, 3);
        } else {
            bottomBar.setActive(true, 2);
            setToolbar_title(getResources().getString(R.string.app_name));
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // finishAffinity closes this activity and every activity below it in the same task
            // that shares its affinity, which exits the app.
            finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Utility.showToast(DashBoardActivity.this, "Press back again to exit", Toast.LENGTH_SHORT);
        // The Handler is created on the main thread, so the flag is reset on that thread 2000 ms
        // later. Only a second press inside that window exits.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    @Override
    public void onPositiveButtonClicked(int dialogId) {
        // UPDATE_APP comes from the dialog built in checkApiVersionFromJson and
        // NOTIFICATION_AUTORITY from the prompt in onCreate; any other id does nothing.
        if (dialogId == AppConstants.DialogIdentifier.UPDATE_APP) {
            Utility.openPlayStore(this);
        } else if (dialogId == AppConstants.DialogIdentifier.NOTIFICATION_AUTORITY) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }

    /**
     * Declining either dialog changes nothing here; the notification prompt shows again the next
     * time onCreate runs without access.
     */
    @Override
    public void onNegativeButtonClicked(int dialogId) {

    }

    // Request the latest app version from the server
    private void checkAppVersion() {
        // The request is tagged get_file_list, and the callback only parses replies that carry
        // that same tag. A single data parameter is sent.
        String url = AppConstants.FIRMWARE_URL.BASE_URL + "check_app_version";
        Map<String, String> params = new HashMap<>();
        params.put("data", "");
        mVolleyService.getDataVolley("get_file_list", url, params,null);
    }

    // callback that parses the app version response
    private void initVolleyResultCallForApiversion() {
        // Any parse or handling error is caught and printed, so a malformed reply has no effect.
        // Network errors are only logged, and no StopSyncEvent is posted for them.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                try {
                    Log.e(TAG,"Volley requester "+requestType);
                    Log.e(TAG,"Volley JSON responce" + response);
                    if (requestType.equals("get_file_list")) {
                        FirmwareVersionListModel model = new Gson().fromJson(response, FirmwareVersionListModel.class);
                        checkApiVersionFromJson(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                Log.d(TAG, "Volley JSON postThat didn't work!");
            }
        };
    }

    private void checkApiVersionFromJson(FirmwareVersionListModel model) {
        // Only the first entry of the list is read. For a null model, an empty list, or a missing
        // or empty version, nothing is posted and no dialog is shown.
        if(model != null && model.getFirmwares() != null && model.getFirmwares().size() > 0){
            if(model.getFirmwares().get(0).getVersion() != null && model.getFirmwares().get(0).getVersion().length() > 0){
                // When compareVersion returns 1 for the server version against 1.12, sync is told
                // to stop and the update dialog opens. Any other result posts
                // StopSyncEvent(false).
                if(Utility.compareVersion(model.getFirmwares().get(0).getVersion(),"1.12") == 1){
                    EventBus.getDefault().post(new StopSyncEvent(true));
                    // A null negative button means the update dialog has only the Update button,
                    // and it is not cancelable.
                    showDialog(this, "New Update Available", "Check out the new update for Nuband Pro, Available now on Google Play.",
                            "Update", null, this, AppConstants.DialogIdentifier.UPDATE_APP,false);
                }else {
                    EventBus.getDefault().post(new StopSyncEvent(false));
                }
            }
        }
    }

    /**
     * The builder and dialog are made on the first call only, so later calls show that first
     * dialog again and ignore their own title, message, buttons and id. The context must be an
     * Activity, because it is cast to check isFinishing.
     */
    private void showDialog(Context context, String title, String msg, String positiveButton, String negativeButton, final DialogButtonClickListener buttonClickListener,final int dialogId,boolean isCancelable) {
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.setCancelable(isCancelable);
            alertDialogBuilder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // With no listener the button only dismisses. With a listener, the dialog id
                    // is passed back, and the listener decides what happens next.
                    if(buttonClickListener == null){
                        dialog.dismiss();
                    }else {
                        buttonClickListener.onPositiveButtonClicked(dialogId);
                    }
                }
            });
            if (negativeButton != null) {
                alertDialogBuilder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(buttonClickListener == null){
                            dialog.dismiss();
                        }else {
                            buttonClickListener.onNegativeButtonClicked(dialogId);
                        }
                    }
                });
            }
            alertDialog = alertDialogBuilder.create();
        }
        // A dialog is not shown on an activity that is finishing, because its window is going
        // away. The isShowing check keeps a second call from showing it twice.
        if (!((Activity) context).isFinishing()) {
            if ((alertDialog != null) && !alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The log file is deleted before the base class runs its own teardown.
        Utility.deleteLogFile();
        super.onDestroy();
    }
}
