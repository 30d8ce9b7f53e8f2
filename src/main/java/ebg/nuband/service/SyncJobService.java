/*
 * Runs as a scheduled job that keeps the band connection and the notification listener going.
 * onStartJob returns early while a firmware upgrade is flagged. Otherwise it stops scanning when
 * the saved connection flag is set and asks MainDataCallback to reconnect to the previous band
 * when no scan is running. It then reschedules itself through Utility.scheduleJob and starts
 * NotificationService if that service is not running. Scan results arrive later through the
 * listener methods, which pass any new device to MainDataCallback.
 */
package ebg.nuband.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.WristBand;

import ebg.nuband.Activity.firmware.FirmwareUpgradeActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

public class SyncJobService extends JobService implements BandDataListener, ScanningDeviceListener {

    private static final String TAG = "SyncService";

    /**
     * Set in the constructor and again in reconnect; myCallback and helper are set only by
     * reconnect.
     */
    Context context;
    MainDataCallback myCallback;
    DataBaseHelper helper;

    public SyncJobService() {
        context = this;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.e("SyncJobService", "Service Running");

        // While an upgrade is flagged the job does no work at all, not even rescheduling.
        if (FirmwareUpgradeActivity.isUpgradeGoingOn){
            return false;
        }

        // Uses the connection flag stored in preferences, not a state read from the device.
        if (AppConfig.preferenceGetBoolean("connection_status", false)) {
            Log.e(TAG,"if band is connected, stop the scanning process");
            //if band is connected, stop the scanning process
            WristBandDevice.getInstance(this).stopLeScan();
        }

        //for obtaining band scanned state
        boolean is_scanning_ = AppConfig.preferenceGetBoolean("is_scanning", false);

        // Reconnects when no scan is flagged, or when one is flagged but the device reports it is
        // not scanning. A flagged scan that is still active is left alone.
        if (!is_scanning_ && ! FirmwareUpgradeActivity.isUpgradeGoingOn) {
            Log.e(TAG,"TRY TO RECONNECT");
            reconnect();
        } else if (is_scanning_ && ! FirmwareUpgradeActivity.isUpgradeGoingOn) {

            if (!WristBandDevice.getInstance(this).isScanning()) {
                //scanning is stop so again try for reconnect
                reconnect();
            }
        }

        // Rescheduling on every run keeps the job repeating.
        Utility.scheduleJob(getApplicationContext());

        // start Notification Service if not running..
        if(!Utility.isServiceRunning(this, NotificationService.class)){

            // From API 26 the service must be started with startForegroundService;
            // NotificationService then calls startForeground from its one-second loop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, NotificationService.class));
            } else {
                startService(new Intent(this, NotificationService.class));
            }

        }

        // Returning false tells the scheduler that no work is still running for this job.
        return false;
    }



    /**
     * Returns true to ask the scheduler to retry the job, unless a firmware upgrade is flagged.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.e(TAG,"job stopped");
        if (! FirmwareUpgradeActivity.isUpgradeGoingOn) {
            return true;
        }else{
            return false;
        }
    }


    /**
     * Fetches the shared callback and database helper, then calls connectToPreviousBand with this
     * service. Any exception is only printed.
     */
    private void reconnect(){
        try{

            Log.e(TAG,"reconnect");
            context = this;
            myCallback = MainDataCallback.getInstance(context);

            helper = DataBaseHelper.getInstance(context);
            myCallback.connectToPreviousBand(this);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void runOnUiThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }


    /**
     * After Search Nearby device, return scanned band
     *
     * @param wristBand
     */
    @Override
    public void onNewDeviceFound(WristBand wristBand) {

        // Depends on myCallback having been set by reconnect, which passed this service to
        // connectToPreviousBand.
        myCallback.connectNewDevice(wristBand);
    }

    /**
     * Connection changes and result data take no action in this job.
     */
    @Override
    public void onDeviceConnected(boolean isConnected) {

    }

    @Override
    public void getResultData(int i, Result result) {

    }
}
