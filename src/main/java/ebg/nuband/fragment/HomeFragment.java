/*
 * Runs a wristband dashboard with four panels (steps, heart rate, sleep and water) that loads each
 * day's figures from the local database and pulls fresh data from the band. A full sync usually
 * starts with a battery request. A good battery reply sends the activity request, and one-second
 * runnables on mHandler poll the fetched and record-found flags that getResultData sets, moving on
 * to segment data and then hiding the progress dialog. Hiding the dialog after activity data has
 * finished asks the band for its info, and that reply may check the server for newer firmware
 * before alarms, time and personal information are synced. The browsed date lives in the Calendar
 * c, with day, month and year copied from it, and selectedTab picks which loader and which band
 * request run. Bus events can start or stop a sync, and they arrive only between onStart and
 * onStop.
 */
package ebg.nuband.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.bluetooth.task.NewAgreementBackgroundThreadManager;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.Power;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;
import com.melsavia.android_melsavia_ble.model.WristBand;

import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.Activity.ShareActivity;
import ebg.nuband.Activity.firmware.FirmwareActivity;
import ebg.nuband.Adapter.HeartRateListAdapter;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.DividerItemDecoration;
import ebg.nuband.CustomClass.HeartLineDataSet;
import ebg.nuband.CustomClass.MyMarkerView;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.CustomClass.SleepBarDataSet;
import ebg.nuband.CustomClass.StepsBarDataSet;
import ebg.nuband.CustomClass.WaveHelper;
import ebg.nuband.CustomClass.WaveView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.EventBusModel.DeviceConnectedEvent;
import ebg.nuband.EventBusModel.DeviceDisconnectedEvent;
import ebg.nuband.EventBusModel.DeviceReconnectionEvent;
import ebg.nuband.EventBusModel.GetStepsEvent;
import ebg.nuband.EventBusModel.StopSyncEvent;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.BluetoothDialogConnectivityListener;
import ebg.nuband.Listener.DataRefreshListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Model.DeviceSettingsModel;
import ebg.nuband.Model.FirmwareVersionListModel;
import ebg.nuband.Model.HeartRateListModel;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.Model.StepsChartObject;
import ebg.nuband.Model.WaterDetailModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.Volley.ApiResponse;
import ebg.nuband.Volley.HttpService;
import ebg.nuband.Volley.IResult;
import ebg.nuband.Volley.VolleyService;
import ebg.nuband.ble.MainDataCallback;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends Fragment implements DialogButtonClickListener,
        BluetoothDialogConnectivityListener, BandDataListener, ScanningDeviceListener,
        View.OnClickListener, TextWatcher, DataRefreshListener, ApiResponse
{
    /**
     * These constants are reused as tab identifiers. selectedTab holds RANGE_DAILY for steps,
     * RANGE_WEEKLY for heart rate, RANGE_MONTHLY for sleep and RANGE_YEARLY for water. curRange
     * uses the same four values to mean the day, week, month and year views of the steps progress
     * chart, so the meaning of a RANGE value depends on which field holds it.
     */
    final private static int RANGE_DAILY = 1;
    final private static int RANGE_WEEKLY = 2;
    final private static int RANGE_MONTHLY = 3;
    final private static int RANGE_YEARLY = 4;
    /**
     * Static, so every instance shares it. onResume sets it true and onPause sets it false, and
     * getResultData reads it while handling band replies.
     */
    public static boolean isActivityVisible;
    /**
     * onPause sets this. onResume resyncs from the band only when this flag and
     * AppConfig.Activity_Refresh are both true, and it clears the flag first so the next resume
     * needs another pause.
     */
    public boolean isFragmentBackground = false;
    ArrayList<HeartRateListModel> heart_rate_list = new ArrayList<>();
    /**
     * Reused by displayStepsChart, which clears it and refills it on every draw.
     */
    ArrayList<Entry> chartEntries = new ArrayList<>();
    /**
     * Starts at RANGE_DAILY because setupTab selects the steps tab first; onTabSelected overwrites
     * it on every tab change.
     */
    int selectedTab = 1;
    /**
     * Wave fill ratio for the steps goal, from 0 to 0.9, recomputed by setProgressGoal.
     */
    float waveLevel = 0;
    DataBaseHelper helper;
    TextView tv_steps, tv_time, tv_distance, tv_calories, tv_date;
    TextView tv_total_sleep, tv_fall_asleep, tv_wake_up, tv_deep_sleep, tv_light_sleep;

    TextView tv_goal, tv_goal_archived, tv_goal_remain;
    LineChart chartSteps, chartSleep, chartHeartRate;
    BarChart barChartSteps, barChartSleep;
    /**
     * Display text of c, shown in tv_date and sent to the share screen as share_date.
     */
    String formattedDate;
    ImageView img_previous, img_next, img_refresh, img_share;
    LinearLayout ll_sports, ll_heart_rate, ll_sleep, ll_water, ll_sports_bottom,
            ll_heart_rate_bottom, ll_sleep_bottom, ll_water_bottom;
    RecyclerView rvHeartRate;
    HeartRateListAdapter adapter;
    /**
     * Numeric parts of c. Every database loader takes these, so each date change must update them
     * together with c.
     */
    int day, month, year;
    WaveView waveGoalProgress, waveWaterGoal;
    /**
     * mWaveHelper animates the steps wave, mWaveHelperWater the water panel wave and
     * mWaveHelperTabWater the small wave inside the water tab. onResume and onPause start and
     * cancel the first two.
     */
    WaveHelper mWaveHelper, mWaveHelperWater, mWaveHelperTabWater;
    TextView tv_low_hr, tv_high_hr, tv_avg_hr;
    TextView tv_progress_day, tv_progress_week, tv_progress_month, tv_progress_year;
    LinearLayout loCal;
    RippleView rpvSave, rpvCancel;
    TextView tv_wave_goal, tv_wave_steps, tv_wave_steps_tag, tvSave;
    EditText etWater;
    TextInputLayout inWaterData;
    boolean isaddDateLog = true;
    /**
     * One-shot switches for the three band-backed tabs. syncDataFromBand shows the progress dialog
     * for a tab only while its switch is true and then clears it, so later syncs of that tab run
     * without a dialog until onViewCreated arms the switch again.
     */
    boolean isshowProgressActivity = false;
    boolean isshowProgressHeartRate = false;
    boolean isShowSleepData = false;
    /**
     * True only for the battery reply that finds IS_FIRMWARE_CHECKED unset or true. It sends the
     * device-info reply into the server firmware check, and every exit of that check continues the
     * sync with callActivityDataSync only while it is true.
     */
    boolean isFirstTime = false;
    boolean AllDataSync = false;
    /**
     * Range of the steps progress chart. It is kept apart from selectedTab, so leaving the steps
     * tab and coming back keeps the chosen day, week, month or year view.
     */
    int curRange = RANGE_DAILY;
    private TabLayout tabLayout;
    /**
     * Whether the water input field is open. The Save ripple either opens the field or, when it is
     * open, validates and stores the value.
     */
    boolean isAddOpen = false;
    int progressInterval = 5000, LongprogressInterval = 90000, ChangeMessageInterval = 3000;
    View view;
    /**
     * Filled by checkFirmwareFromJson and passed to FirmwareActivity when the upgrade dialog is
     * accepted.
     */
    String latestVersion, latestURL;
    private Context mContext;
    private String mDailySteps;
    /**
     * Band access object from MainDataCallback.getInstance. It sends every band request, and
     * replies come back through getResultData.
     */
    private MainDataCallback myCallback;
    private FileHelper mFileHelper;
    /**
     * The sync dialog that showHideProgressDialog shows and hides. It is replaced with a new
     * dialog each time one is shown.
     */
    private ProgressDialog mProgressDialog;
    /**
     * getResultData sets these when a stream's end record arrives. The polling runnables read them
     * to move on, and showHideProgressDialog reads the activity flag to decide whether to ask for
     * band info.
     */
    private boolean mIsActivityDataFetched, mIsSegmentDataFetched, mIsHeartRateDataFetched;
    /**
     * getResultData sets these when an ordinary record of a stream arrives. If a stream has
     * records but no end record, its runnable keeps polling and mCloseProgressDialogRunnable
     * extends the dialog timeout.
     */
    private boolean mIsAtleastOneActivityRecordFound, mIsAtleastOneSegmentRecordFound, mIsAtleastOneHeartRateRecordFound;
    /**
     * mHandler carries the polling runnables and the dialog timeout. It is created in init on the
     * main thread, so everything it runs can touch views.
     */
    private Handler mHandler, mBluetoothHandler, mBluetoothNewHandler;
    /**
     * mCloseProgressDialogRunnable first fires after this interval. While records are still coming
     * in, it re-arms itself after half of it, 45000 ms.
     */
    private static int TIMEOUT_INTERVAL = 90000;//Sync display timeout time interval in milliseconds
    /**
     * After a StopSyncEvent sets mIsStopSync to true, showHideProgressDialog ignores every call,
     * and the power request in onViewCreated and the resume sync are skipped.
     */
    private boolean mIsAllDataFetched, mIsStopSync = false;
    private boolean mIsActivityDataCalled, mIsBluetoothCalled, mIsDataReceived = false;
    private boolean mAreStepsFetchedThroughEvent = false;
    /**
     * Set from the battery reply. While it is true, getSteps, callActivityDataSync, the resume
     * sync and the band-info request in showHideProgressDialog send nothing to the band.
     */
    private boolean mIsBatteryLow = false;
    VolleyService mVolleyService;
    IResult mResultCallback = null;
    /**
     * Log tag for every message from this class.
     */
    private String TAG = "" + HomeFragment.class.getSimpleName();

    /**
     * No arguments are set. All state comes from preferences, the database and the band once the
     * fragment is attached.
     */
    public static HomeFragment newInstance()
    {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Delivered on the main thread, so getSteps can create a main-thread Handler and touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStepsEvent(GetStepsEvent event)
    {
        Log.e(TAG, "onGetStepsEvent");
        getSteps();
    }

    /**
     * Acts only while the band is marked as connected and as reconnecting in preferences. After a
     * 5 s wait it empties the band command queue and, unless the battery is low, requests activity
     * data, shows the sync dialog and starts the activity polling chain.
     * mAreStepsFetchedThroughEvent records that this sync came from the event.
     */
    private void getSteps()
    {
        if (AppConfig.preferenceGetBoolean("connection_status", false))
        {
            if (AppConfig.preferenceGetBoolean("is_reconnecting", false))
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mAreStepsFetchedThroughEvent = true;
                        // Drops queued band commands, so the activity request that follows is not
                        // sent behind earlier ones.
                        NewAgreementBackgroundThreadManager.getInstance().clearQueue();
                        Log.e(TAG, "get steps");
                        if (!mIsBatteryLow)
                        {
                            myCallback.getBandActivityData(mContext, HomeFragment.this, false);
                            showHideProgressDialog(true);
                            // The first poll runs 1 s after the request and then once a second;
                            // see mRunnableActivity.
                            mHandler.postDelayed(mRunnableActivity, 1000);
                        }
                        Log.e(TAG, "rc ended");
                        // Posted whether or not the battery check let the request go out.
                        EventBus.getDefault().post(new DeviceReconnectionEvent(false));
                    }
                }, 5000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopSyncEvent(StopSyncEvent event)
    {
        Log.e(TAG, "onStopSyncEvent");
        Log.e("onStopSyncEvent", "showHideProgressDialog(false)");
        // The dialog is hidden before the flag is stored. Once mIsStopSync is true,
        // showHideProgressDialog returns at once and could no longer dismiss the dialog.
        showHideProgressDialog(false);
        mIsStopSync = event.isStopSync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectedEvent(DeviceConnectedEvent event)
    {
        // Only logged; connection changes have no effect on this screen.
        Log.d(TAG, "onDeviceConnectedEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceDisconnectedEvent(DeviceDisconnectedEvent event)
    {
    }


    /**
     * Both onAttach overloads store the host as mContext. Later code casts it to BaseActivity and
     * AppCompatActivity, so the host must be usable as both.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Log.e(TAG, "onAttach() called with: activity = [" + activity + "]");
        mContext = activity;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Runs before onCreate, which passes mContext to VolleyService, MainDataCallback and
        // DataBaseHelper.
        mContext = context;
        Log.e(TAG, "onAttach() called with: mContext = [" + context + "]");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.e(TAG, "onStart() called");
        // Paired with the unregister in onStop. A second register without an unregister in between
        // would make the bus library throw, so the two calls must stay in these lifecycle methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        // Must run before the VolleyService is built, because the service is given mResultCallback
        // as it stands at construction and a null callback would be passed otherwise.
        initVolleyResultCall();
        mVolleyService = new VolleyService(mResultCallback, mContext);
        myCallback = MainDataCallback.getInstance(mContext);
        helper = DataBaseHelper.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only inflates. Views are bound in init from onViewCreated, after this view is stored.
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // init has to run first, because it binds every view field and creates mHandler and
        // mProgressDialog, which the sync code below uses.
        init();
        setListener();

        AppConfig.preferencePutBoolean("IS_FROM", true);

        // call_method is a one-shot preference and is cleared at once. On the steps tab it starts
        // the full sync chain with a battery request; on the heart rate tab it asks only for heart
        // rate data. Without it, only the activity request is sent, with no dialog and no polling.
        if (AppConfig.preferenceGetBoolean("call_method", false))
        {
            AppConfig.preferencePutBoolean("call_method", false);

            if (selectedTab == RANGE_DAILY)
            {

                if (AppConfig.preferenceGetBoolean("connection_status", false))
                {
                    // A non-cancelable initializing dialog that the CountDownTimer below dismisses
                    // after 3 s.
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", getString(R.string.initializing), false, false);


                    new CountDownTimer(3000, 1000)
                    {
                        @Override
                        public void onTick(long millisUntilFinished)
                        {

                        }

                        @Override
                        public void onFinish()
                        {
                            if (progressDialog != null && progressDialog.isShowing())
                            {
                                // If the host activity is already destroyed, dismissing is
                                // skipped.
                                if (mContext != null && ((BaseActivity) mContext).isDestroyed())
                                    return;
                                progressDialog.dismiss();
                            }
                        }
                    }.start();
                }
                // The background thread waits the same 3 s and then switches to the UI thread to
                // request the battery level. The battery reply in getResultData decides whether
                // the activity sync starts.
                new Thread()
                {
                    public void run()
                    {
                        try
                        {
                            sleep(3000);
                            ((AppCompatActivity) mContext).runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Checked after the wait, so a disconnect or a stop-sync
                                    // during the 3 s cancels the request.
                                    if (myCallback.isDeviceConnected() && !mIsStopSync)
                                    {
                                        showHideProgressDialog(true);
                                        myCallback.getPowerDetails(mContext, HomeFragment.this);
                                    }
                                }
                            });
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }.start();

            } else if (selectedTab == RANGE_WEEKLY)
            {
                // The heart rate tab is identified by RANGE_WEEKLY. The last argument here is
                // true, while the syncs elsewhere pass false.
                myCallback.getBandHeartrateData(mContext, this, true);
            }

            // Arms the one-shot dialogs for the heart rate and sleep tabs but not for steps, whose
            // dialog this path already shows through the battery request.
            isshowProgressActivity = false;
            isshowProgressHeartRate = true;
            isShowSleepData = true;

            AppConfig.preferencePutBoolean("IS_TRY_TO_RECONNECT", true);

        } else
        {
            Log.e(TAG, "onResume -> getBandActivityData");
            // No dialog and no polling runnable here, so the reply is only stored and drawn by
            // getResultData.
            myCallback.getBandActivityData(mContext, this, false);
        }

        // open_app is another one-shot preference that arms the same dialogs for the heart rate
        // and sleep tabs.
        if (AppConfig.preferenceGetBoolean("open_app", false))
        {
            AppConfig.preferencePutBoolean("open_app", false);

            isshowProgressActivity = false;
            isshowProgressHeartRate = true;
            isShowSleepData = true;

        }
    }

    //region Init
    private void init()
    {

        // Binds the view fields. Every method below reads them, so init must stay the first call
        // in onViewCreated.
        tv_steps = (TextView) view.findViewById(R.id.tv_steps);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_calories = (TextView) view.findViewById(R.id.tv_calories);
        tv_total_sleep = (TextView) view.findViewById(R.id.tv_total_sleep);
        tv_fall_asleep = (TextView) view.findViewById(R.id.tv_fall_asleep);
        tv_wake_up = (TextView) view.findViewById(R.id.tv_wake_up);
        tv_deep_sleep = (TextView) view.findViewById(R.id.tv_deep_sleep);
        tv_light_sleep = (TextView) view.findViewById(R.id.tv_light_sleep);

        tv_date = (TextView) view.findViewById(R.id.tv_date);
        img_previous = (ImageView) view.findViewById(R.id.img_previous);
        img_next = (ImageView) view.findViewById(R.id.img_next);
        img_refresh = (ImageView) view.findViewById(R.id.img_refresh);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        ll_sports = (LinearLayout) view.findViewById(R.id.ll_sports);
        ll_heart_rate = (LinearLayout) view.findViewById(R.id.ll_heart_rate);
        ll_sleep = (LinearLayout) view.findViewById(R.id.ll_sleep);
        ll_water = (LinearLayout) view.findViewById(R.id.ll_water);
        ll_sports_bottom = (LinearLayout) view.findViewById(R.id.ll_sports_bottom);
        ll_heart_rate_bottom = (LinearLayout) view.findViewById(R.id.ll_heart_rate_bottom);
        ll_sleep_bottom = (LinearLayout) view.findViewById(R.id.ll_sleep_bottom);
        ll_water_bottom = (LinearLayout) view.findViewById(R.id.ll_water_bottom);

        rvHeartRate = (RecyclerView) view.findViewById(R.id.rvHeartRate);
        // The list keeps a fixed size and a vertical layout manager. Its adapter is replaced on
        // each heart rate load.
        rvHeartRate.setHasFixedSize(true);
        rvHeartRate.addItemDecoration(new DividerItemDecoration(mContext, null));
        rvHeartRate.setLayoutManager(new LinearLayoutManager(mContext));
        tv_low_hr = (TextView) view.findViewById(R.id.tv_low_hr);
        tv_high_hr = (TextView) view.findViewById(R.id.tv_high_hr);
        tv_avg_hr = (TextView) view.findViewById(R.id.tv_avg_hr);

        tv_progress_day = (TextView) view.findViewById(R.id.tv_progress_day);
        tv_progress_week = (TextView) view.findViewById(R.id.tv_progress_week);
        tv_progress_month = (TextView) view.findViewById(R.id.tv_progress_month);
        tv_progress_year = (TextView) view.findViewById(R.id.tv_progress_year);
        loCal = (LinearLayout) view.findViewById(R.id.loCal);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // setupTab needs tabLayout and mContext. It builds the tabs and the listener that switches
        // panels.
        setupTab();

        // The steps panel stays visible and the heart rate and sleep panels start hidden, matching
        // the steps tab that setupTab selects.
        ll_heart_rate.setVisibility(View.GONE);
        ll_sleep.setVisibility(View.GONE);
        ll_heart_rate_bottom.setVisibility(View.GONE);
        ll_sleep_bottom.setVisibility(View.GONE);

        rpvSave = (RippleView) view.findViewById(R.id.rpvSave);
        tvSave = (TextView) view.findViewById(R.id.tvSave);
        rpvCancel = (RippleView) view.findViewById(R.id.rpvCancel);
        etWater = (EditText) view.findViewById(R.id.etWater);
        inWaterData = (TextInputLayout) view.findViewById(R.id.inputWaterData);
        // Appends the unit to the hint from the layout. validate reuses this hint in its
        // empty-input error.
        inWaterData.setHint(inWaterData.getHint() + " (In Litre)");
        // The fragment is its own TextWatcher. afterTextChanged turns the error off once text is
        // entered.
        etWater.addTextChangedListener(this);
        tv_goal = (TextView) view.findViewById(R.id.tv_goal);
        tv_goal_archived = (TextView) view.findViewById(R.id.tv_goal_archived);
        tv_goal_remain = (TextView) view.findViewById(R.id.tv_goal_remain);
        waveWaterGoal = (WaveView) view.findViewById(R.id.waveGoalWater);
        waveWaterGoal.setShapeType(WaveView.ShapeType.SQUARE);
        waveWaterGoal.setWaveColor(getResources().getColor(R.color.colorLight), getResources().getColor(R.color.colorPrimary));
        // The water wave starts empty. setWaveGoalWater sets the real level when the water tab
        // loads.
        waveWaterGoal.setWaterLevelRatio(.0f);

        chartSteps = (LineChart) view.findViewById(R.id.chartSteps);
        barChartSteps = (BarChart) view.findViewById(R.id.barchartSteps);
        chartSleep = (LineChart) view.findViewById(R.id.chartSleep);
        barChartSleep = (BarChart) view.findViewById(R.id.barChartSleep);
        chartHeartRate = (LineChart) view.findViewById(R.id.chartHeartRate);
        tv_wave_goal = (TextView) view.findViewById(R.id.tv_wave_goal);
        tv_wave_steps = (TextView) view.findViewById(R.id.tv_wave_steps);
        tv_wave_steps_tag = (TextView) view.findViewById(R.id.tv_wave_steps_tag);
        waveGoalProgress = (WaveView) view.findViewById(R.id.waveGoalProgress);

        waveGoalProgress.setWaveColor(getResources().getColor(R.color.waveColorLight), getResources().getColor(R.color.waveColorDark));
        waveGoalProgress.setWaterLevelRatio(.0f);

        // Order matters here: c, day, month and year must exist before GetActivityDataFromDB and
        // setProgressGoal read them. The activity loader also fills tv_steps, which
        // setProgressGoal parses.
        getCurrentDate();
        GetActivityDataFromDB(day, month, year);
        adapter = new HeartRateListAdapter(mContext, heart_rate_list);
        rvHeartRate.setAdapter(adapter);
        setProgressGoal();
        Utility.setLineChartProperties(mContext, chartSteps);
        Utility.setLineChartProperties(mContext, chartHeartRate);
        Utility.setBarChartProperties(mContext, barChartSteps, 2);
        // Draws the steps chart for the day range and sets curRange to RANGE_DAILY.
        SetSelectedProgressTab(RANGE_DAILY);
        // A shared dialog held in AppConfig. This class shows its own mProgressDialog through
        // showHideProgressDialog and touches the shared one only through
        // Utility.dismissProgressDialog in the broadcast receiver.
        AppConfig.progressDialog = new ProgressDialog(mContext);
        AppConfig.progressDialog.setCancelable(false);
        AppConfig.progressDialog.setMessage("Syncing... It may take a while");
        // Created but not shown, so the non-null check in showHideProgressDialog passes on first
        // use. That method then replaces it with the dialog it shows.
        mProgressDialog = new ProgressDialog(mContext);
        // Created on the main thread in onViewCreated. Every polling runnable and the dialog
        // timeout run on it, so they can touch views directly.
        mHandler = new Handler();
        mBluetoothHandler = new Handler();
        mFileHelper = FileHelper.getInstance(mContext);
    }

    /**
     * Builds custom tab views. Each gif tab holds an animated image as child 0 and a still image
     * as child 1, and the water tab holds a WaveView animated by mWaveHelperTabWater. When the
     * Model preference is 7 there are four tabs with heart rate second; otherwise there are three
     * and no heart rate tab. The listener tells tabs apart by comparing the tab's custom view with
     * these final locals, so the mapping holds whichever layout is built.
     */
    private void setupTab()
    {
        final RelativeLayout tabSteps = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_tab_new, null);
        GifImageView gifImageView1 = (GifImageView) tabSteps.getChildAt(0);
        gifImageView1.setImageResource(R.drawable.gif_steps);
        // Only the animated steps image gets a 9 px bottom padding; the still image has none.
        gifImageView1.setPadding(0, 0, 0, 9);

        GifImageView gifImageView6 = (GifImageView) tabSteps.getChildAt(1);
        gifImageView6.setImageResource(R.drawable.gif_steps_still);
        gifImageView6.setPadding(0, 0, 0, 0);

        final RelativeLayout tabHeartRate = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_tab_new, null);
        GifImageView gifImageView3 = (GifImageView) tabHeartRate.getChildAt(0);
        gifImageView3.setImageResource(R.drawable.gif_heart);
        GifImageView gifImageView4 = (GifImageView) tabHeartRate.getChildAt(1);
        gifImageView4.setImageResource(R.drawable.gif_heart_still);

        final RelativeLayout tabSleep = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_tab_new, null);
        GifImageView gifImageView5 = (GifImageView) tabSleep.getChildAt(0);
        gifImageView5.setImageResource(R.drawable.gif_sleep);
        GifImageView gifImageView2 = (GifImageView) tabSleep.getChildAt(1);
        gifImageView2.setImageResource(R.drawable.gif_sleep_still);

        final RelativeLayout tabWater = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_tab_water, null);
        WaveView waveWater = (WaveView) tabWater.getChildAt(0);
        waveWater.setWaveColor(getResources().getColor(R.color.colorLight), getResources().getColor(R.color.colorPrimary));
        mWaveHelperTabWater = new WaveHelper(waveWater);
        waveWater.setWaterLevelRatio(.6f);
        // The water tab wave runs from the start. SelectedTabWater with status 0 stops it again
        // below, because steps is the selected tab.
        mWaveHelperTabWater.start();

        // The tab count and order depend on this preference, and the onTabSelected branches repeat
        // the same check to dim the right tabs.
        if (AppConfig.preferenceGetInteger("Model", 0) == 7)
        {
            tabLayout.addTab(tabLayout.newTab(), true);
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(0).setCustomView(tabSteps);
            tabLayout.getTabAt(1).setCustomView(tabHeartRate);
            tabLayout.getTabAt(2).setCustomView(tabSleep);
            tabLayout.getTabAt(3).setCustomView(tabWater);

            SelectedTabGIF(0, tabSteps, 1);
            SelectedTabGIF(1, tabHeartRate, 0);
            SelectedTabGIF(2, tabSleep, 0);
            SelectedTabWater(3, tabWater, 0);
        }
        else
        {
            tabLayout.addTab(tabLayout.newTab(), true);
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(0).setCustomView(tabSteps);
            tabLayout.getTabAt(1).setCustomView(tabSleep);
            tabLayout.getTabAt(2).setCustomView(tabWater);

            SelectedTabGIF(0, tabSteps, 1);
            SelectedTabGIF(1, tabSleep, 0);
            SelectedTabWater(2, tabWater, 0);
        }

        // Each branch lights its own tab, dims the others, sets selectedTab, shows one panel pair
        // and loads from the database before asking the band for fresh data. The water branch only
        // loads, because there is no band data for it.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Hides any keyboard the water field may have opened before switching panels.
                Utility.hideKeyboard(mContext, etWater);
                if (tab.getCustomView() == tabSteps)
                {
                    SelectedTabGIF(0, tabSteps, 1);
                    if (AppConfig.preferenceGetInteger("Model", 0) == 7)
                    {
                        SelectedTabGIF(1, tabHeartRate, 0);
                        SelectedTabGIF(2, tabSleep, 0);
                        SelectedTabWater(3, tabWater, 0);
                    }
                    else
                    {
                        SelectedTabGIF(1, tabSleep, 0);
                        SelectedTabWater(2, tabWater, 0);
                    }

                    selectedTab = RANGE_DAILY;
                    ll_sports.setVisibility(View.VISIBLE);
                    ll_heart_rate.setVisibility(View.GONE);
                    ll_sleep.setVisibility(View.GONE);
                    ll_water.setVisibility(View.GONE);
                    ll_sports_bottom.setVisibility(View.VISIBLE);
                    ll_heart_rate_bottom.setVisibility(View.GONE);
                    ll_sleep_bottom.setVisibility(View.GONE);
                    ll_water_bottom.setVisibility(View.GONE);

                    // Shows the stored data at once. syncDataFromBand then requests fresh data if
                    // the band is connected, and getResultData redraws when it arrives.
                    getDataFromDB();
                    syncDataFromBand();
                }
                else if (tab.getCustomView() == tabHeartRate)
                {
                    SelectedTabGIF(0, tabSteps, 0);
                    SelectedTabGIF(1, tabHeartRate, 1);
                    SelectedTabGIF(2, tabSleep, 0);
                    SelectedTabWater(3, tabWater, 0);

                    selectedTab = RANGE_WEEKLY;
                    ll_sports.setVisibility(View.GONE);
                    ll_heart_rate.setVisibility(View.VISIBLE);
                    ll_sleep.setVisibility(View.GONE);
                    ll_water.setVisibility(View.GONE);
                    ll_sports_bottom.setVisibility(View.GONE);
                    ll_heart_rate_bottom.setVisibility(View.VISIBLE);
                    ll_sleep_bottom.setVisibility(View.GONE);
                    ll_water_bottom.setVisibility(View.GONE);

                    // The heart rate branch calls its loader directly; getDataFromDB would do the
                    // same for RANGE_WEEKLY.
                    GetHeartRateDataFromDB(day, month, year);
                    syncDataFromBand();
                }
                else if (tab.getCustomView() == tabSleep)
                {
                    SelectedTabGIF(0, tabSteps, 0);
                    if (AppConfig.preferenceGetInteger("Model", 0) == 7)
                    {
                        SelectedTabGIF(1, tabHeartRate, 0);
                        SelectedTabGIF(2, tabSleep, 1);
                        SelectedTabWater(3, tabWater, 0);
                    }
                    else
                    {
                        SelectedTabGIF(1, tabSleep, 1);
                        SelectedTabWater(2, tabWater, 0);
                    }

                    selectedTab = RANGE_MONTHLY;
                    ll_sports.setVisibility(View.GONE);
                    ll_heart_rate.setVisibility(View.GONE);
                    ll_sleep.setVisibility(View.VISIBLE);
                    ll_water.setVisibility(View.GONE);
                    ll_sports_bottom.setVisibility(View.GONE);
                    ll_heart_rate_bottom.setVisibility(View.GONE);
                    ll_sleep_bottom.setVisibility(View.VISIBLE);
                    ll_water_bottom.setVisibility(View.GONE);
                    getDataFromDB();
                    syncDataFromBand();
                }
                else if (tab.getCustomView() == tabWater)
                {
                    SelectedTabGIF(0, tabSteps, 0);
                    if (AppConfig.preferenceGetInteger("Model", 0) == 7)
                    {
                        SelectedTabGIF(1, tabHeartRate, 0);
                        SelectedTabGIF(2, tabSleep, 0);
                        SelectedTabWater(3, tabWater, 1);
                    }
                    else
                    {
                        SelectedTabGIF(1, tabSleep, 0);
                        SelectedTabWater(2, tabWater, 1);
                    }
                    selectedTab = RANGE_YEARLY;
                    ll_sports.setVisibility(View.GONE);
                    ll_heart_rate.setVisibility(View.GONE);
                    ll_sleep.setVisibility(View.GONE);
                    ll_water.setVisibility(View.VISIBLE);
                    ll_sports_bottom.setVisibility(View.GONE);
                    ll_heart_rate_bottom.setVisibility(View.GONE);
                    ll_sleep_bottom.setVisibility(View.GONE);
                    ll_water_bottom.setVisibility(View.VISIBLE);
                    // No syncDataFromBand call, since water values are only entered by hand.
                    getDataFromDB();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    //endregion

    //region onResume OnPause(WaveView)
    public void SelectedTabGIF(int tabNo, RelativeLayout rl_tab, int Status)
    {
        if (Status == 0)
        {
            rl_tab.getChildAt(0).setVisibility(View.GONE);
            rl_tab.getChildAt(1).setVisibility(View.VISIBLE);
        }
        else if (Status == 1)
        {
            rl_tab.getChildAt(0).setVisibility(View.VISIBLE);
            rl_tab.getChildAt(1).setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 stops the water tab's wave and status 1 starts it again. The helper is null-checked
     * because it is created only in setupTab.
     */
    public void SelectedTabWater(int tabNo, RelativeLayout rl_tab, int Status)
    {
        if (Status == 0)
        {
            if (mWaveHelperTabWater != null)
                mWaveHelperTabWater.cancel();
        }
        else if (Status == 1)
        {
            if (mWaveHelperTabWater != null)
                mWaveHelperTabWater.start();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume() called");
        // Resyncs only after a real pause, when Activity_Refresh allows it, the band is connected,
        // no stop-sync was received and the battery is not low.
        if (isFragmentBackground && AppConfig.Activity_Refresh)
        {
            isFragmentBackground = false;
            Log.e(TAG, "onResume get activity data from BAND");
            if (AppConfig.preferenceGetBoolean("connection_status", false) && !mIsStopSync && !mIsBatteryLow)
            {
                Log.e("onResume", "showHideProgressDialog(true)");
                showHideProgressDialog(true);
                syncDataFromBand();
            }
        }

        // Restarts the wave of the visible panel, which onPause cancelled.
        if (selectedTab == RANGE_DAILY)
        {
            if (mWaveHelper != null)
                mWaveHelper.start();
        }
        else if (selectedTab == RANGE_YEARLY)
        {
            if (mWaveHelperWater != null)
                mWaveHelperWater.start();
        }
        // Sleep panel: the line chart is redrawn and told its data changed.
        if (selectedTab == RANGE_MONTHLY)
        {
            chartSleep.invalidate();
            chartSleep.notifyDataSetChanged();
        }

        if (selectedTab == RANGE_WEEKLY)
        {
            // Heart rate panel: readings are reloaded from the database and the list and chart are
            // redrawn.
            GetHeartRateDataFromDB(day, month, year);
        }
        // Read by getResultData while band replies are handled.
        isActivityVisible = true;

        Utility.hideSoftKeyboard((AppCompatActivity) mContext);
    }

    @Override
    public void onDestroyView()
    {
        // Hides the sync dialog as the view goes away. showHideProgressDialog returns early if the
        // fragment is no longer added.
        super.onDestroyView();
        Log.e("onDestroyView", "showHideProgressDialog(false)");
        showHideProgressDialog(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancels the steps wave if its helper exists; only when it does not is the water wave
        // cancelled.
        if (mWaveHelper != null)
            mWaveHelper.cancel();
        else if (mWaveHelperWater != null)
            mWaveHelperWater.cancel();

        isActivityVisible = false;

        // Marks the fragment as backgrounded and allows a refresh. onResume checks both before
        // resyncing.
        isFragmentBackground = true;
        AppConfig.Activity_Refresh = true;

    }
    //endregion

    //region Initilize methods and on click methods
    private void setListener()
    {
        // Every clickable control goes to onClick, which switches on the view id.
        img_share.setOnClickListener(this);
        img_refresh.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        img_next.setOnClickListener(this);
        tv_progress_day.setOnClickListener(this);
        tv_progress_week.setOnClickListener(this);
        tv_progress_month.setOnClickListener(this);
        tv_progress_year.setOnClickListener(this);
        loCal.setOnClickListener(this);
        // A long press on loCal returns true, so it counts as handled and nothing else runs.
        loCal.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view)
    {

        if (view.getId() == R.id.img_refresh)
        {
            // Refresh does nothing unless MainDataCallback reports the band as connected.
            if (myCallback.isDeviceConnected())
            {
                // Refreshes the GATT cache when a GATT is available. The sync below runs either
                // way.
                if (getBluetoothGatt() != null)
                {
                    Log.e(TAG, "onClick: getBluetoothGatt");
                    if (myCallback.refreshDeviceCache(getBluetoothGatt()))
                        Log.e(TAG, "refreshDeviceCache -> success");
                }
                isshowProgressActivity = false;
                // Clears the fetch flags and delay counters, so the polling runnables start a
                // fresh wait for this sync.
                resetAllFlags();
                // isshowProgressActivity was cleared just above, so syncDataFromBand adds no
                // second dialog for steps; this one is shown directly.
                Log.e("onClick resync", "showHideProgressDialog(true)");
                showHideProgressDialog(true);
                syncDataFromBand();
            }
        }
        else if (view.getId() == R.id.img_previous)
        {
            // Moves c one day back and reloads the visible tab for that day.
            getPreviousDate();
            getDataFromDB();
        }
        else if (view.getId() == R.id.img_next)
        {

            // The next arrow is hidden and disabled when c is today, so this never moves past
            // today.
            getNextDate();
            getDataFromDB();
        }
        else if (view.getId() == R.id.tv_progress_day)
        {
            // Changes only the steps progress range. The selected tab stays the same.
            SetSelectedProgressTab(RANGE_DAILY);
        }
        else if (view.getId() == R.id.tv_progress_week)
        {
            SetSelectedProgressTab(RANGE_WEEKLY);
        }
        else if (view.getId() == R.id.tv_progress_month)
        {
            SetSelectedProgressTab(RANGE_MONTHLY);

        }
        else if (view.getId() == R.id.tv_progress_year)
        {
            SetSelectedProgressTab(RANGE_YEARLY);
        }
        else if (view.getId() == R.id.img_share)
        {
            Bundle bundle = new Bundle();
            // The bundle collects the visible tab's figures for ShareActivity, tagged by
            // is_share_for.
            bundle.putString("share_date", "" + formattedDate);

            if (selectedTab == RANGE_DAILY)
            {
                bundle.putString("is_share_for", "DASHBOARD_STEPS_CALORIES");
                bundle.putString("steps", "" + tv_steps.getText().toString());
                bundle.putString("calories", "" + tv_calories.getText().toString());
                // Step goal for the browsed date, turned into a string and parsed back below.
                String targetStep = "" + helper.getStepsGoalByDay(AppConstants.yyyyMMdd.format(c.getTime()));
                // Progress percent from the shown steps: 4500 steps with a goal of 6000 gives 4500
                // * 100 / 6000 = 75. Empty step text counts as 100.
                int sportSetpPre = !TextUtils.isEmpty(tv_steps.getText().toString().trim()) ? (int) (Integer.parseInt(tv_steps.getText().toString()) * 100 / Double.parseDouble(targetStep)) : 100;
                int mSteps = (int) Utility.round(sportSetpPre, 2);
                bundle.putInt("progress", mSteps);
                bundle.putString("Goal", targetStep);
            }
            else if (selectedTab == RANGE_WEEKLY)
            {
                bundle.putString("is_share_for", "DASHBOARD_HEART_RATE");

                // The heart rate summary is recomputed from the database for the browsed date.
                // This local list hides the field of the same name.
                ArrayList<HeartRateListModel> heart_rate_list = helper.getHeartRateData(day, month, year);
                if (heart_rate_list.size() > 0)
                {
                    // min and max start at the first reading and are updated in one pass. The
                    // average is cut down to an int, so 72.8 is shared as 72.
                    int min = heart_rate_list.get(0).getDetail_data();
                    int max = heart_rate_list.get(0).getDetail_data();
                    float sum = 0;

                    for (HeartRateListModel heartRateListModel : heart_rate_list)
                    {
                        if (heartRateListModel.getDetail_data() < min)
                            min = heartRateListModel.getDetail_data();

                        if (heartRateListModel.getDetail_data() > max)
                            max = heartRateListModel.getDetail_data();

                        sum = sum + heartRateListModel.getDetail_data();

                    }

                    float avg = sum / heart_rate_list.size();

                    bundle.putString("avgHeartRate", "" + (int) avg);
                    bundle.putString("highHeartRate", "" + max);
                    bundle.putString("lowHeartRate", "" + min);
                }
                else
                {
                    // With no readings all three values are sent as 0.
                    bundle.putString("avgHeartRate", "0");
                    bundle.putString("highHeartRate", "0");
                    bundle.putString("lowHeartRate", "0");
                }

            }
            else if (selectedTab == RANGE_MONTHLY)
            {
                bundle.putString("is_share_for", "DASHBOARD_SLEEP");

                // The sleep figures are copied from the labels as openSleepModule formatted them.
                bundle.putString("TotalSleep", "" + tv_total_sleep.getText().toString());
                bundle.putString("DeepSleep", "" + tv_deep_sleep.getText().toString());
                bundle.putString("LidhtSleep", "" + tv_light_sleep.getText().toString());
            }
            else if (selectedTab == RANGE_YEARLY)
            {
                bundle.putString("is_share_for", "DASHBOARD_WATER");

                bundle.putString("Water", "" + tv_goal_archived.getText().toString());
                String targetWater = "" + helper.getWaterGoalByDay(AppConstants.yyyyMMdd.format(c.getTime()));

                // Sums every entry logged for the browsed date, in millilitres.
                ArrayList<WaterDetailModel> waterDetail = helper.getWaterDetail(AppConstants.yyyyMMdd.format(c.getTime()));
                int Wateryet = 0;
                if (waterDetail.size() > 0)
                {
                    for (WaterDetailModel waterDetailModel : waterDetail)
                    {
                        Wateryet += waterDetailModel.getData();
                    }
                }

                // Percent of goal: 1500 ml logged against a 2000 ml goal gives 1500 * 100 / 2000 =
                // 75. The value put below is capped at 100 when the goal is passed.
                int sportSetpPre = (int) Utility.round((int) ((Wateryet * 100) / Double.parseDouble(targetWater)), 2);
                bundle.putInt("progress", sportSetpPre > 100 ? 100 : sportSetpPre);
                // The goal is shown in litres, so 2000 becomes 2 as formatted by AppConstants.nf.
                bundle.putString("Water_Goal", "" + AppConstants.nf.format(Double.parseDouble(targetWater) / 1000));
            }

            // These AppConfig flags are set before ShareActivity is started.
            AppConfig.isResumeFromProgressActivity = true;
            AppConfig.Activity_Refresh = false;
            Utility.redirectToActivity((BaseActivity) mContext, ShareActivity.class, false, false, bundle);
        }
        else if (view.getId() == R.id.loCal)
        {
        }
    }

    private void resetAllFlags()
    {
        // Returns every stream to not-fetched, no-record and zero wait. Each new request's
        // runnable then counts its 4000 or 7000 ms from scratch, and mCloseProgressDialogRunnable
        // sees no pending records.
        mIsActivityDataFetched = false;
        mIsSegmentDataFetched = false;
        mIsHeartRateDataFetched = false;
        mIsAtleastOneActivityRecordFound = false;
        mIsAtleastOneSegmentRecordFound = false;
        mIsAtleastOneHeartRateRecordFound = false;
        mActivityDelayCount = 0;
        mSegmentDelayCount = 0;
        mHeartRateDelayCount = 0;
        mIsAllDataFetched = false;
    }

    public void SetSelectedProgressTab(int range)
    {
        // Lights one of the four range labels, stores it in curRange and draws the matching chart:
        // the line chart for a day, the bar chart for a week, month or year. curRange must be set
        // before displayBarChart, which switches on it.
        switch (range)
        {
            case RANGE_DAILY:
                changeProgressTabTextviewStyle(1, tv_progress_day);
                changeProgressTabTextviewStyle(0, tv_progress_week);
                changeProgressTabTextviewStyle(0, tv_progress_month);
                changeProgressTabTextviewStyle(0, tv_progress_year);
                chartSteps.setVisibility(View.VISIBLE);
                barChartSteps.setVisibility(View.GONE);
                curRange = RANGE_DAILY;
                displayStepsChart();
                break;

            case RANGE_WEEKLY:
                changeProgressTabTextviewStyle(0, tv_progress_day);
                changeProgressTabTextviewStyle(1, tv_progress_week);
                changeProgressTabTextviewStyle(0, tv_progress_month);
                changeProgressTabTextviewStyle(0, tv_progress_year);
                curRange = RANGE_WEEKLY;
                chartSteps.setVisibility(View.GONE);
                barChartSteps.setVisibility(View.VISIBLE);
                displayBarChart();
                break;

            case RANGE_MONTHLY:
                changeProgressTabTextviewStyle(0, tv_progress_day);
                changeProgressTabTextviewStyle(0, tv_progress_week);
                changeProgressTabTextviewStyle(1, tv_progress_month);
                changeProgressTabTextviewStyle(0, tv_progress_year);
                curRange = RANGE_MONTHLY;
                chartSteps.setVisibility(View.GONE);
                barChartSteps.setVisibility(View.VISIBLE);
                displayBarChart();
                break;
            case RANGE_YEARLY:
                changeProgressTabTextviewStyle(0, tv_progress_day);
                changeProgressTabTextviewStyle(0, tv_progress_week);
                changeProgressTabTextviewStyle(0, tv_progress_month);
                changeProgressTabTextviewStyle(1, tv_progress_year);
                curRange = RANGE_YEARLY;
                chartSteps.setVisibility(View.GONE);
                barChartSteps.setVisibility(View.VISIBLE);
                displayBarChart();
                break;
        }
    }

    public void changeProgressTabTextviewStyle(int status, TextView ctrl)
    {
        // Status 0 draws the label near-black in the app font; status 1 draws it in the accent
        // color with a bold Quicksand face. The app font is loaded only while the fragment is
        // attached, because getResources needs that.
        if (status == 0)
        {
            ctrl.setTextColor(Color.parseColor("#010101"));
            if (mContext != null && isAdded())
                ctrl.setTypeface(Typeface.createFromAsset(mContext.getAssets(), getResources().getString(R.string.application_font)), Typeface.NORMAL);
        }
        else if (status == 1)
        {
            ctrl.setTextColor(Color.parseColor("#008CA7"));
            ctrl.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Quicksand_Regular.otf"), Typeface.BOLD);
        }
    }

    private void setProgressGoal()
    {
        helper.getSportsTargetByCode(1);
        // Step goal for the browsed date; the goal is compared with the steps shown in the label.
        int targetStepPre = helper.getStepsGoalByDay(AppConstants.yyyyMMdd.format(c.getTime()));

        // Parses the steps label, so GetActivityDataFromDB must have set it first. Empty text
        // counts as 0.
        int step = !TextUtils.isEmpty(tv_steps.getText().toString()) ? Integer.parseInt(tv_steps.getText().toString()) : 0;
        // Examples: 3000 steps against a 6000 goal gives a level of 0.5. With no goal and no steps
        // the level is 0. Reaching or passing the goal fixes it at 0.9.
        if (targetStepPre == 0 && step == 0)
        {
            waveLevel = 0;
        }
        else if (targetStepPre > step)
        {
            waveLevel = (float) step / targetStepPre;
        }
        else
        {
            waveLevel = 0.9f;
        }
        Log.d("Wave Level: ", "" + waveLevel);
        waveGoalProgress.setWaterLevelRatio(waveLevel);
        // A new helper is made on each call. onResume and onPause start and cancel the latest one.
        mWaveHelper = new WaveHelper(waveGoalProgress);

        waveGoalProgress.setWaterLevelRatio(waveLevel);
        waveGoalProgress.setBorder(20, Color.parseColor("#E6F1F3"));
        tv_wave_goal.setText("Goal : " + targetStepPre);
        tv_wave_steps.setText("" + step);
        // Each label turns white once the level reaches its threshold, 0.25 for the tag, 0.5 for
        // the step count and 0.75 for the goal, and stays the accent color below it.
        tv_wave_steps_tag.setTextColor(Color.parseColor(waveLevel >= 0.25 ? "#ffffff" : "#008CA7"));
        tv_wave_steps.setTextColor(Color.parseColor(waveLevel >= 0.5 ? "#ffffff" : "#008CA7"));
        tv_wave_goal.setTextColor(Color.parseColor(waveLevel >= 0.75 ? "#ffffff" : "#008CA7"));

    }

    /**
     * The browsed date that every loader shares. getCurrentDate creates it, and the previous and
     * next buttons move it one day at a time.
     */
    Calendar c;

    private void getCurrentDate()
    {
        // Resets to now and derives the display text plus the numeric day, month and year that the
        // database queries take.
        c = Calendar.getInstance();
        formattedDate = AppConstants.date.format(c.getTime());

        day = Integer.parseInt(AppConstants.dayf.format(c.getTime()));
        month = Integer.parseInt(AppConstants.monthf.format(c.getTime()));
        year = Integer.parseInt(AppConstants.yearf.format(c.getTime()));
        tv_date.setText(formattedDate);

    }

    private void getPreviousDate()
    {
        // Calendar rolls the month and year, so stepping back from 1 March gives the last day of
        // February with all three numbers updated.
        c.add(Calendar.DATE, -1);

        formattedDate = AppConstants.date.format(c.getTime());

        day = Integer.parseInt(AppConstants.dayf.format(c.getTime()));
        month = Integer.parseInt(AppConstants.monthf.format(c.getTime()));
        year = Integer.parseInt(AppConstants.yearf.format(c.getTime()));
        tv_date.setText(formattedDate);

    }

    private void getNextDate()
    {

        // Only reachable when the browsed date is before today, because the next arrow is disabled
        // on today.
        c.add(Calendar.DATE, 1);
        formattedDate = AppConstants.date.format(c.getTime());

        day = Integer.parseInt(AppConstants.dayf.format(c.getTime()));
        month = Integer.parseInt(AppConstants.monthf.format(c.getTime()));
        year = Integer.parseInt(AppConstants.yearf.format(c.getTime()));

        tv_date.setText(formattedDate);

    }

    private void getDataFromDB()
    {
        // Reloads the visible tab for day, month and year. The refresh button is hidden only for
        // water, which gets no band data. Steps also redraws its progress chart for curRange.
        switch (selectedTab)
        {
            case RANGE_DAILY:
                img_refresh.setVisibility(View.VISIBLE);
                GetActivityDataFromDB(day, month, year);
                SetSelectedProgressTab(curRange);
                break;
            case RANGE_WEEKLY:
                img_refresh.setVisibility(View.VISIBLE);
                GetHeartRateDataFromDB(day, month, year);
                break;
            case RANGE_MONTHLY:
                img_refresh.setVisibility(View.VISIBLE);
                openSleepModule(day, month, year);
                break;
            case RANGE_YEARLY:
                GetDrinkWaterDataFromDB(day, month, year);
                img_refresh.setVisibility(View.GONE);
                break;
        }
    }
    //endregion

    //region Get Sync data(activity,heart rate,sleep)
    private void syncDataFromBand()
    {

        // No request while the band is not marked connected. Each band-backed tab resets all
        // flags, sends its request and starts its polling runnable after 1 s. Water has no case,
        // so nothing happens for it.
        if (!AppConfig.preferenceGetBoolean("connection_status", false))
            return;

        switch (selectedTab)
        {
            case RANGE_DAILY:
                // The dialog shows only on the first sync after the switch is armed; the switch is
                // cleared here.
                if (isshowProgressActivity)
                {
                    isshowProgressActivity = false;
                    Log.e(TAG, "get activity data from BAND");
                    Log.e("syncDataFromBand 1", "showHideProgressDialog(true)");
                    showHideProgressDialog(true);
                }
                // Flags are reset before the request, so a reply that arrives quickly is not wiped
                // out afterwards.
                resetAllFlags();
                myCallback.getBandActivityData(mContext, HomeFragment.this, false);
                mHandler.postDelayed(mRunnableActivity, 1000);
                break;

            case RANGE_WEEKLY:
                if (isshowProgressHeartRate)
                {
                    isshowProgressHeartRate = false;
                    Log.e("syncdataFromband 2", "showHideProgressDialog(true)");
                    showHideProgressDialog(true);
                }
                resetAllFlags();
                myCallback.getBandHeartrateData(mContext, HomeFragment.this, false);
                mHandler.postDelayed(mRunnableHeartRate, 1000);
                break;

            case RANGE_MONTHLY:
                if (isShowSleepData)
                {
                    isShowSleepData = false;
                    isaddDateLog = true;
                    Log.e("syncDataFromBand 3", "showHideProgressDialog(true)");
                    showHideProgressDialog(true);
                }
                resetAllFlags();
                // Sleep data comes through the segment request and is polled by mRunnableSegment.
                myCallback.getSegmentData(mContext, HomeFragment.this);

                mHandler.postDelayed(mRunnableSegment, 1000);
                break;
        }
    }
    //endregion

    //region Tab1 Activity(Steps/Distance/Calories)
    public void GetActivityDataFromDB(int day, int month, int year)
    {
        // Loads the day's activity row and fills steps, active time, distance and calories. With
        // no row every field shows zero. It ends by redrawing the wave, which reads the steps
        // label.
        CurrData_0x29 data_0x29 = null;
        // On today the next arrow is hidden and disabled and the date reads Today. Both branches
        // run the same query.
        if (Utility.CompareDateWithCurrentDate(c))
        {
            Log.e(TAG, "GetActivityDataFromDB current date");
            img_next.setVisibility(View.INVISIBLE);
            img_next.setEnabled(false);
            data_0x29 = helper.getActivitydataByDate(day, month, year, 1);
            tv_date.setText("Today");
        }
        else
        {
            Log.e(TAG, "GetActivityDataFromDB previous date");
            img_next.setVisibility(View.VISIBLE);
            img_next.setEnabled(true);
            data_0x29 = helper.getActivitydataByDate(day, month, year, 1);
        }

        if (data_0x29 != null)
        {

            mDailySteps = data_0x29.getSportSteps();
            Log.e(TAG, "steps before -> " + tv_steps.getText().toString());
            Log.e(TAG, "sport steps -> " + data_0x29.getSportSteps());
            // finalData_0x is a final copy for the Runnable. runOnUiThread runs it at once when
            // called on the UI thread and posts it otherwise.
            final CurrData_0x29 finalData_0x = data_0x29;
            ((BaseActivity) mContext).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    tv_steps.setText(finalData_0x.getSportSteps());
                }
            });
            Log.e(TAG, "steps after -> " + tv_steps.getText().toString());

            // Active time is split into hours and minutes by Utility and shown in a form like 1H
            // 05M, as formatted by formatTime.
            tv_time.setText(Utility.formatTime(Utility.getHours(data_0x29.getActivityTime())) + "H " + Utility.formatTime(Utility.getMinutes(data_0x29.getActivityTime())) + "M");
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormat df2 = new DecimalFormat("0.00");
            // Distance is in metres and cut down, not rounded: 1239 m gives 1.239, shown as 1.23
            // Kms. Calories keep df2's default half-even rounding.
            df.setRoundingMode(RoundingMode.DOWN);
            tv_distance.setText(df.format(Double.parseDouble(data_0x29.getSportDistances()) * .001) + " Kms");
            // When the row has no calorie text, the calories label keeps its previous value.
            if (!TextUtils.isEmpty(data_0x29.getSportCalories()))
            {
                tv_calories.setText(String.valueOf(df2.format(Double.parseDouble(data_0x29.getSportCalories())) + " Kcal"));
            }

        }
        else
        {
            // No row for the day, so every field is reset to zero.
            tv_steps.setText("0");
            tv_time.setText("0H 0M");
            tv_distance.setText("0.0 Kms");
            tv_calories.setText("0" + " Kcal");
        }
        setProgressGoal();
    }
    //endregion

    //region Tab4 Water
    public void GetDrinkWaterDataFromDB(int day, int month, int year)
    {
        // Adding water is offered only for today. Past days hide the Save, Cancel and input views
        // and reset the form to its closed state.
        if (Utility.CompareDateWithCurrentDate(c))
        {
            img_next.setVisibility(View.INVISIBLE);
            img_next.setEnabled(false);
            tv_date.setText("Today");
            rpvSave.setVisibility(View.VISIBLE);
        }
        else
        {
            img_next.setVisibility(View.VISIBLE);
            img_next.setEnabled(true);
            rpvSave.setVisibility(View.GONE);
            rpvCancel.setVisibility(View.GONE);
            etWater.setVisibility(View.GONE);
            inWaterData.setVisibility(View.GONE);
            tvSave.setText(getResources().getString(R.string.add));
            isAddOpen = false;
        }

        // Draws the wave and totals for the browsed day before the listeners are set.
        setWaveGoalWater();

        // The listener is replaced on each load. The first tap opens the input and turns the
        // button into Save; the next tap validates and stores the amount.
        rpvSave.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
        {
            @Override
            public void onComplete(RippleView rippleView)
            {
                if (isAddOpen)
                {
                    if (validate())
                    {
                        WaterDetailModel waterDetail = new WaterDetailModel();

                        // Stamped with the current date and time. Save is visible only when the
                        // browsed date is today, so the entry lands on the day shown.
                        Calendar cal = Calendar.getInstance();
                        waterDetail.setDate(AppConstants.yyyyMMdd.format(cal.getTime()));
                        waterDetail.setTime(AppConstants.HHmmss.format(cal.getTime()));

                        Log.e("DateInserted", waterDetail.getDate());

                        // Litres become whole millilitres, so 1.5 is stored as 1500.
                        waterDetail.setData((int) (Float.valueOf(etWater.getText().toString().trim()) * 1000));
                        helper.insertWaterDetail(waterDetail);
                        etWater.setText("");
                        Utility.hideKeyboard(mContext, etWater);
                        Utility.showToast(mContext, "Saved Successfully", Toast.LENGTH_SHORT);
                        isAddOpen = false;
                        inWaterData.setVisibility(View.GONE);
                        tvSave.setText(getResources().getString(R.string.add));
                        rpvCancel.setVisibility(View.GONE);
                        // Redraws the wave and the litre totals with the new entry included.
                        setWaveGoalWater();
                    }
                }
                else
                {
                    isAddOpen = true;
                    inWaterData.setVisibility(View.VISIBLE);
                    inWaterData.setError(null);
                    etWater.setVisibility(View.VISIBLE);
                    tvSave.setText(getResources().getString(R.string.save));
                    rpvCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        rpvCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
        {
            @Override
            public void onComplete(RippleView rippleView)
            {
                // Cancel acts only while the input is open. It clears the text and errors, hides
                // the keyboard and closes the form.
                if (isAddOpen)
                {
                    etWater.setText("");
                    etWater.setError(null);
                    inWaterData.setError(null);
                    Utility.hideKeyboard(mContext, etWater);
                    isAddOpen = false;
                    inWaterData.setVisibility(View.GONE);
                    rpvCancel.setVisibility(View.GONE);
                    tvSave.setText(getResources().getString(R.string.add));
                }

            }
        });
    }

    private void setWaveGoalWater()
    {
        PersonalInformation personalInfo = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
        // Water goal for the browsed date, in millilitres.
        int targetWater = helper.getWaterGoalByDay(AppConstants.yyyyMMdd.format(c.getTime()));

        ArrayList<WaterDetailModel> waterDetail = helper.getWaterDetail(AppConstants.yyyyMMdd.format(c.getTime()));
        // Adds up every entry for the browsed date, so a day with 300, 500 and 700 gives 1500.
        int Wateryet = 0;
        if (waterDetail.size() > 0)
        {
            for (WaterDetailModel waterDetailModel : waterDetail)
            {
                Wateryet += waterDetailModel.getData();
            }
        }

        // The level starts full and becomes a ratio only while under the goal: 500 of 2000 gives
        // 0.25, and reaching or passing the goal leaves it at 1.
        float waveLevel = 1;

        if (targetWater > Wateryet)
        {
            waveLevel = Wateryet / (float) targetWater;
        }

        Log.d("Wave Level: ", "" + waveLevel);
        waveWaterGoal.setWaterLevelRatio(waveLevel);
        // A fresh helper is made and started on every call.
        mWaveHelperWater = new WaveHelper(waveWaterGoal);

        waveWaterGoal.setWaterLevelRatio(waveLevel);
        waveWaterGoal.setBorder(0, Color.parseColor("#008CA7"));
        mWaveHelperWater.start();

        // Litre labels: a 2000 goal with 1500 logged shows 2, 1.5 and 0.5 remaining. Remaining
        // water never goes below 0.
        tv_goal.setText(AppConstants.nf.format(targetWater / 1000.0) + " Litre");
        tv_goal_archived.setText(AppConstants.nf.format(Wateryet / 1000.0) + " Litre");
        if (targetWater > Wateryet)
        {
            tv_goal_remain.setText(AppConstants.nf.format((targetWater - Wateryet) / 1000.0) + " Litre");
        }
        else
            tv_goal_remain.setText("0" + " Litre");
    }

    private boolean validate()
    {
        // Empty or blank input fails and puts the hint text plus "Cannot be empty" on the input
        // layout.
        if (TextUtils.isEmpty(etWater.getText().toString().trim()))
        {
            inWaterData.setError(inWaterData.getHint() + " Cannot be empty");
            requestFocus(etWater);
            return false;
        }
        else if (etWater.getText().toString().trim().equals(".") || etWater.getText().toString().trim().equals("0"))
        {
            inWaterData.setError("Enter valid input");
            requestFocus(etWater);
            return false;
        }

        return true;
    }

    private void requestFocus(View view)
    {
        // When the field takes focus, the window's soft keyboard is forced visible.
        if (view.requestFocus())
            ((AppCompatActivity) mContext).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    //endregion

    //region Tab2 Heart Rate, Tab3 Sleep
    public void GetHeartRateDataFromDB(int day, int month, int year)
    {
        // The list and adapter are replaced on each load instead of updated. displayHeartRateChart
        // then reads the database again for the chart and summary labels.
        heart_rate_list = new ArrayList<>();
        if (Utility.CompareDateWithCurrentDate(c))
        {
            img_next.setVisibility(View.INVISIBLE);
            img_next.setEnabled(false);
            heart_rate_list = helper.getHeartRateData(day, month, year);
            tv_date.setText("Today");
        }
        else
        {
            img_next.setVisibility(View.VISIBLE);
            img_next.setEnabled(true);
            heart_rate_list = helper.getHeartRateData(day, month, year);
        }

        adapter = new HeartRateListAdapter(mContext, heart_rate_list);
        rvHeartRate.setAdapter(adapter);
        displayHeartRateChart();
    }

    /**
     * Builds a sleep timeline in minutes since the first record. remaining shifts clock minutes
     * onto that timeline: a first record starting at 1380 (23:00) on an earlier day gives 60, so a
     * record of this day ending at 60 sits at 120; a first record starting at 60 on this day gives
     * -60. Each stage record adds an entry at its end with height 4, 8 or 11, and an awake entry
     * of height 4 fills any gap before it. The labels get total, fall-asleep, wake-up and stage
     * sums, and displaySleepBarChart draws the entries.
     */
    public void openSleepModule(int day, int month, int year)
    {
        ArrayList<Entry> entries1 = new ArrayList<>();

        Calendar.getInstance();

        if (Utility.CompareDateWithCurrentDate(c))
        {
            img_next.setVisibility(View.INVISIBLE);
            img_next.setEnabled(false);
            tv_date.setText("Today");
        }
        else
        {
            img_next.setVisibility(View.VISIBLE);
            img_next.setEnabled(true);
        }

        // Old bars are cleared before the read, so an empty day shows no stale chart.
        barChartSleep.clear();
        ArrayList<TB_v3_sleep_data> sleepData = helper.getSleepDataList(day, month, year);

        // No records: the chart is cleared, every label shows zero and the method stops.
        if (sleepData.size() == 0)
        {
            chartSleep.clear();
            tv_total_sleep.setText("00:00");
            tv_fall_asleep.setText("00:00");
            tv_wake_up.setText("00:00");
            tv_light_sleep.setText("00:00");
            tv_deep_sleep.setText("00:00");
            return;
        }

        // Fall-asleep is the first record's start and wake-up the last record's end, both in
        // minutes of the day.
        int fallAsleep = sleepData.get(0).getStart_time();
        int wakeUp = sleepData.get(sleepData.size() - 1).getEnd_time();

        // When the last record has type 5, wake-up moves back to the end of the latest record that
        // is not type 5. If every record is type 5, it keeps the last end.
        if (sleepData.get(sleepData.size() - 1).getSleep_type() == 5)
        {
            for (int i = sleepData.size() - 1; i >= 0; i--)
            {
                if (sleepData.get(i).getSleep_type() != 5)
                {
                    wakeUp = sleepData.get(i).getEnd_time();
                    break;
                }
            }
        }

        if (sleepData.size() == 0)
            return;

        // Extra time (DayChanging)
        int remaining = 0;
        // First start 1380 on another day gives 1440 - 1380 = 60. First start 60 on this day gives
        // 0 - 60 = -60.
        if (sleepData.get(0).getDay() != day)
            remaining = (24 * 60 - sleepData.get(0).getStart_time() - 0);
        else
            remaining = (0 - sleepData.get(0).getStart_time());

        // Length of sleep: wake-up 420 with remaining 60 gives 480 (8 h). With a same-day start of
        // 60, remaining is -60 and the total is 360. Anything over 1440 loses 1440.
        int totalSleepTime = wakeUp + remaining;
        if (totalSleepTime > 24 * 60)
            totalSleepTime -= 24 * 60;

        int indices = totalSleepTime / 5;
        TB_v3_sleep_data mSleepData = new TB_v3_sleep_data();
        mSleepData.setStart_time(0);
        mSleepData.setEnd_time(indices);
        mSleepData.setSleep_type(1);

        // Tracks where the last drawn stage ended, so a record starting later gets an awake entry
        // for the gap.
        int lastEndTime = sleepData.get(0).getStart_time();
        float light = 0, deep = 0;

        for (int i = 0; i < sleepData.size(); i++)
        {
            int val = -1;

            // sleep type 1 = awake, 3 = deep, 4 = light
            if (sleepData.get(i).getSleep_type() == 1)
            {
                // Chart heights on the 0 to 12 axis: awake 4, light 8 and deep 11.
                val = 4;
            }
            else if (sleepData.get(i).getSleep_type() == 3)
            {
                // Deep and light totals add each record's activity value. They are later shown as
                // hours and minutes.
                deep += sleepData.get(i).getActivity();

                val = 11;
            }
            else if (sleepData.get(i).getSleep_type() == 4)
            {
                light += sleepData.get(i).getActivity();
                val = 8;
            }

            // Records of other types, or with equal start and end, get no chart entry. Deep and
            // light records still add to their totals either way.
            if (val != -1 && sleepData.get(i).getStart_time() != sleepData.get(i).getEnd_time())
            {
                // A gap before this record becomes an awake entry placed at this record's start,
                // so the bars up to that point show awake.
                if (sleepData.get(i).getStart_time() != lastEndTime)
                {
                    TB_v3_sleep_data mSleepData1 = new TB_v3_sleep_data();
                    mSleepData1.setStart_time(lastEndTime);
                    mSleepData1.setEnd_time(sleepData.get(i).getStart_time());
                    mSleepData1.setSleep_type(1);
                    // Add One More Entry of previous Type.
                    if (sleepData.get(i).getDay() != day)
                        entries1.add(new Entry(0 + sleepData.get(i).getStart_time() - sleepData.get(0).getStart_time(), 4, mSleepData1));
                    else
                        entries1.add(new Entry(0 + sleepData.get(i).getStart_time() + remaining, 4, mSleepData1));
                }

                // Records from an earlier day that end at or after the first start are placed
                // relative to that start. Everything else, meaning this day's records and
                // earlier-day records ending before the first start, is offset by remaining. With
                // a first start of 1380, an earlier-day record ending at 1410 goes to 30, and a
                // record of this day ending at 60 goes to 120.
                if (sleepData.get(i).getDay() != day && sleepData.get(i).getEnd_time() >= sleepData.get(0).getStart_time())
                {
                    entries1.add(new Entry(sleepData.get(i).getEnd_time() + 0 - sleepData.get(0).getStart_time(), val, sleepData.get(i)));
                    lastEndTime = sleepData.get(i).getEnd_time();
                }
                else
                {
                    entries1.add(new Entry(sleepData.get(i).getEnd_time() + 0 + remaining, val, sleepData.get(i)));
                    lastEndTime = sleepData.get(i).getEnd_time();
                }
            }
        }

        // If no record produced an entry, every label shows zero, as for an empty day.
        if (entries1.size() == 0)
        {
            chartSleep.clear();
            tv_total_sleep.setText("00:00");
            tv_fall_asleep.setText("00:00");
            tv_wake_up.setText("00:00");
            tv_light_sleep.setText("00:00");
            tv_deep_sleep.setText("00:00");
            return;
        }


        TB_v3_sleep_data mSleepData2 = new TB_v3_sleep_data();
        mSleepData2.setStart_time((int) entries1.get(entries1.size() - 1).getX());

        mSleepData2.setEnd_time((int) entries1.get(entries1.size() - 1).getX() + 0);
        mSleepData2.setSleep_type(1);

        // Each minute total is split into hours and minutes by Utility and joined with a colon, so
        // 480 reads as 8 hours and 0 minutes in formatTimeSTR's form.
        tv_total_sleep.setText(Utility.formatTimeSTR(Utility.getHours(totalSleepTime)) + ":" + Utility.formatTimeSTR(Utility.getMinutes(totalSleepTime)));
        tv_fall_asleep.setText(Utility.formatTimeSTR(Utility.getHours(fallAsleep)) + ":" + Utility.formatTimeSTR(Utility.getMinutes(fallAsleep)));
        tv_wake_up.setText(Utility.formatTimeSTR(Utility.getHours(wakeUp)) + ":" + Utility.formatTimeSTR(Utility.getMinutes(wakeUp)));
        tv_deep_sleep.setText(Utility.formatTimeSTR(Utility.getHours((int) deep)) + ":" + Utility.formatTimeSTR(Utility.getMinutes((int) deep)));
        tv_light_sleep.setText(Utility.formatTimeSTR(Utility.getHours((int) light)) + ":" + Utility.formatTimeSTR(Utility.getMinutes((int) light)));

        // addHour is 0, so the bar chart's axis labels only undo remaining.
        displaySleepBarChart(entries1, remaining, 0);

    }
    //endregion

    //region SDK communication
    @Override
    public void getResultData(int protocol, Result result)
    {
        // Single entry point for every band reply, switched on protocol. Each case stores what
        // arrived and either refreshes a panel or sets the flags the polling runnables read. The
        // battery and device-info cases also move the sync chain to its next request.
        Log.d(TAG, "getResultData() called with: type = [" + protocol + "]");
        if (result.getContentMap() != null && result.getContentMap().size() > 0)
            Log.e("getResultData", "content values -->" + " " + result.getContentMap().toString());

        switch (protocol)
        {
            case AppConstants.BandResultType.CMD_DEVICE_MESSAGE: // band info
                FMdeviceInfo bandInfo = (FMdeviceInfo) result;
                // Stores the device info as JSON, reports a changed firmware version to the server
                // when online and a profile exists, then saves the new version.
                AppConfig.preferencePutString("DeviceInfo", new Gson().toJson(bandInfo));

                Log.e(TAG, "VersionScan -> " + bandInfo.getSwversion());
                String prevFirmwareVersion = AppConfig.preferenceGetString("version", "");
                String currentVersion = bandInfo.getSwversion();

                Log.e(TAG, "prevFirmwareVersion -> " + prevFirmwareVersion);
                Log.e(TAG, "currentVersion -> " + currentVersion);

                // Only a non-empty version that differs from the stored one is reported. The reply
                // lands in onResponseSuccess or onResponseError.
                if (!TextUtils.isEmpty(currentVersion) && !prevFirmwareVersion.equals(currentVersion))
                {
                    if (Utility.isNetworkAvailable(mContext))
                    {
                        PersonalInformation personalInfo = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
                        if (personalInfo != null)
                            HttpService.updateVersions(mContext, personalInfo.getUserid(), currentVersion, AppConstants.API_CODE.UPDATE_VERSIONS, this);
                    }
                }

                // Saved after the comparison, so the next reply compares against this version.
                // checkFirmwareFromJson reads the same key.
                AppConfig.preferencePutString("version", bandInfo.getSwversion());

                // With network and no firmware screen opened yet, the first-time pass checks the
                // server for firmware. Every other path goes straight to syncing alarms, time and
                // personal information.
                if (!AppConfig.isFirmwareOpened && Utility.isNetworkAvailable(mContext))
                {
                    if (!isFirstTime)
                        callActivityDataSync();
                    else
                        getAndCheckFilesFromServer();
                }
                else
                {
                    callActivityDataSync();
                }
                break;

            case AppConstants.BandResultType.CMD_DEVICE_POWER: // battery
                if (result instanceof Power)
                {
                    Log.e(TAG, "getResultData -> got battery details");
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result.toJson());
                        // The battery level is read from the keyCode field of the reply's JSON and
                        // stored as a string.
                        int battery = jsonObject.getInt("keyCode");
                        AppConfig.preferencePutString("battery", String.valueOf(battery));

                        // At or below BATTERY_LOW, the dialog is hidden and a non-cancelable alert
                        // is shown. Its OK finishes the host activity and the ones below it with
                        // the same affinity, and the method returns before the trailing preference
                        // read.
                        if (battery <= AppConstants.BATTERY_LOW)
                        {
                            mIsBatteryLow = true;
                            Log.e(TAG, "battery is less than or equal to 10%");
                            showHideProgressDialog(false);
                            Utility.showDialog(mContext, "Alert", getString(R.string.please_charge_your_band), getString(R.string.ok), null, new DialogButtonClickListener()
                            {
                                @Override
                                public void onPositiveButtonClicked(int requestCode)
                                {
                                    if (mContext != null)
                                        ((BaseActivity) mContext).finishAffinity();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode)
                                {

                                }
                            }, AppConstants.DialogIdentifier.BATTERY_LOW, false, null);
                            return;
                        }
                        else
                        {
                            mIsBatteryLow = false;
                            Log.e(TAG, "battery is more than 10%");
                            if (myCallback.isDeviceConnected() && !mIsStopSync)
                            {
                                // IS_FIRMWARE_CHECKED defaults to true, so the first good reading
                                // sets isFirstTime and stores false. Later readings clear
                                // isFirstTime.
                                if (AppConfig.preferenceGetBoolean("IS_FIRMWARE_CHECKED", true))
                                {
                                    isFirstTime = true;
                                    AppConfig.preferencePutBoolean("IS_FIRMWARE_CHECKED", false);
                                }
                                else
                                    isFirstTime = false;
                                AllDataSync = true;
                                mIsActivityDataCalled = true;
                                // Starts the activity sync. Its runnable then chains to segment
                                // data, and hiding the dialog at the end asks for band info.
                                myCallback.getBandActivityData(mContext, this, false);
                                mHandler.postDelayed(mRunnableActivity, 1000);
                            }
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }

                break;

            case AppConstants.BandResultType.CMD_device_settings: // device settings
                // The device settings are parsed with Gson and logged. Any sports stored in the
                // database are then sent back to the band.
                final DeviceSettingsModel deviceSettingsModel = new Gson().fromJson(result.toJson(), DeviceSettingsModel.class);
                Log.e("DeviceSetting", result.toJson());
                if (!isActivityVisible)
                {
                    BandDataListener callerActivity = MainDataCallback.callerActivity;
                }

                ArrayList<SportsListModel> sportsListModels = helper.getSportsDataByDay();
                if (sportsListModels.size() > 0)
                    myCallback.AddSport(mContext, sportsListModels);
                Log.d(TAG, "getResultData: Device Settings info added");
                break;

            case AppConstants.BandResultType.CMD_PERSONAL_INFO: // personal information
                // Starts from the stored profile, or from a new one with a 4000-step goal marked
                // as the default. Age, gender, height and weight from the band overwrite it, with
                // gender 0 stored as male. The profile is saved as JSON and the wave is redrawn.
                PersonalInformation personalInfo = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
                if (personalInfo == null)
                {
                    personalInfo = new PersonalInformation();
                    int step = 4000;
                    personalInfo.setStepsGoal(step);
                    AppConfig.preferencePutBoolean("is_default_step_goal", true);
                }

                // If the band JSON lacks a field, the profile is not saved and only the stack
                // trace is printed.
                try
                {
                    JSONObject jsonObject = new JSONObject(result.toJson());
                    personalInfo.setAge(jsonObject.getInt("age"));
                    personalInfo.setMale(jsonObject.getInt("gender") == 0);
                    personalInfo.setHeight(jsonObject.getInt("height"));
                    personalInfo.setWeight(jsonObject.getInt("weight"));


                    AppConfig.preferencePutString("personal_information", "" + new Gson().toJson(personalInfo));
                    setProgressGoal();

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                Log.d(TAG, "getResultData: Personal info added");
                break;

            case AppConstants.BandResultType.CMD_DIALY_CURR_DATA: // activity data
                CurrData_0x29 currData_0x29 = (CurrData_0x29) result;
                // A record with day, month and year all 255 is stamped with today's date and marks
                // activity as fetched. Any other record marks that at least one arrived. Both
                // kinds are stored below.
                if ((currData_0x29.getDay() == 255 && currData_0x29.getMonth() == 255 && currData_0x29.getYear() == 255))
                {
                    Calendar cal = Calendar.getInstance();
                    currData_0x29.setDay(Integer.parseInt(AppConstants.dayf.format(cal.getTime())));
                    currData_0x29.setMonth(Integer.parseInt(AppConstants.monthf.format(cal.getTime())));
                    currData_0x29.setYear(Integer.parseInt(AppConstants.yearf.format(cal.getTime())));
                    Log.e(TAG, "getResultData: activity data fetched");
                    mIsActivityDataFetched = true;
                }
                else
                {
                    Log.e(TAG, "getResultData: one record found for activity");
                    mIsAtleastOneActivityRecordFound = true;
                }

                for (Map.Entry<String, Object> entry : currData_0x29.getFieldMap().entrySet())
                    Log.e(entry.getKey(), String.valueOf(entry.getValue()));

                // The record is added to the CSV log only when a profile can be read. The user
                // name is joined as first name, space, last name.
                PersonalInformation mPersonalInformation = Utility.FileHelper.getProfile();

                if (mPersonalInformation != null)
                {
                    mFileHelper.appendDataToCsv(
                            Utility.FileHelper.getDate(),
                            currData_0x29,
                            "Steps Activity",
                            Utility.FileHelper.getMacAddress(),
                            Utility.FileHelper.getBandModel(),
                            mPersonalInformation.getUserid(),
                            mPersonalInformation.getFirstName().concat(" ").concat(mPersonalInformation.getLastName())
                    );
                }

                // Stores the record, then redraws the browsed day and the steps chart for
                // curRange.
                helper.insertActivityData(currData_0x29);
                GetActivityDataFromDB(day, month, year);
                SetSelectedProgressTab(curRange);
                // band_not_connected defaults to true. When it is true, personal info is checked
                // and saved and the wave is redrawn.
                if (AppConfig.preferenceGetBoolean("band_not_connected", true))
                {
                    myCallback.checkAndSavePeronalInfo(mContext);
                    if (!isActivityVisible)
                    {
                        BandDataListener callerActivity = MainDataCallback.callerActivity;
                    }
                    setProgressGoal();
                }
                else if (!isActivityVisible)
                {
                    BandDataListener callerActivity = MainDataCallback.callerActivity;
                }

                Log.d(TAG, "getResultData: Activity data added");

                break;

            case AppConstants.BandResultType.CMD_SEGMENT_DATA: // segment data
                // Sleep segments redraw the sleep panel. Sport segments redraw the steps chart and
                // update the segment flags: day 255 marks the stream fetched, any other day marks
                // that a record arrived.
                if (result instanceof TB_v3_sleep_data)
                {
                    isaddDateLog = false;
                    openSleepModule(day, month, year);
                }
                if (result instanceof TB_v3_sport_data)
                {
                    displayStepsChart();

                    if (AppConfig.preferenceGetInteger("Model", 0) == 7)
                    {
                        // Both model branches parse the segment the same way and set the same
                        // flags.
                        TB_v3_sport_data sportSteps = new Gson().fromJson(result.toJson(), TB_v3_sport_data.class);
                        if (sportSteps.getDay() == 255)
                        {
                            mIsSegmentDataFetched = true;
                            if (!isActivityVisible)
                            {
                                BandDataListener callerActivity = MainDataCallback.callerActivity;
                            }
                            Log.d("segment day FlashHR = ", String.valueOf(sportSteps.getDay()));
                            Log.e(TAG, "getResultData: Segment data added for Flash HR");
                        }
                        else
                        {
                            Log.e(TAG, "getResultData: one record found for segment");
                            mIsAtleastOneSegmentRecordFound = true;
                        }
                    }
                    else
                    {
                        TB_v3_sport_data sportSteps = new Gson().fromJson(result.toJson(), TB_v3_sport_data.class);
                        if (sportSteps.getDay() == 255)
                        {
                            Log.e(TAG, "getResultData: segment data fetched for iTouch");
                            mIsSegmentDataFetched = true;
                        }
                        else
                        {
                            Log.e(TAG, "getResultData: one record found for segment iTouch");
                            mIsAtleastOneSegmentRecordFound = true;
                        }
                    }
                }
                break;

            case AppConstants.BandResultType.CMD_HEARTRATE_DATA_HOUR: // heart rate data
                // Heart rate: day 255 marks the stream fetched, and any record whose hour is not
                // 255 refreshes the panel and marks that a record was found. One record can do
                // both.
                if (result instanceof TB_v3_heartRate_data_hours)
                {
                    final TB_v3_heartRate_data_hours HeartRate = (TB_v3_heartRate_data_hours) result;

                    if (HeartRate.getDay() == 255)
                    {
                        Log.d(TAG, "getResultData: Heart rate data added");
                        mIsHeartRateDataFetched = true;
                    }

                    if (HeartRate.getHours() != 255)
                    {
                        Log.d("heart rate hours = ", String.valueOf(HeartRate.getHours()));

                        GetHeartRateDataFromDB(day, month, year);
                        Log.e(TAG, "getResultData: one record found for heart rate");
                        mIsAtleastOneHeartRateRecordFound = true;
                        // A match with the browsed day is only logged. The panel was already
                        // refreshed above.
                        if (HeartRate.getDay() == day)
                        {
                            Log.d("heart rate day = ", String.valueOf(day));
                        }
                    }
                }
                break;
        }
        AppConfig.preferenceGetInteger("user_device_model", -1);
    }
    //endregion

    //region displayStepsChart displayBarChart displayHeartRateChart displaySleepChart displaySleepBarChart
    public void displayStepsChart()
    {

        // Draws the day's steps as a line over hours 0 to 24 from the stored segments. Each
        // segment gives a point at its end hour with its step count; whole-hour zeros fill gaps of
        // two hours or more and the time after the last segment; with no segments there are zeros
        // at each even hour. It returns when detached, because getResources needs an attached
        // fragment.
        if (!isAdded())
            return;

        chartSteps.clear();

        ArrayList<String> xAxisValues = new ArrayList<>();
        for (int i = 0; i <= 24; i = i + 2)
        {
            xAxisValues.add("" + i);
        }

        //Segment data
        chartEntries.clear();
        ArrayList<SportsActivityModel> segments = new ArrayList<>();
        segments = helper.getSportsActvityStepsData(day, month, year);

        // The line starts at hour 0 with 0 steps.
        chartEntries.add(new Entry(0, 0));

        if (segments.size() == 0)
        {
            for (int i = 2; i <= 24; i += 2)
            {
                chartEntries.add(new Entry(i, 0));
            }
        }
        else
        {
            // Gap example: previous 200 (03:20) and next start 330 give (330 - 200) / 60 = 2,
            // which is above 1, so s rounds 200 down to 180 and adds 60. That puts zeros at 4.0
            // and 5.0 (minutes 240 and 300). A gap under 120 minutes gets no fill.
            int previous = 0;
            for (int i = 0; i < segments.size(); i++)
            {
                // fill empty hours between segments with zero entries
                if ((segments.get(i).getStart_time() - previous) / 60 > 1)
                {
                    int m = previous % 60;
                    int s = 0;
                    if (m != 0)
                        s = previous - m;
                    else
                        s = previous;

                    s += 60;

                    for (int j = s; j < segments.get(i).getStart_time(); j += 60)
                    {
                        chartEntries.add(new Entry((float) j / 60, 0));
                    }
                }

                // The point goes at the end minute in hours, so 200 gives about 3.33.
                chartEntries.add(new Entry((float) segments.get(i).getEnd_time() / 60, segments.get(i).getDetail_data().getStep()));

                previous = segments.get(i).getEnd_time();

                // After the last segment, zeros run on whole hours through 24. With previous at
                // 200 that means hours 4 through 24.
                if (i == segments.size() - 1)
                {
                    int m = previous % 60;
                    int s = 0;
                    if (m != 0)
                        s = previous - m;
                    else
                        s = previous;

                    s += 60;

                    for (int j = s; j <= 24 * 60; j += 60)
                    {
                        chartEntries.add(new Entry((float) j / 60, 0));
                    }
                }
            }
        }

        chartSteps.getAxisLeft().setAxisMinimum(0);
        chartSteps.getAxisRight().setAxisMinimum(0);

        chartSteps.getXAxis().setDrawGridLines(true);
        chartSteps.getAxisLeft().setEnabled(true);
        chartSteps.getAxisRight().setEnabled(false);

        chartSteps.getAxisLeft().setDrawGridLines(false);
        chartSteps.getAxisRight().setDrawGridLines(false);

        chartSteps.setGridBackgroundColor(Color.parseColor("#ffffff"));
        chartSteps.getAxisLeft().setTypeface(Typeface.createFromAsset(mContext.getAssets(), getResources().getString(R.string.application_font)));

        // Utility builds the styled data set from chartEntries under the label Steps.
        chartSteps.setData(Utility.setLineChartDataSetProperties(mContext, chartEntries, "Steps"));
    }

    private void displayBarChart()
    {

        // Resets the chart and its goal lines, then adds up step totals by weekday, by day of the
        // month or by month for curRange and sets them as bars.
        resetBarChart();
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<CurrData_0x29> activitydatalist = new ArrayList<>();

        // The goal for code 1 seeds the top of the y axis, and the week and month branches raise
        // it to the best total. A goal of 8000 with a best day of 9500 puts the axis maximum at
        // 10500.
        int targetStep = helper.getSportsTargetByCode(1);
        switch (curRange)
        {
            case RANGE_WEEKLY:
                Utility.setBarChartProperties(mContext, barChartSteps, 2);
                activitydatalist = new ArrayList<>();
                // The query is keyed on the current year, week and month from Utility plus
                // curRange, not on the browsed date.
                activitydatalist = helper.getStepsActvityDataByIdByWeekForGraph(Utility.getCurrentYear(), Utility.getCurrentWeek(), Utility.getCurrentMonth(), curRange);
                float stepsPerDay[] = new float[7];
                for (int index = 0; index < stepsPerDay.length; index++)
                {
                    stepsPerDay[index] = (float) 0;
                }

                Calendar cal = Calendar.getInstance();
                // Steps back DAY_OF_WEEK days to the day before Sunday, so the first add of one
                // day in the bar loop lands on Sunday. On a Wednesday (4) this goes back to
                // Saturday.
                cal.add(Calendar.DATE, 0 - cal.get(Calendar.DAY_OF_WEEK));

                for (int i = 0; i < activitydatalist.size(); i++)
                {

                    // Rebuilds each row's date with the deprecated Date setters, which take a
                    // 0-based month and a year counted from 1900.
                    Date date = new Date();
                    date.setDate(activitydatalist.get(i).getDay());
                    date.setMonth(activitydatalist.get(i).getMonth() - 1);
                    date.setYear(activitydatalist.get(i).getYear() - 1900);

                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.setTime(date);
                    // The slot is DAY_OF_WEEK - 1, so Sunday is slot 0 and matches the first bar.
                    // Empty step text adds nothing.
                    if (activitydatalist.get(i).getSportSteps() != null && !TextUtils.isEmpty(activitydatalist.get(i).getSportSteps()))
                        stepsPerDay[myCalendar.get(Calendar.DAY_OF_WEEK) - 1] += Integer.parseInt(activitydatalist.get(i).getSportSteps());
                    else
                        stepsPerDay[myCalendar.get(Calendar.DAY_OF_WEEK) - 1] += 0;
                }

                entries = new ArrayList<>();
                for (int i = 1; i <= stepsPerDay.length; i++)
                {
                    // Each bar at x 1 through 7 carries a StepsChartObject with its date, that
                    // day's goal and its step total.
                    StepsChartObject model = new StepsChartObject();
                    cal.add(Calendar.DATE, 1);
                    model.setDate(AppConstants.yyyyMMdd.format(cal.getTime()));
                    model.setTarget(helper.getStepsGoalByDay(model.getDate()));
                    model.setSteps((int) stepsPerDay[i - 1]);
                    BarEntry barEntry = new BarEntry(i, stepsPerDay[i - 1], model);
                    entries.add(barEntry);

                    if (targetStep < (int) stepsPerDay[i - 1])
                        targetStep = (int) stepsPerDay[i - 1];
                }

                // A dashed goal line is added to both axes. resetBarChart removes it before the
                // next draw, so lines do not pile up.
                LimitLine limitLine = new LimitLine(helper.getSportsTargetByCode(1), "");
                limitLine.setLineWidth(4f);
                limitLine.enableDashedLine(10f, 10f, 0f);
                limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                limitLine.setTextSize(10f);

                barChartSteps.getAxisLeft().addLimitLine(limitLine);
                barChartSteps.getAxisRight().addLimitLine(limitLine);

                barChartSteps.getAxisLeft().setAxisMaximum(targetStep + 1000);
                barChartSteps.getAxisRight().setAxisMaximum(targetStep + 1000);
                break;

            case RANGE_MONTHLY:

                Utility.setBarChartProperties(mContext, barChartSteps, 3);
                activitydatalist = new ArrayList<>();
                activitydatalist = helper.getStepsActvityDataByIdByWeekForGraph(Utility.getCurrentYear(), Utility.getCurrentWeek(), Utility.getCurrentMonth(), curRange);
                Calendar mCal = Calendar.getInstance();
                mCal.setTime(new Date());
                // One slot per day of the current month: 30 for April, 28 or 29 for February.
                float stepsPerDayM[] = new float[mCal.getActualMaximum(Calendar.DAY_OF_MONTH)];
                for (int index = 0; index < stepsPerDayM.length; index++)
                {
                    stepsPerDayM[index] = (float) 0;
                }

                Calendar calM = Calendar.getInstance();
                // Steps back to the last day of the previous month, so the first add in the bar
                // loop gives day 1.
                calM.add(Calendar.DATE, 0 - calM.get(Calendar.DAY_OF_MONTH));

                for (int i = 0; i < activitydatalist.size(); i++)
                {

                    Date date = new Date();
                    date.setDate(activitydatalist.get(i).getDay());
                    date.setMonth(activitydatalist.get(i).getMonth() - 1);
                    date.setYear(activitydatalist.get(i).getYear() - 1900);

                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.setTime(date);

                    // The slot is DAY_OF_MONTH - 1, so day 1 goes to slot 0 and bar 1.
                    if (activitydatalist.get(i).getSportSteps() != null && !TextUtils.isEmpty(activitydatalist.get(i).getSportSteps()))
                        stepsPerDayM[myCalendar.get(Calendar.DAY_OF_MONTH) - 1] += Integer.parseInt(activitydatalist.get(i).getSportSteps());
                    else
                        stepsPerDayM[myCalendar.get(Calendar.DAY_OF_MONTH) - 1] += 0;
                }

                entries = new ArrayList<>();
                for (int i = 1; i <= stepsPerDayM.length; i++)
                {
                    StepsChartObject model = new StepsChartObject();
                    calM.add(Calendar.DATE, 1);
                    model.setDate(AppConstants.yyyyMMdd.format(calM.getTime()));
                    Log.e("DateGet", model.getDate());
                    model.setTarget(helper.getStepsGoalByDay(model.getDate()));
                    model.setSteps((int) stepsPerDayM[i - 1]);
                    BarEntry barEntry = new BarEntry(i, stepsPerDayM[i - 1], model);
                    entries.add(barEntry);

                    if (targetStep < (int) stepsPerDayM[i - 1])
                        targetStep = (int) stepsPerDayM[i - 1];
                }
                // An extra zero bar at x 0 follows the bars for days 1 through n.
                entries.add(new BarEntry(0, 0));

                LimitLine limitLine2 = new LimitLine(helper.getSportsTargetByCode(1), "");
                limitLine2.setLineWidth(4f);
                limitLine2.enableDashedLine(10f, 10f, 0f);
                limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                limitLine2.setTextSize(10f);

                barChartSteps.getAxisLeft().addLimitLine(limitLine2);
                barChartSteps.getAxisRight().addLimitLine(limitLine2);

                barChartSteps.getAxisLeft().setAxisMaximum(targetStep + 1000);
                barChartSteps.getAxisRight().setAxisMaximum(targetStep + 1000);
                break;

            case RANGE_YEARLY:

                Utility.setBarChartProperties(mContext, barChartSteps, 4);
                activitydatalist = new ArrayList<>();
                activitydatalist = helper.getStepsActvityDataByIdByWeekForGraph(Utility.getCurrentYear(), Utility.getCurrentWeek(), Utility.getCurrentMonth(), curRange);

                // Twelve slots indexed by Calendar.MONTH, with January as 0. The bars at 1 to 12
                // carry no data object, there is no goal line, and the axis maximum is left to the
                // chart.
                float stepsPerMonth[] = new float[12];
                for (int index = 0; index < stepsPerMonth.length; index++)
                {
                    stepsPerMonth[index] = (float) 0;
                }

                for (int i = 0; i < activitydatalist.size(); i++)
                {
                    Date date = new Date();
                    date.setDate(activitydatalist.get(i).getDay());
                    date.setMonth(activitydatalist.get(i).getMonth() - 1);
                    date.setYear(activitydatalist.get(i).getYear() - 1900);

                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.setTime(date);

                    if (activitydatalist.get(i).getSportSteps() != null && !TextUtils.isEmpty(activitydatalist.get(i).getSportSteps()))
                        stepsPerMonth[myCalendar.get(Calendar.MONTH)] += Integer.parseInt(activitydatalist.get(i).getSportSteps());
                    else
                        stepsPerMonth[myCalendar.get(Calendar.MONTH)] += 0;

                }

                entries = new ArrayList<>();
                for (int i = 1; i <= stepsPerMonth.length; i++)
                {
                    BarEntry barEntry = new BarEntry(i, stepsPerMonth[i - 1]);
                    entries.add(barEntry);
                }

                barChartSteps.getAxisLeft().resetAxisMaximum();
                barChartSteps.getAxisRight().resetAxisMaximum();
                break;
        }

        // If the chart already has a data set, its values are swapped. Otherwise a StepsBarDataSet
        // is built with one color, no legend and a bar width of 0.9.
        if (barChartSteps.getData() != null && barChartSteps.getData().getDataSetCount() > 0)
        {
            StepsBarDataSet set1 = (StepsBarDataSet) barChartSteps.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            barChartSteps.getData().notifyDataChanged();
            barChartSteps.notifyDataSetChanged();
        }
        else
        {

            StepsBarDataSet set1;

            set1 = new StepsBarDataSet(entries, "Steps", mContext);
            set1.setDrawIcons(false);
            set1.setColors(new int[]{Color.rgb(243, 121, 100)});

            barChartSteps.getLegend().setEnabled(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setBarWidth(.9f);
            barChartSteps.setData(data);
        }

        barChartSteps.getXAxis().setCenterAxisLabels(false);
        barChartSteps.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        barChartSteps.getAxisRight().setEnabled(false);
        // Only the left axis is shown, in the app font. invalidate redraws with the new bars.
        barChartSteps.getAxisLeft().setTypeface(Typeface.createFromAsset(mContext.getAssets(), getResources().getString(R.string.application_font)));
        barChartSteps.invalidate();
    }

    private void resetBarChart()
    {
        // Clears the values, the data and the goal lines, so the next range starts empty. Limit
        // lines build up with each add, so they must be removed before each draw.
        if (barChartSteps.getData() != null)
            barChartSteps.getData().clearValues();
        barChartSteps.clear();
        barChartSteps.getAxisLeft().removeAllLimitLines();
        barChartSteps.getAxisRight().removeAllLimitLines();
        barChartSteps.getAxisLeft().setDrawGridLines(true);
        barChartSteps.getAxisRight().setDrawGridLines(true);
        barChartSteps.invalidate();
        // Text the chart shows while it has no data.
        barChartSteps.setNoDataText("Data not available");

    }

    public void displayHeartRateChart()
    {

        // Reads the browsed day's heart rate list and fills the low, average and high labels, or
        // dashes when it is empty. It plots readings by hour, with zero points across long gaps
        // and after the last reading, extra points where the line crosses 100 bpm, and dashed
        // lines at 60 and 100.
        ArrayList<Entry> entries = new ArrayList<>();

        chartHeartRate.clear();
        entries.clear();

        ArrayList<HeartRateListModel> heart_rate_segment = helper.getHeartRateData(day, month, year);
        if (heart_rate_segment.size() > 0)
        {
            int min = heart_rate_segment.get(0).getDetail_data();
            int max = heart_rate_segment.get(0).getDetail_data();
            float sum = 0;

            for (HeartRateListModel heartRateListModel : heart_rate_segment)
            {
                if (heartRateListModel.getDetail_data() < min)
                    min = heartRateListModel.getDetail_data();

                if (heartRateListModel.getDetail_data() > max)
                    max = heartRateListModel.getDetail_data();

                sum = sum + heartRateListModel.getDetail_data();

            }

            // The label cuts the average down to an int, so 72.8 shows as 72bpm.
            float avg = sum / heart_rate_segment.size();
            tv_low_hr.setText(min + "bpm");
            tv_avg_hr.setText((int) avg + "bpm");
            tv_high_hr.setText(max + "bpm");
        }
        else
        {
            tv_low_hr.setText("--");
            tv_avg_hr.setText("--");
            tv_high_hr.setText("--");
        }

        // Two seed points at hour 0, values 120 and then 0, come before the readings.
        entries.add(new Entry(0, 120));
        entries.add(new Entry(0, 0));

        if (heart_rate_segment.size() == 0)
        {
            for (int i = 2; i <= 24; i += 2)
            {
                entries.add(new Entry(i, 0));
            }
        }
        else
        {
            int previous = 0;
            // girl holds the index of the last plotted reading and count holds the repeats seen
            // since it.
            int girl = -1;
            int count = 0;
            for (int i = 0; i < heart_rate_segment.size(); i++)
            {
                // Gap filling works as in displayStepsChart, using hour * 60 + minute as the
                // reading's minute.
                if (((heart_rate_segment.get(i).getHours() * 60 + heart_rate_segment.get(i).getMinute()) - previous) / 60 > 1)
                {
                    int m = previous % 60;
                    int s = 0;
                    if (m != 0)
                        s = previous - m;
                    else
                        s = previous;

                    s += 60;

                    for (int j = s; j < heart_rate_segment.get(i).getHours() * 60 + heart_rate_segment.get(i).getMinute(); j += 60)
                    {
                        entries.add(new Entry((float) j / 60, 0));
                    }
                }


                // skip repeated values, but keep every 10th one
                if (!(i > 0 && i < heart_rate_segment.size() - 1 && girl != -1 && heart_rate_segment.get(i).getDetail_data() == heart_rate_segment.get(girl).getDetail_data() && ++count != 10))
                {
                    // Reached for each kept reading. For example, 25 equal readings plot indexes
                    // 0, 10, 20 and 24: the first and last are always kept, and count restarts
                    // after each plotted point.
                    int isFirstAboveCross, isLastAboveCross;
                    // Which side of 100 bpm the last plotted point and this reading fall on. When
                    // the side changes, a crossing point is added first.
                    isFirstAboveCross = (entries.size() > 0 ? (entries.get(entries.size() - 1).getY() > 100 ? 1 : 0) : (heart_rate_segment.get(i).getDetail_data() > 100 ? 1 : 0));
                    isLastAboveCross = (heart_rate_segment.get(i).getDetail_data() > 100 ? 1 : 0);

                    // add an interpolated point where the line crosses 100 bpm
                    if (entries.size() > 0 && isLastAboveCross != isFirstAboveCross)
                    {
                        // The crossing minute is found by linear interpolation. A last point of 90
                        // at minute 600 and this reading of 110 at minute 630 give press = (100 -
                        // 90) / (110 - 90) = 0.5, so a point at 100 goes at minute 615, hour
                        // 10.25. A downward crossing uses the mirrored formula and gives the same
                        // kind of result.
                        float x = heart_rate_segment.get(i).getDetail_data();
                        float x_before = entries.get(entries.size() - 1).getY();
                        float y_minute = (heart_rate_segment.get(i).getHours() * 60) + heart_rate_segment.get(i).getMinute();
                        float y_minute_before = entries.get(entries.size() - 1).getX() * 60;
                        float y = 100;
                        float y_minute1;
                        float y_minute2;
                        float press;
                        if (isFirstAboveCross == 0)
                        {
                            press = (y - x_before) / (x - x_before);
                            y_minute2 = y_minute;
                            y_minute1 = y_minute_before;
                        }
                        else
                        {
                            press = (x_before - y) / (x_before - x);
                            y_minute2 = y_minute;
                            y_minute1 = y_minute_before;
                        }

                        // No crossing point is added when either value is exactly 100.
                        if (x != 100 && x_before != 100)
                            entries.add(new Entry((y_minute1 + (press * (y_minute2 - y_minute1))) / 60, 100));
                    }

                    // The reading goes at hour plus minute / 60 and carries its model for the
                    // marker.
                    entries.add(new Entry((float) (heart_rate_segment.get(i).getHours() * 60 + heart_rate_segment.get(i).getMinute()) / 60, heart_rate_segment.get(i).getDetail_data(), heart_rate_segment.get(i)));

                    previous = (heart_rate_segment.get(i).getHours() * 60 + heart_rate_segment.get(i).getMinute());

                    // After the last kept reading, zeros run on whole hours through 24, as for
                    // steps.
                    if (i == heart_rate_segment.size() - 1)
                    {
                        int m = previous % 60;
                        int s = 0;
                        if (m != 0)
                            s = previous - m;
                        else
                            s = previous;

                        s += 60;

                        for (int j = s; j <= 24 * 60; j += 60)
                        {
                            entries.add(new Entry((float) j / 60, 0));
                        }
                    }
                    // This reading becomes the last plotted one and the repeat count starts over.
                    girl = i;
                    count = 0;
                }

            }
        }

        // Dashed limit lines at 100 and 60 bpm, in the normal-rate color and light gray.
        LimitLine limitLineMax = new LimitLine(100);
        limitLineMax.setLineColor(ContextCompat.getColor(mContext, R.color.rateNormal));
        limitLineMax.setLineWidth(1f);
        limitLineMax.enableDashedLine(10f, 10f, 0f);
        limitLineMax.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLineMax.setTextSize(10f);

        LimitLine limitLineMin = new LimitLine(60);
        limitLineMin.setLineWidth(1f);
        limitLineMin.setLineColor(ContextCompat.getColor(mContext, R.color.colorLightGray));
        limitLineMin.enableDashedLine(10f, 10f, 0f);
        limitLineMin.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLineMin.setTextSize(10f);

        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view_sleep, 2);
        mv.setChartView(chartHeartRate); // For bounds control
        chartHeartRate.setMarker(mv); // Set the marker to the chart

        chartHeartRate.getAxisLeft().addLimitLine(limitLineMax);
        chartHeartRate.getAxisLeft().addLimitLine(limitLineMin);

        chartHeartRate.getXAxis().setDrawGridLines(false);
        chartHeartRate.getAxisLeft().setDrawGridLines(false);
        chartHeartRate.getAxisLeft().setTypeface(Typeface.createFromAsset(mContext.getAssets(), getResources().getString(R.string.application_font)));
        chartHeartRate.getAxisRight().setDrawGridLines(false);
        chartHeartRate.getAxisRight().setEnabled(false);

        chartHeartRate.setGridBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));

        // The filled line is drawn without circles or values, in material colors.
        HeartLineDataSet graphDataSet = new HeartLineDataSet(entries, "Heart rate", mContext);
        graphDataSet.setDrawIcons(false);
        graphDataSet.setDrawCircles(false);
        graphDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        graphDataSet.setCircleColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        graphDataSet.setLineWidth(1f);

        graphDataSet.setCircleRadius(1f);
        graphDataSet.setDrawCircleHole(true);
        graphDataSet.setValueTextSize(9f);
        graphDataSet.setDrawValues(false);
        graphDataSet.setDrawFilled(true);
        graphDataSet.setFormLineWidth(1f);
        graphDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        graphDataSet.setFormSize(15.f);

        ArrayList<ILineDataSet> dataGraphset = new ArrayList<>();
        dataGraphset.add(graphDataSet);

        LineData data = new LineData(dataGraphset);
        chartHeartRate.setData(data);
    }

    /**
     * Draws the sleep entries as a filled cubic line on a 0 to 12 axis labelled by
     * Utility.getSleepTypeByValue. X labels turn timeline minutes back into clock time by taking
     * away remaining. With remaining 60, x 0 gives -60, which wraps to 0 + 1440 - 60 = 1380
     * (23:00), and x 120 gives 60 (01:00).
     */
    public void displaySleepChart(final ArrayList<Entry> entries1, final int remaining)
    {
        chartSleep.setVisibility(View.VISIBLE);
        barChartSleep.setVisibility(View.GONE);
        chartSleep.clear();

        chartSleep.getDescription().setEnabled(false);

        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view_sleep, 1);
        mv.setChartView(chartSleep);
        chartSleep.setMarker(mv);

        chartSleep.getXAxis().setLabelCount(5, true);
        chartSleep.setTouchEnabled(true);

        chartSleep.setNoDataText("No Sleep Data Available.");
        chartSleep.setDrawGridBackground(false);
        XAxis xAxis = chartSleep.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                float value1 = value - remaining;
                if (value1 < 0) value1 = value + (24 * 60 - remaining);
                // A shifted value above 1440 falls back to value + 1440 - remaining.
                int minutes = (int) ((value1 > (24 * 60)) ? (value + (24 * 60) - remaining) : value1);
                return Utility.formatTimeSTR(Utility.getHours(minutes)) + ":" + Utility.formatTimeSTR(Utility.getMinutes(minutes));
            }
        });


        YAxis leftAxis = chartSleep.getAxisLeft();
        // Fixed 0 to 12 range with 13 labels, so each whole value from 0 to 12 gets a stage label.
        leftAxis.setAxisMaximum(12);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(13, true);
        leftAxis.setDrawGridLines(false);

        leftAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return Utility.getSleepTypeByValue((int) value);
            }
        });

        chartSleep.getAxisRight().setEnabled(false);

        Legend legend = chartSleep.getLegend();

        LegendEntry entry1 = new LegendEntry();
        entry1.label = "Deep Sleep";
        entry1.formColor = ContextCompat.getColor(mContext, R.color.deepSleep);
        LegendEntry entry2 = new LegendEntry();
        entry2.label = "Light Sleep";
        entry2.formColor = ContextCompat.getColor(mContext, R.color.lightSleep);
        new LegendEntry();
        entry2.label = "Awake";
        entry2.formColor = ContextCompat.getColor(mContext, R.color.awake);

        List<LegendEntry> customLegends = new ArrayList<>();
        customLegends.add(entry1);
        customLegends.add(entry2);
        legend.setCustom(customLegends);

        // modify the legend ...
        legend.setXEntrySpace(5f);
        legend.setYEntrySpace(5f);
        legend.setEnabled(true);

        LineDataSet dataGraphset = new LineDataSet(entries1, null);
        dataGraphset.setDrawIcons(false);
        dataGraphset.setDrawCircles(true);
        dataGraphset.setColor(getResources().getColor(R.color.colorLightBlue));
        dataGraphset.setCircleColor(Color.BLACK);

        dataGraphset.setLineWidth(1f);
        dataGraphset.setCircleRadius(3f);
        dataGraphset.setDrawCircleHole(true);
        dataGraphset.setValueTextSize(9f);
        dataGraphset.setDrawValues(false);
        dataGraphset.setDrawFilled(true);
        dataGraphset.setFormLineWidth(0f);
        dataGraphset.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        dataGraphset.setFormSize(15.f);

        dataGraphset.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataGraphset.setCubicIntensity(0.2f);
        dataGraphset.setFillAlpha(255);
        dataGraphset.setFillColor(getResources().getColor(R.color.colorLightBlue));


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataGraphset); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        chartSleep.setData(data);

    }

    /**
     * Turns each sleep entry into one bar per minute, from just after the previous entry's x up to
     * its own x, all at that entry's height and carrying its record. Entries at x 30 (height 4)
     * and x 90 (height 11) give bars 0 to 30 at 4 and 31 to 90 at 11. X labels take away remaining
     * and addHour to give clock time, y labels are blank, and a custom legend names the three
     * stages.
     */
    public void displaySleepBarChart(final ArrayList<Entry> entries1, final int remaining, final int addHour)
    {
        ArrayList<BarEntry> entries = new ArrayList<>();

        // expand each sleep entry into one bar per minute
        for (int i = 0; i < entries1.size(); i++)
        {
            float startTime;
            if (i > 0)
                startTime = entries1.get(i - 1).getX() + 1;
            else
                startTime = (float) (0);

            float endTime = entries1.get(i).getX();

            for (; startTime <= endTime; startTime += 1)
            {
                entries.add(new BarEntry(startTime, entries1.get(i).getY(), entries1.get(i).getData()));
            }

        }

        chartSleep.setVisibility(View.GONE);
        barChartSleep.setVisibility(View.VISIBLE);

        barChartSleep.getDescription().setEnabled(false);

        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view_sleep, 1);
        mv.setChartView(barChartSleep);
        barChartSleep.setMarker(mv);

        barChartSleep.getXAxis().setLabelCount(5, true);

        barChartSleep.getLegend().setEnabled(true);
        barChartSleep.setTouchEnabled(true);

        barChartSleep.setNoDataText("No Sleep Data Available.");
        barChartSleep.setHighlightFullBarEnabled(false);
        barChartSleep.setExtraRightOffset(0);
        barChartSleep.setDrawGridBackground(false);
        XAxis xAxis = barChartSleep.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(Typeface.createFromAsset(mContext.getAssets(), getResources().getString(R.string.application_font)));
        xAxis.setDrawGridLines(false);

        xAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                // With remaining 60 and addHour 0, x 0 gives -60 and wraps to 1380 (23:00), and x
                // 120 gives 60 (01:00). With remaining -60, x 0 gives 60 (01:00).
                float value1 = value - remaining - addHour;
                if (value1 < 0 || value1 > (24 * 60)) value1 = value + (24 * 60 - remaining);
                int minutes = (int) (value1);
                return Utility.formatTimeSTR(Utility.getHours(minutes)) + ":" + Utility.formatTimeSTR(Utility.getMinutes(minutes));
            }
        });


        YAxis leftAxis = barChartSleep.getAxisLeft();
        leftAxis.setAxisMaximum(12);
        leftAxis.setAxisMinimum(0);
        leftAxis.setTypeface(Typeface.createFromAsset(mContext.getAssets(), getResources().getString(R.string.application_font)));
        // Eleven label slots on a 0 to 12 axis. The labels are blank and the legend carries the
        // meaning.
        leftAxis.setLabelCount(11, true);
        leftAxis.setDrawGridLines(false);

        leftAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return "";
            }
        });

        barChartSleep.getAxisRight().setEnabled(false);

        Legend legend = barChartSleep.getLegend();

        // Three legend entries in deep, light and awake colors, set as a custom legend.
        LegendEntry entry1 = new LegendEntry();
        entry1.label = "Deep Sleep";
        entry1.formColor = ContextCompat.getColor(mContext, R.color.deepSleep);
        LegendEntry entry2 = new LegendEntry();
        entry2.label = "Light Sleep";
        entry2.formColor = ContextCompat.getColor(mContext, R.color.lightSleep);
        LegendEntry entry3 = new LegendEntry();
        entry3.label = "Awake";
        entry3.formColor = ContextCompat.getColor(mContext, R.color.awake);

        List<LegendEntry> customLegends = new ArrayList<>();
        customLegends.add(entry1);
        customLegends.add(entry2);
        customLegends.add(entry3);
        legend.setCustom(customLegends);

        // modify the legend ...
        legend.setXEntrySpace(5f);
        legend.setYEntrySpace(5f);
        legend.setEnabled(true);

        // When data already exists only a refresh is triggered. Otherwise a SleepBarDataSet is
        // built from the bars with width 1, so neighbouring minutes touch.
        if (barChartSleep.getData() != null && barChartSleep.getData().getDataSetCount() > 0)
        {
            barChartSleep.getData().notifyDataChanged();
            barChartSleep.notifyDataSetChanged();
        }
        else
        {
            // create a dataset and give it a type
            SleepBarDataSet set1 = new SleepBarDataSet(entries, "", mContext);

            set1.setDrawIcons(false);

            set1.setHighLightAlpha(100);
            set1.setHighlightEnabled(true);

            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setDrawValues(false);
            data.setBarWidth(1f);

            barChartSleep.setData(data);
        }

    }
    //endregion

    //region Textwatcher,Event(onDataSync)
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {

    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Any non-empty text turns off the error state that validate set on the input layout.
        if (!editable.toString().equals(""))
            inWaterData.setErrorEnabled(false);
    }

    @Override
    public void doRefresh(boolean isDataReceived)
    {

    }
    //endregion

    @Override
    public void onPositiveButtonClicked(int requestCode)
    {
        // Upgrade Now on the firmware dialog opens FirmwareActivity with the latest version and
        // URL from checkFirmwareFromJson, but only when checkDeviceConnected passes.
        if (requestCode == AppConstants.DialogIdentifier.FIRMWARE_FOUND)
        {
            if (myCallback.checkDeviceConnected(mContext, true))
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_dashboard", true);
                bundle.putString("firmware_url", latestURL);
                bundle.putString("firmware_version", latestVersion);
                AppConfig.isResumeFromProgressActivity = true;
                Utility.redirectToActivity((BaseActivity) mContext, FirmwareActivity.class, false, false, bundle);
            }
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode)
    {
        // Later on the firmware dialog continues the sync only on the first-time pass.
        if (requestCode == AppConstants.DialogIdentifier.FIRMWARE_FOUND)
        {
            if (isFirstTime)
            {
                callActivityDataSync();
            }
        }
    }

    //region GetCheckFile FromServer
    public void getAndCheckFilesFromServer()
    {
        // Picks the server folder from user_device_model and BANDModel and returns without a
        // request for any other model. The Volley reply goes to mResultCallback under the
        // get_file_list tag.
        String url = "";
        String deviceModel = "";

        if (AppConfig.preferenceGetInteger("user_device_model", -1) == 7)
        {
            if (AppConfig.preferenceGetString("BANDModel", "").equals("I6HR"))
                deviceModel = "flashhr/I6HR";
            else if (AppConfig.preferenceGetString("BANDModel", "").equals("I6H9"))
                deviceModel = "flashhr/I6H9";
        }
        else if (AppConfig.preferenceGetInteger("user_device_model", -1) == 1)
            deviceModel = "itouch";
        else
            return;

        url = AppConstants.FIRMWARE_URL.BASE_URL + deviceModel;
        Map<String, String> params = new HashMap<>();
        params.put("data", "");

        mVolleyService.getDataVolley("get_file_list", url, params, null);
    }

    /**
     * Shows the upgrade prompt with this fragment as the button listener. If showing it throws,
     * the first-time pass continues the sync instead.
     */
    public void newFiremwareDialog()
    {
        try
        {
            Utility.showDialog(mContext, "Upgrade firmware", "New firmware version is available. Upgrade now? ", "Upgrade Now", "Later", this, AppConstants.DialogIdentifier.FIRMWARE_FOUND, false);
        } catch (Exception e)
        {
            if (isFirstTime)
            {
                callActivityDataSync();
            }
            e.printStackTrace();
        }
    }

    /**
     * Creates the callback that onCreate gives to VolleyService. A get_file_list success is parsed
     * with Gson and checked by checkFirmwareFromJson, and parse errors are only printed. Any error
     * continues the first-time sync.
     */
    void initVolleyResultCall()
    {
        mResultCallback = new IResult()
        {
            @Override
            public void notifySuccess(String requester, String response)
            {
                Log.e(TAG, "Volley requester " + requester);
                Log.e(TAG, "Volley JSON responce" + response);
                if (requester.equals("get_file_list"))
                {
                    try
                    {
                        FirmwareVersionListModel model = new Gson().fromJson(response, FirmwareVersionListModel.class);
                        checkFirmwareFromJson(model);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error)
            {
                if (isFirstTime)
                {
                    callActivityDataSync();
                }
                Log.d(TAG, "Volley JSON postThat didn't work!");
            }
        };
    }

    /**
     * Keeps names containing .hex or .img and strips everything from the last dot, so 1.2.3.hex
     * becomes 1.2.3. It sorts them newest first and compares the newest with the stored band
     * version. Only a newer one sets AppConfig.isFirmwareOpened, stores latestVersion and a URL
     * with the extension for user_device_model 1 or 7, and shows the dialog. Every other outcome
     * continues the first-time sync.
     */
    public void checkFirmwareFromJson(FirmwareVersionListModel model)
    {
        if (model != null)
        {
            ArrayList<String> fileList = new ArrayList<>();
            if (model.getFirmwares() != null && model.getFirmwares().size() > 0)
            {
                for (int i = 0; i < model.getFirmwares().size(); i++)
                {
                    String fileName = model.getFirmwares().get(i).getVersion();
                    if (fileName.contains(".hex") || fileName.contains(".img"))
                    {
                        int pos = fileName.lastIndexOf(".");
                        String ext = fileName.substring(pos);
                        fileName = fileName.replace(ext, "");
                        fileList.add(fileName);
                    }
                }
            }

            if (fileList.size() > 0)
            {
                Collections.sort(fileList, Utility.NEWEST_VERSION_FIRST);
                String prevFirmwareVersion = AppConfig.preferenceGetString("version", "");
                // With no stored band version nothing is offered and the sync continues.
                if (!prevFirmwareVersion.equals(""))
                {
                    // compareVersion below 0 means the stored version is older than the newest
                    // file.
                    if (Utility.compareVersion(prevFirmwareVersion, fileList.get(0)) < 0)
                    {
                        AppConfig.isFirmwareOpened = true;
                        latestVersion = fileList.get(0);
                        if (AppConfig.preferenceGetInteger("user_device_model", -1) == 1)
                            latestURL = model.getFirmware_file_path() + "/" + latestVersion + ".hex";
                        else if (AppConfig.preferenceGetInteger("user_device_model", -1) == 7)
                            latestURL = model.getFirmware_file_path() + "/" + latestVersion + ".img";
                        newFiremwareDialog();
                    }
                    else
                    {
                        if (isFirstTime)
                        {
                            callActivityDataSync();
                        }
                    }

                }
                else
                {
                    if (isFirstTime)
                    {
                        callActivityDataSync();
                    }
                }
            }
            else
            {
                if (isFirstTime)
                {
                    callActivityDataSync();
                }
            }
        }
        else
        {
            if (isFirstTime)
            {
                callActivityDataSync();
            }
        }
    }

    /**
     * Last step of a sync pass: alarms, then time, then a personal-information request whose reply
     * lands in getResultData. All three are skipped while the battery is low.
     */
    public void callActivityDataSync()
    {
        if (!mIsBatteryLow)
        {
            myCallback.syncAlarms();
            myCallback.syncTime(mContext, false);
            myCallback.getPersonalInformation(mContext, HomeFragment.this);
        }
    }

    /**
     * The only gate for the sync dialog. It does nothing when detached, without a context or after
     * a stop-sync event. Showing replaces mProgressDialog with a new non-cancelable dialog only
     * when the current one is not visible, and arms the 90 s close runnable. Hiding dismisses it,
     * cancels that runnable and, when activity data has finished and the battery is fine, asks for
     * band info once, clearing mIsActivityDataFetched so later hides do not ask again.
     */
    private void showHideProgressDialog(boolean showProgressDialog)
    {
        if (!isAdded() || mContext == null || mIsStopSync)
            return;

        Log.e(TAG, "showHideProgressDialog() called with: showProgressDialog = [" + showProgressDialog + "]");
        if (showProgressDialog)
        {
            if (mProgressDialog != null && !mProgressDialog.isShowing())
            {
                Log.e(TAG, "showHideProgressDialog: show");
                mProgressDialog = ProgressDialog.show(mContext, "", "Syncing... It may take a while", false, false);
                mHandler.postDelayed(mCloseProgressDialogRunnable, TIMEOUT_INTERVAL);
            }
        }
        else
        {
            if (mProgressDialog != null)
            {
                Log.e(TAG, "showHideProgressDialog: isShowing " + mProgressDialog.isShowing());
                Log.e(TAG, "showHideProgressDialog: dismiss");

                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                // Cancels the pending timeout, so a later show starts a fresh 90 s.
                mHandler.removeCallbacks(mCloseProgressDialogRunnable);

                if (mIsActivityDataFetched && isAdded() && !mIsBatteryLow)
                {
                    Log.e("showHideProgressDialog", "get bandInfo");
                    myCallback.getBandInfo(mContext, this);
                    mIsActivityDataFetched = false;
                }

                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        Log.e(TAG, "onDismiss: ");
                    }
                });
            }
        }
    }

    /**
     * Stops the three polling runnables and leaves the bus, matching the register in onStart.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        mHandler.removeCallbacks(mRunnableActivity);
        mHandler.removeCallbacks(mRunnableHeartRate);
        mHandler.removeCallbacks(mRunnableSegment);
        EventBus.getDefault().unregister(this);
    }

    private BluetoothGatt getBluetoothGatt()
    {
        // Reads the GATT from the band singleton and logs when there is none. onClick null-checks
        // the result.
        BluetoothGatt gatt = WristBandDevice.getInstance(mContext).getGatt();
        if (gatt == null)
            Log.e(TAG, "mGatt is null");
        return gatt;
    }

    //endregion

    @Override
    public void onNewDeviceFound(WristBand wristBand)
    {

    }

    @Override
    public void isBluetoothEnabled(boolean isEnabled)
    {

    }

    @Override
    public void onResponseSuccess(int requestCode, String successResponse)
    {
        // Reply to the version report sent from getResultData. It is only logged.
        if (requestCode == AppConstants.API_CODE.UPDATE_VERSIONS)
        {
            Log.e(TAG, "Firmware updated successfully on server");
        }
    }

    @Override
    public void onResponseError(int requestCode, VolleyError error)
    {
        // A failed version report is only logged, and the stored version stays updated.
        if (requestCode == AppConstants.API_CODE.UPDATE_VERSIONS)
        {
            Log.e(TAG, "Failed to update firmware on server");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {

    }

    /**
     * Milliseconds already waited for the activity end record. mRunnableActivity adds 1000 per
     * pass.
     */
    private int mActivityDelayCount = 0;
    /**
     * Polls once a second for the activity stream. When it is fetched, it requests segment data
     * and starts mRunnableSegment. The count reaches 4000 on the fifth pass, about 5 s after the
     * request; if no record has arrived by then, the stream is marked fetched and segment data is
     * requested anyway. If records did arrive, polling goes on without a limit until the end
     * record comes.
     */
    Runnable mRunnableActivity = new Runnable()
    {
        @Override
        public void run()
        {
            if (mIsActivityDataFetched)
            {
                mActivityDelayCount = 0;

                // Removes any other queued copy of this runnable before handing over to the
                // segment poll.
                mHandler.removeCallbacks(mRunnableActivity);
                myCallback.getSegmentData(mContext, HomeFragment.this);
                mHandler.postDelayed(mRunnableSegment, 1000);
            }
            else if (mActivityDelayCount >= 4000)
            {
                if (!mIsAtleastOneActivityRecordFound)
                {
                    mActivityDelayCount = 0;

                    mHandler.removeCallbacks(mRunnableActivity);
                    // Marking the stream fetched lets showHideProgressDialog ask for band info
                    // when the segment poll hides the dialog.
                    mIsActivityDataFetched = true;
                    myCallback.getSegmentData(mContext, HomeFragment.this);
                    mHandler.postDelayed(mRunnableSegment, 1000);
                }
                else
                {
                    mActivityDelayCount = mActivityDelayCount + 1000;
                    mHandler.postDelayed(mRunnableActivity, 1000);
                }
            }
            else
            {
                mActivityDelayCount = mActivityDelayCount + 1000;
                mHandler.postDelayed(mRunnableActivity, 1000);
            }
        }
    };

    /**
     * Wait counters for the segment and heart rate polls, in the same units as
     * mActivityDelayCount.
     */
    private int mSegmentDelayCount = 0, mHeartRateDelayCount = 0;
    /**
     * When no data was received and no toggle has been done yet, turns Bluetooth off and back on 2
     * s later. The flag is set before the toggle, so later runs do nothing while it stays true.
     */
    Runnable mRunnableBlueToothActivity = new Runnable()
    {
        @Override
        public void run()
        {
            if (!mIsDataReceived && !mIsBluetoothCalled)
            {
                Log.e(TAG, "DATA NOT RECEIVED : BLUETOOTH OFF");
                Utility.setBluetooth(false);
                mIsBluetoothCalled = true;

                final Handler handler = new Handler();

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.e(TAG, "DATA NOT RECEIVED : BLUETOOTH ON");
                        Utility.setBluetooth(true);
                        handler.removeCallbacks(this);
                    }
                }, 2000);
            }
        }
    };

    private int mBluetoothCounter = 0;

    /**
     * The same toggle, but the flag is set only when Bluetooth comes back on, so a run during the
     * 2 s gap toggles again. Each run adds 1000 to mBluetoothCounter.
     */
    Runnable mRunnableBlueToothOnOFFActivity = new Runnable()
    {
        @Override
        public void run()
        {
            if (!mIsDataReceived && !mIsBluetoothCalled)
            {
                Log.e(TAG, "DATA NOT RECEIVED : BLUETOOTH OFF");
                Utility.setBluetooth(false);
                final Handler handler = new Handler();

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.e(TAG, "DATA NOT RECEIVED : BLUETOOTH ON");
                        Utility.setBluetooth(true);
                        mIsBluetoothCalled = true;
                        handler.removeCallbacks(this);
                    }
                }, 2000);
            }
            mBluetoothCounter = mBluetoothCounter + 1000;
        }
    };


    /**
     * Runs TIMEOUT_INTERVAL after the dialog is shown. While the dialog is up and any stream has
     * records but no end record, it waits another 45 s. Otherwise it hides the dialog, which also
     * asks for band info if activity has finished.
     */
    Runnable mCloseProgressDialogRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            Log.e(TAG, "mCloseProgressDialogRunnable -> showHideProgressDialog(false)");
            if (((!mIsActivityDataFetched && mIsAtleastOneActivityRecordFound && (mProgressDialog != null) && mProgressDialog.isShowing()) ||
                    (!mIsSegmentDataFetched && mIsAtleastOneSegmentRecordFound && (mProgressDialog != null) && mProgressDialog.isShowing()) ||
                    (!mIsHeartRateDataFetched && mIsAtleastOneHeartRateRecordFound && (mProgressDialog != null) && mProgressDialog.isShowing())))
            {
                Log.e(TAG, "mCloseProgressDialogRunnable -> increase timeout");
                mHandler.postDelayed(mCloseProgressDialogRunnable, TIMEOUT_INTERVAL / 2);
            }
            else
            {
                showHideProgressDialog(false);
            }
        }
    };

    /**
     * Segment counterpart of mRunnableActivity; it ends by hiding the dialog instead of sending a
     * new request. The no-record cut-off is a count of 4000 ms when the Model preference is 7,
     * about 5 s, and 7000 ms otherwise, about 8 s. With records but no end record, it keeps
     * polling.
     */
    Runnable mRunnableSegment = new Runnable()
    {
        @Override
        public void run()
        {
            if (mIsSegmentDataFetched)
            {
                mSegmentDelayCount = 0;

                mHandler.removeCallbacks(mRunnableSegment);
                Log.e("mRunnableSegment", "showHideProgressDialog(false)");
                showHideProgressDialog(false);
            }
            else
            {
                if (AppConfig.preferenceGetInteger("Model", 0) == 7)
                {
                    if (mSegmentDelayCount >= 4000)
                    {
                        if (!mIsAtleastOneSegmentRecordFound)
                        {
                            mSegmentDelayCount = 0;

                            Log.e("mRunnableSegment", "showHideProgressDialog(false)");
                            showHideProgressDialog(false);
                            mHandler.removeCallbacks(mRunnableSegment);
                            // Marked as fetched after the dialog is hidden, so the hide itself
                            // does not count the segment stream as finished.
                            mIsSegmentDataFetched = true;
                        }
                        else
                        {
                            mSegmentDelayCount = mSegmentDelayCount + 1000;
                            mHandler.postDelayed(mRunnableSegment, 1000);
                        }
                    }
                    else
                    {
                        mSegmentDelayCount = mSegmentDelayCount + 1000;
                        mHandler.postDelayed(mRunnableSegment, 1000);
                    }
                }
                else
                {
                    if (mSegmentDelayCount >= 7000)
                    {
                        if (!mIsAtleastOneSegmentRecordFound)
                        {
                            mSegmentDelayCount = 0;

                            Log.e("mRunnableSegment", "showHideProgressDialog(false)");
                            showHideProgressDialog(false);
                            mHandler.removeCallbacks(mRunnableSegment);
                            mIsSegmentDataFetched = true;
                        }
                        else
                        {
                            mSegmentDelayCount = mSegmentDelayCount + 1000;
                            mHandler.postDelayed(mRunnableSegment, 1000);
                        }
                    }
                    else
                    {
                        mSegmentDelayCount = mSegmentDelayCount + 1000;
                        mHandler.postDelayed(mRunnableSegment, 1000);
                    }
                }
            }
        }
    };

    /**
     * Heart rate polling with the 4000 ms cut-off. It hides the dialog when the stream ends or
     * when no record arrived in time, and keeps polling while records arrive without an end
     * record.
     */
    Runnable mRunnableHeartRate = new Runnable()
    {
        @Override
        public void run()
        {
            if (mIsHeartRateDataFetched)
            {
                mHeartRateDelayCount = 0;

                mHandler.removeCallbacks(mRunnableHeartRate);
                Log.e("mRunnableHeartRate", "showHideProgressDialog(false)");
                showHideProgressDialog(false);
            }
            else
            {
                if (mHeartRateDelayCount >= 4000)
                {
                    if (!mIsAtleastOneHeartRateRecordFound)
                    {
                        mHeartRateDelayCount = 0;

                        Log.e("mRunnableHeartRate", "showHideProgressDialog(false)");
                        showHideProgressDialog(false);
                        mHandler.removeCallbacks(mRunnableHeartRate);
                        mIsHeartRateDataFetched = true;
                    }
                    else
                    {
                        mHeartRateDelayCount = mHeartRateDelayCount + 1000;
                        mHandler.postDelayed(mRunnableHeartRate, 1000);
                    }
                }
                else
                {
                    mHeartRateDelayCount = mHeartRateDelayCount + 1000;
                    mHandler.postDelayed(mRunnableHeartRate, 1000);
                }
            }
        }
    };

    /**
     * On a broadcast it clears call_method and acts only while AppConfig.allowBroadcast is set. It
     * makes sure a dialog object exists and clears allowBroadcast in finally, so each permit is
     * used by one broadcast. After 3 s it requests data for the visible tab: activity after a
     * further 2 s, heart rate, or segment data. No polling runnable is started, and water gets
     * nothing.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            intent.getStringExtra("key");
            Log.e(TAG, "ON_BROADCAST_RECEIVER");
            AppConfig.preferencePutBoolean("call_method", false);
            if (AppConfig.allowBroadcast)
            {
                try
                {
                    if (mProgressDialog == null)
                    {
                        mProgressDialog = new ProgressDialog(mContext);
                        mProgressDialog.setCancelable(true);
                        mProgressDialog.setMessage("Syncing...");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    AppConfig.allowBroadcast = false;
                }
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switch (selectedTab)
                        {
                            case RANGE_DAILY:
                                final Handler handler = new Handler();

                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Log.e(TAG, "ON_BROADCAST_RECEIVER : Call Activity DATA");
                                        myCallback.getBandActivityData(mContext, HomeFragment.this, false);
                                        handler.removeCallbacks(this);
                                    }
                                }, 2000);
                                break;

                            case RANGE_WEEKLY:
                                // If the heart rate request returns false, the shared AppConfig
                                // dialog is dismissed.
                                if (!myCallback.getBandHeartrateData(mContext, HomeFragment.this, false))
                                    Utility.dismissProgressDialog();
                                break;

                            case RANGE_MONTHLY:

                                // The sleep tab is refreshed through the segment request, whose
                                // sleep records redraw the panel in getResultData.
                                isaddDateLog = true;
                                myCallback.getSegmentData(mContext, HomeFragment.this);
                                break;
                        }
                    }
                }, 3000);
            }
        }
    };

}
