/*
 * Runs as a notification listener that forwards chat and mail notifications to the band, and also
 * hosts the Bluetooth, SMS, call and sync-progress receivers. onCreate registers the four
 * receivers and onDestroy unregisters them, so they live as long as the service does.
 * onStartCommand starts a one-second loop on the main looper that keeps posting the foreground
 * notification. onNotificationPosted maps the posting package to a preference key and a display
 * name, builds one text line from the title and body, and on the main thread sends it through
 * MainDataCallback unless it equals the last text sent.
 */
package ebg.nuband.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import ebg.nuband.Activity.SplashActivity;
import ebg.nuband.R;
import ebg.nuband.ble.MainDataCallback;
import ebg.nuband.receiver.BluetoothReceiver;
import ebg.nuband.receiver.CallReceiver;
import ebg.nuband.receiver.SmsReceiver;
import ebg.nuband.receiver.SyncProgressReceiver;

public class NotificationService extends NotificationListenerService {

    /**
     * Reassigned with a new main-looper Handler on each runOnUiThread call.
     */
    Handler handler;
    /**
     * Main-looper handler that owns the repeating foreground-notification task; it is cleared in
     * both onStartCommand and onDestroy.
     */
    private final Handler notificationHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "NotificationService";
    /**
     * Template class name that EXTRA_TEMPLATE reports for inbox-style notifications.
     */
    private static final String INBOX_STYLE = "android.app.Notification$InboxStyle";
    /**
     * The receivers are held in fields so that the same objects registered in onCreate can be
     * unregistered in onDestroy.
     */
    BluetoothReceiver bluetoothReceiver = new BluetoothReceiver();
    SmsReceiver smsReceiver = new SmsReceiver();
    CallReceiver callReceiver = new CallReceiver();
    SyncProgressReceiver syncProgressReceiver = new SyncProgressReceiver();


    // Sets an ID for the notification, so it can be updated
    private static final int NOTIFICATION_ID = 1;

    /**
     * Last template name seen; it persists across calls and is only logged.
     */
    private String mNotificationStyle = "";
    private boolean mSendMessageToBand = true;
    /**
     * Package of the most recent inbox-style notification; this class only writes and logs it.
     */
    private String inboxStylePkgName = "";
    /**
     * Text last sent to the band, used to drop repeats. It starts empty, and every built message
     * is non-empty, so the first one is always sent.
     */
    private String previousContent = "";

    @Override
    public void onCreate() {
        super.onCreate();


        //Create Bluetooth Receiver..
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // Registered at runtime, so these receivers exist only while the service is alive.
        registerReceiver(bluetoothReceiver, filter);


        //Create Sms Receiver..
        IntentFilter filter_sms = new IntentFilter();
        filter_sms.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter_sms.addAction("android.provider.Telephony.SMS_DELIVER");
        // Same two actions that SmsReceiver.onReceive accepts.
        registerReceiver(smsReceiver, filter_sms);


        //Create Call Receiver..
        IntentFilter filter_call = new IntentFilter();
        filter_call.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(callReceiver, filter_call);


        //Create Sync process Receiver..
        IntentFilter filter_progress = new IntentFilter();
        // Action whose progress extra SyncProgressReceiver reads.
        filter_progress.addAction("com.melsavia.android_melsavia_ble.common.INTENT_SYNC_DATA");
        registerReceiver(syncProgressReceiver, filter_progress);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        try {
            // Clearing the handler first stops repeated start commands from stacking parallel
            // loops.
            notificationHandler.removeCallbacksAndMessages(null);
            // The first run comes after one second and then the runnable re-posts itself, so
            // showNotification runs about once a second until onDestroy clears the handler.
            notificationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNotification();
                    notificationHandler.postDelayed(this,1000);
                }
            }, 1000);

        }
        catch (Exception e){
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        mSendMessageToBand = true;

        // Notifications from this app's own package, such as the foreground one, are not logged.
        if (!TextUtils.isEmpty(sbn.getPackageName())) {
            if (!sbn.getPackageName().equals("ebg.nuband")) {
                Log.e(TAG, "onNotificationPosted() -> " + sbn);
                Log.e(TAG, "bundle extras -> " + sbn.getNotification().extras);
            }
        }
        String currentPackage = sbn.getPackageName();
        String title = "";
        String content = "";
        Bundle bundle = sbn.getNotification().extras;
        // The template is read before the package is checked, so the style fields update even for
        // packages that are not mapped.
        if (bundle.getString(Notification.EXTRA_TEMPLATE) != null) {
            mNotificationStyle = bundle.getString(Notification.EXTRA_TEMPLATE);

            if (mNotificationStyle != null && mNotificationStyle.equals(INBOX_STYLE)) {
                inboxStylePkgName = currentPackage;
            }
        }
        if (bundle.getString(Notification.EXTRA_TITLE) != null) {
            title = bundle.getString(Notification.EXTRA_TITLE);
        }
        // EXTRA_TEXT is read as a CharSequence, since it may hold styled text; it is stored only
        // when non-empty.
        if (!TextUtils.isEmpty(bundle.getCharSequence(Notification.EXTRA_TEXT))) {
            content = String.valueOf(bundle.getCharSequence(Notification.EXTRA_TEXT));
        }
        String appKey = "";

        String appName = "";

        // This is the only empty-package check, and it comes after the bundle reads.
        if (TextUtils.isEmpty(currentPackage))
            return;


        // Matching uses substrings of the lowercased package, and the first branch that matches
        // wins. A package containing both google and gm maps to Gmail, and one containing qq is
        // taken before wechat is tested. Packages that match nothing leave appKey empty, so
        // nothing is sent.
        String packageLower = currentPackage.toLowerCase();
        if (packageLower.contains("whatsapp")) {
            appKey = getApplicationContext().getResources().getString(R.string.pref_push_whatsapp);
            appName = getApplicationContext().getResources().getString(R.string.push_whatsapp);

        } else if (packageLower.contains("google") && packageLower.contains("gm")) {
            appKey = getApplicationContext().getResources().getString(R.string.pref_push_gmail);
            appName = getApplicationContext().getResources().getString(R.string.push_gmail);

        } else if (packageLower.contains("twitter")) {
            appKey = getApplicationContext().getResources().getString(R.string.pref_push_twitter);
            appName = getApplicationContext().getResources().getString(R.string.push_twitter);

        } else if (packageLower.contains("facebook")) {
            appKey = getApplicationContext().getResources().getString(R.string.pref_push_facebook);
            appName = getApplicationContext().getResources().getString(R.string.push_facebook);

        } else if (packageLower.contains("skype")) {
            appKey = getApplicationContext().getResources().getString(R.string.pref_push_skype);
            appName = getApplicationContext().getResources().getString(R.string.push_skype);

        } else if (packageLower.contains("qq")) {
            appKey = getApplicationContext().getResources().getString(R.string.pref_push_qq);
            appName = getApplicationContext().getResources().getString(R.string.push_qq);

        } else if (packageLower.contains("wechat")) {
            appKey = getApplicationContext().getResources().getString(R.string.pref_push_wechat);
            appName = getApplicationContext().getResources().getString(R.string.push_wechat);
        }

        if (!TextUtils.isEmpty(appKey)) {

            Log.e("In", "onNotificationPosted3");

            // With a title and text the format is Name: title-text, with text only it is Name:text
            // (no space), and otherwise it is Notification from Name. For example, WhatsApp with
            // title Team and text hi gives WhatsApp: Team-hi.
            String final_content = "";
            if (!TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(content)) {
                    final_content = appName + ": " + title + "-" + content;
                } else {
                    final_content = "Notification from " + appName;
                }

            }else {
                if (!TextUtils.isEmpty(content)) {
                    final_content = appName + ":" + content;
                } else {
                    final_content = "Notification from " + appName;
                }
            }
            Log.e(TAG, "mNotificationStyle -> " + mNotificationStyle);
            Log.e(TAG, "packageName -> " + packageLower);
            Log.e(TAG, "inboxStylePkgName -> " + inboxStylePkgName);

            final String finalContent = final_content;
            // Holds the preference key rather than a package name, and is passed as the style
            // argument.
            final String finalPackageLower = appKey;
            try {
                // The duplicate check and the send run on the main thread, so previousContent is
                // read and written only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MainDataCallback callback = MainDataCallback.getInstance(getApplicationContext());

                            Log.e(TAG, "Final Content:" + finalContent + " -> Previous Content: " + previousContent);
                            // Only consecutive duplicates are dropped. The sequence A, A, B sends
                            // A then B, while A, B, A sends all three.
                            if (!previousContent.equals(finalContent)) {
                                // Passes the same type argument 2 that SmsReceiver uses.
                                callback.sendAppMessageToBand(NotificationService.this, finalPackageLower, 2, finalContent);
                                previousContent = finalContent;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Removals are ignored.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    /**
     * Posts the runnable to the main looper through a new Handler, which is stored in the handler
     * field each time.
     */
    private void runOnUiThread(Runnable runnable) {
        handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Builds the ongoing notification that opens SplashActivity and calls startForeground with a
     * fixed id. Because the id is fixed, each tick replaces the same notification instead of
     * adding another.
     */
    private void showNotification(){
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        // API 26 and later need a channel, which is created before the notification is built.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = createNotificationChannel();
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Keep Nuband Pro running...")
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_notification_icon)
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0))
                    .build();
            startForeground(NOTIFICATION_ID, notification);

        } else {
            // Before API 26 the notification is built without a channel, at maximum priority.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentText("Keep Nuband Pro running...")
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK));
            builder.setSmallIcon(R.mipmap.ic_launcher_white);
            builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            startForeground(NOTIFICATION_ID, builder.build());
        }

    }

    /**
     * Creating a channel whose id already exists updates it rather than adding a second one, so
     * repeated calls from the once-a-second loop still leave one channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String CHANNEL_ID="nuband_service";
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "nuband_channel",
                NotificationManager.IMPORTANCE_LOW);
        channel.setLightColor(Color.BLUE);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel creation is skipped if the manager is unavailable, but the id is returned either
        // way.
        if (service != null) {
            service.createNotificationChannel(channel);
        }
        return CHANNEL_ID;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the notification loop before the receivers are removed.
        notificationHandler.removeCallbacksAndMessages(null);

        // Unregisters the four receivers registered in onCreate, in the same order.
        unregisterReceiver(bluetoothReceiver);
        unregisterReceiver(smsReceiver);
        unregisterReceiver(callReceiver);
        unregisterReceiver(syncProgressReceiver);
    }
}
