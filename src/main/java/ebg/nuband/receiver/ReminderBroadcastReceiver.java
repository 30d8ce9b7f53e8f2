/*
 * When the reminder alarm fires and the "Reminder" preference is on, finds the first reminder in
 * AppConstants whose hour and minute equal the current time and posts it as a notification. The
 * work runs on the main thread through a Handler and uses the context saved in onReceive.
 * Notification building depends on platform level, like the sports alarm, and on Android O and
 * above uses the same channel ID.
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

import ebg.nuband.AppConfig;
import ebg.nuband.Model.ReminderModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderBroadcastReceiver extends BroadcastReceiver {
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // Defaults to false, so no reminder is posted until the preference has been turned on.
        boolean isReminderOn = AppConfig.preferenceGetBoolean("Reminder", false);
        if (isReminderOn) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        sendNotification();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    private void sendNotification() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        ArrayList<ReminderModel> reminderModels = AppConstants.Reminder.getReminderList();
        for (int i = 0; i < reminderModels.size(); i++) {
            ReminderModel reminderModel = reminderModels.get(i);
            // Only the first match is shown because of the break; e.g. with two reminders both at
            // 09:00, only the one earlier in the list is posted.
            if (reminderModel.getHour() == hour && reminderModel.getMin() == min) {
                setNotification(reminderModel.getId(), reminderModel.getMessage());
                break;
            }
        }
    }

    private void runOnUiThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * id is the reminder's own ID, so the same reminder firing again replaces its earlier
     * notification instead of adding one.
     */
    private void setNotification(int id, String message) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = createNotificationChannel();

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.ic_notification_icon)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);

            if (notificationManager != null) {
                notificationManager.notify(id, notificationBuilder.build());
            }
        } else {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);

            // Lollipop up to N get the white icon and primary colour; older levels use the
            // launcher drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.ic_launcher_white);
                builder.setColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                builder.setSmallIcon(R.drawable.ic_launcher);
            }

            if (notificationManager != null) {
                notificationManager.notify(id, builder.build());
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
        // Hides the launcher badge only if this receiver creates the shared channel before
        // AlarmBroadcastReceiver does; later calls cannot change it.
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return NOTIFICATION_CHANNEL_ID;
    }
}
