/*
 * On each alarm broadcast, checks that the wristband is connected and, if so, loads the sports
 * goals whose time matches the current hour and minute. It posts one notification per goal and
 * sends the same text to the band. The context from onReceive is kept in a field for this later
 * work, which runs on the main thread through a Handler. Notification building depends on platform
 * level: from Android O a channel is created and named in the builder, while older levels set icon
 * and colour directly. The scanning-listener callbacks connect a found device, and a successful
 * connection reruns the notification step.
 */
package ebg.nuband.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.model.WristBand;

import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmBroadcastReceiver extends BroadcastReceiver implements ScanningDeviceListener {

    private static final String TAG = "AlarmBroadcastReceiver";
    /**
     * Set on each onReceive; sendNotification, createNotificationChannel and the listener
     * callbacks all read it, so they depend on onReceive having run first.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent arg1) {
        this.context = context;
        Log.d(TAG, "onReceive() called with: context = [" + context + "], arg1 = [" + arg1 + "]");
        // The connection check and notifications run later on the main looper, after onReceive has
        // returned.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try
                {
                    // With no connected band, nothing is posted: no notifications and no band
                    // messages.
                    if (WristBandDevice.getInstance(context).isConnected()) {
                        sendNotification();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    private void sendNotification() {

        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is 0 to 23, so an alarm at 6:30 pm gives hour 18 and min 30, the values the
        // goal lookup matches against.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        DataBaseHelper helper = DataBaseHelper.getInstance(context);

        ArrayList<SportsListModel> sportsData = helper.getSportsDataForAlarm(hour, min);

        // A null or empty result ends the method without posting anything.
        if (sportsData != null && sportsData.size() > 0) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                for (int i = 0; i < sportsData.size(); i++) {
                    final String message = "It's time for " + sportsData.get(i).getSport_name() + ", let's go for it.";
                    // Runs once per goal; recreating a channel that already exists does not fail,
                    // so repeating the call is harmless.
                    String NOTIFICATION_CHANNEL_ID = createNotificationChannel();
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_notification_icon)
                            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(message);
                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (null != notificationManager) {
                        // The goal's spid is the notification ID, so each goal gets its own
                        // notification and a later alarm for the same goal replaces the earlier
                        // one.
                        notificationManager.notify(sportsData.get(i).getSpid(), notificationBuilder.build());
                    }
                    // message is final so this Runnable can capture it; each goal's text reaches
                    // the band in its own main-thread task, after its notification is posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                MainDataCallback mainDataCallback = MainDataCallback.getInstance(context);
                                boolean isConnected = mainDataCallback.checkDeviceConnected();
                                if (isConnected) {
                                    mainDataCallback.sendMessageToBand(context, message);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            } else {

                for (int i = 0; i < sportsData.size(); i++) {

                    final String message = "It's time for " + sportsData.get(i).getSport_name() + ", let's go for it.";
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setContentText(message);

                    // Inside the pre-O branch: Lollipop up to N get the white icon and primary
                    // colour, and older levels keep the launcher icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setSmallIcon(R.mipmap.ic_launcher_white);
                        builder.setColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        builder.setSmallIcon(R.mipmap.ic_launcher);
                    }

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.notify(sportsData.get(i).getSpid(), builder.build());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                MainDataCallback mainDataCallback = MainDataCallback.getInstance(context);
                                boolean isConnected = mainDataCallback.checkDeviceConnected();
                                if (isConnected) {
                                    mainDataCallback.sendMessageToBand(context, message);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        // NotificationChannels are required for Notifications on O (API 26) and above.
        String NOTIFICATION_CHANNEL_ID = "nuband_reminder";
        // The user-visible name of the channel.
        CharSequence channelName = "nuband_reminder_channel";
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return NOTIFICATION_CHANNEL_ID;
    }

    /**
     * Each call builds a new main-looper Handler, so the runnable runs after the caller returns,
     * even when the caller is already on the main thread.
     */
    private void runOnUiThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    @Override
    public void onNewDeviceFound(final WristBand device) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // Exceptions from connecting are printed and ignored, so a failed connect does
                    // not crash the receiver.
                    MainDataCallback.getInstance(context).connectNewDevice(device);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDeviceConnected(boolean isConnected) {
        if (isConnected) {
            Log.e("Device", "Connected");
            // Runs directly on the calling thread rather than being posted, and skips the
            // connection check that onReceive makes, since isConnected is already true here.
            sendNotification();
        }
    }

}
