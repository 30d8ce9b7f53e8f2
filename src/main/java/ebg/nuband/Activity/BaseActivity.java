/*
 * Base screen for the app's activities: it supplies the toolbar layout and a container that
 * subclasses inflate their own views into, and seeds default vibration and alarm rows in the
 * database. It also shows a non-cancelable "Reconnecting..." dialog driven by EventBus events and
 * two shared preference flags, is_reconnecting and connection_status. Each time the dialog
 * appears, a 30-second runnable is scheduled to hide it, report the band out of range and schedule
 * a job if no connection came back. Events only arrive between onStart and onStop, while the
 * activity is registered.
 */
package ebg.nuband.Activity;

import android.app.ProgressDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.WristBand;

import ebg.nuband.Activity.PersonalInformation.ProfileActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.EventBusModel.BluetoothConnectionChangedEvent;
import ebg.nuband.EventBusModel.DeviceReconnectionEvent;
import ebg.nuband.EventBusModel.ExtendReconnectionEvent;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;
import ebg.nuband.receiver.BluetoothReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its is base class where setup toolbar and create progress dialog,
 */
public class BaseActivity extends AppCompatActivity implements DialogButtonClickListener, BluetoothReceiver.StopReconnectionInterface {

    private static final String TAG = "BaseActivity";
    public LinearLayout container;
    /**
     * Set to this activity in init; subclasses use it for toasts, dialogs and resources.
     */
    Context context;
    CardView cardv_toolbar;
    TextView toolbar_title;
    public boolean hideSetting;
    private Toolbar toolbar;
    private ActionBar ab;
    private ProgressDialog mProgressDialog;
    /**
     * Main-thread handler that runs the 30-second reconnect timeout; the same runnable instance is
     * posted and removed so only one timeout is pending at a time.
     */
    private Handler mHandler = new Handler();

    private Runnable mCloseProgressDialogRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "mCloseProgressDialogRunnable");
            // When reconnecting has stopped, the dialog is hidden; both checks can apply in one
            // run.
            if (!AppConfig.preferenceGetBoolean("is_reconnecting", false)) {
                showHideProgressDialog(false);
            }
            // With no connection at timeout, the flag is cleared so onResume will not reopen the
            // dialog, and a job is scheduled to keep trying.
            if (!AppConfig.preferenceGetBoolean("connection_status", false)) {
                showHideProgressDialog(false);
                AppConfig.preferencePutBoolean("is_reconnecting", false);
                Utility.showCustomToast(context, getString(R.string.band_is_out_of_range));
                Utility.scheduleJob(BaseActivity.this);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothConnectionChangedEvent(BluetoothConnectionChangedEvent event) {
        // Any connection change outside the dashboard is rebroadcast as a finished reconnection,
        // which all registered screens, this one included, receive to hide the dialog.
        if (!(this instanceof DashBoardActivity)) {
            Log.e(TAG, "reconnected -> hide reconnection dialog");
            EventBus.getDefault().post(new DeviceReconnectionEvent(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceReconnectedEvent(DeviceReconnectionEvent event) {
        // The connection and model selection screens never show the reconnect dialog.
        if (this instanceof ConnectionActivity || this instanceof DeviceModelSelectionActivity) return;

        if (event.isReconnectionStarted()) {
            Log.e(TAG, "Reconnection started");
            showHideProgressDialog(true);
        } else {
            Log.e(TAG, "Reconnection ended");
            showHideProgressDialog(false);
            AppConfig.preferencePutBoolean("is_reconnecting", false);
            // Cancels the pending timeout so it cannot report the band out of range after a
            // reconnection.
            mHandler.removeCallbacks(mCloseProgressDialogRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtendReconnectionEvent(ExtendReconnectionEvent event) {
        // Restarts the 30-second window only while a reconnection is in progress; removing first
        // avoids two pending timeouts.
        if (AppConfig.preferenceGetBoolean("is_reconnecting", false)) {
            mHandler.removeCallbacks(mCloseProgressDialogRunnable);
            mHandler.postDelayed(mCloseProgressDialogRunnable, 30000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        init();
        setupToolbar();
        initialSettings();
        setVisibilities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device stored as JSON under "device"; the check below needs a stored device.
        WristBand band = new Gson().fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class);
        Log.e(TAG, "connected -> " + AppConfig.preferenceGetBoolean("connection_status", false));
        Log.e(TAG, "is reconnecting -> " + AppConfig.preferenceGetBoolean("is_reconnecting", false));
        // Reopens the dialog when the activity returns mid-reconnection: not connected, Bluetooth
        // on, a band stored and the reconnect flag still set.
        if (!AppConfig.preferenceGetBoolean("connection_status", false) && Utility.isBluetoothConnected() && band != null && AppConfig.preferenceGetBoolean("is_reconnecting", false)) {
            Log.e(TAG, "Restarting dialog...");
            showHideProgressDialog(true);
        }
    }

    private void initialSettings() {
        DataBaseHelper helper = DataBaseHelper.getInstance(this);
        helper.insertDefaultVibrationModes();
        helper.insertDefaultAlarmDetails();
    }

    private void init() {
        context = this;
        // Subclasses inflate their layouts into this view, so it must be set before a subclass's
        // onCreate continues.
        container = (LinearLayout) findViewById(R.id.container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        cardv_toolbar = (CardView) findViewById(R.id.cardv_toolbar);
        // Created up front so the null checks in showHideProgressDialog pass; it is replaced by a
        // new dialog each time one is shown.
        mProgressDialog = new ProgressDialog(this);
        // Hands this activity to a new receiver as its callback, through which
        // closeReconnectionDialog can be called.
        new BluetoothReceiver().setmStopReconnectionInterface(this);
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        if (ab != null) {
            // The title is shown through toolbar_title instead of the action bar's own title.
            ab.setDisplayShowTitleEnabled(false); // to hide title
        }
        initializeViews();
    }

    public void setToolbar_title(String title) {
        toolbar_title.setText(title);
    }

    /**
     * Unlike setToolbar_title, also makes the title visible.
     */
    public void SetToolbarTitle(String title) {
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(title);
    }

    private void initializeViews() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
    }

    public void showBackArrow(boolean setback) {
        // Passing false leaves the navigation icon as it is; it does not remove one.
        if (setback) {
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void setVisibilities() {
        //set toolbar elevation according to activity
        try {
            // These screens get a flat toolbar; all others get a 4 dp shadow.
            if (this instanceof TroubleshootActivity
                    || this instanceof TrackTypeSelectionActivity
                    || this instanceof DeviceModelSelectionActivity
                    || this instanceof ConnectionActivity
                    || this instanceof ProfileActivity) {
                cardv_toolbar.setCardElevation(0);
                // View.setElevation only exists from API 21, so older devices rely on the card
                // elevation alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    cardv_toolbar.setElevation(0);
            } else {
                // Converts 4 dp to pixels; at a density of 2.0 this gives 8 px.
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                cardv_toolbar.setCardElevation(px);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    cardv_toolbar.setElevation(px);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_setting) {
            Utility.redirectToActivity(this, SettingActivity.class, false, false, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHideProgressDialog(boolean show) {
        if (show) {
            // Shows only when no dialog is already up, so repeated start events do not stack
            // dialogs or timeouts.
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                Log.e(TAG, "showHideProgressDialog: show");
                mProgressDialog = ProgressDialog.show
                        (BaseActivity.this, "", "Reconnecting...", false, false);
                // Each time a dialog is shown, a 30-second timeout is queued.
                mHandler.postDelayed(mCloseProgressDialogRunnable, 30000);
            }
        } else {
            if (mProgressDialog != null) {
                Log.e(TAG, "showHideProgressDialog: isShowing " + mProgressDialog.isShowing());
                Log.e(TAG, "showHideProgressDialog: dismiss");
                // Skips the dismiss when the activity is already destroyed and the dialog is not
                // showing.
                if (this.isDestroyed() && !mProgressDialog.isShowing())
                    return;
                mProgressDialog.dismiss();
            }
        }
    }

    private void restartJob() {
        // Same exclusion as the reconnect dialog: these screens schedule no job.
        if (this instanceof ConnectionActivity || this instanceof DeviceModelSelectionActivity)
            return;
        int result = Utility.scheduleJob(this);
        // Compares the scheduler's result code only for logging; failure is not retried.
        if (result == JobScheduler.RESULT_SUCCESS) {
            Log.e(TAG, "job scheduled successfully");
        } else {
            Log.e(TAG, "failed to schedule job");
        }
        Log.e("onStop", "isConnected -> false");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart so events reach only the started screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the base teardown so the dialog is not left attached to a window that
        // is going away.
        showHideProgressDialog(false);
        super.onDestroy();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void closeReconnectionDialog() {
        // Called through the BluetoothReceiver callback to hide the reconnect dialog.
        showHideProgressDialog(false);
    }
}
