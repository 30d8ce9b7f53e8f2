/*
 * Application class that sets up crash reporting, replaces the default fonts and prepares app-wide
 * shared state in onCreate. It then offers static access to the default SharedPreferences through
 * one shared editor, to the application instance and context, and to a network check. The static
 * preference helpers read and write fields that are set in onCreate, so they work only after the
 * application has been created. Other screens read settings through it, such as "time_format".
 */
package ebg.nuband;

import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import ebg.nuband.CustomClass.FontsOverride;
import ebg.nuband.Utility.Utility;

import io.fabric.sdk.android.Fabric;

public class AppConfig extends Application {
    static final int REQUEST_ENABLE_BT = 1;
    public static ProgressDialog progressDialog;
    private static AppConfig appInstance;
    public static boolean isResumeFromProgressActivity = false;
    public static boolean Activity_Refresh = true;
    private static BluetoothAdapter bluetoothAdapter;
    public static boolean isFirmwareOpened = false;
    public static boolean allowBroadcast = true;
    public static int PreviousConnectStatus;
    private static Context mContext;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor sharedPreferencesEditor;

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        AppConfig.mContext = context;
    }

    /**
     * Returns true when any active network is connected or connecting. The type of network is not
     * checked.
     */
    public static boolean isConnectivityAvailable(final Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = connMgr
                .getActiveNetworkInfo();

        if (wifi != null && wifi.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    public static AppConfig getAppInstance() {
        // Fails loudly before onCreate has run, while getInstance() simply returns null in that
        // case.
        if (null == appInstance)
            throw new IllegalStateException(
                    "The application is not created yet!");
        else
            return appInstance;
    }

    public static void preferencePutInteger(String key, int value) {
        // Each put is followed by apply(), which saves the change in memory right away and writes
        // it to disk in the background. Every put shares the single editor created in onCreate.
        sharedPreferencesEditor.putInt(key, value);
        sharedPreferencesEditor.apply();
    }

    public static int preferenceGetInteger(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static void preferencePutBoolean(String key, boolean value) {
        sharedPreferencesEditor.putBoolean(key, value);
        sharedPreferencesEditor.apply();
    }

    public static boolean preferenceGetBoolean(String key, boolean value) {
        return sharedPreferences.getBoolean(key, value);
    }

    public static void preferencePutString(String key, String value) {
        sharedPreferencesEditor.putString(key, value);
        sharedPreferencesEditor.apply();
    }

    public static String preferenceGetString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void preferencePutLong(String key, long value) {
        sharedPreferencesEditor.putLong(key, value);
        sharedPreferencesEditor.apply();
    }

    public static long preferenceGetLong(String key, long value) {
        return sharedPreferences.getLong(key, value);
    }

    public static void preferenceRemoveKey(String key) {
        sharedPreferencesEditor.remove(key);
        sharedPreferencesEditor.apply();
    }

    public static void preferencePutFloat(String key, float value) {
        sharedPreferencesEditor.putFloat(key, value);
        sharedPreferencesEditor.apply();
    }

    public static float preferenceGetFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public static void clearPreference() {
        // Removes every key in the app's default preferences, not just those written through these
        // helpers.
        sharedPreferencesEditor.clear();
        sharedPreferencesEditor.apply();
    }

    public static synchronized AppConfig getInstance() {
        return appInstance;
    }

    public AppConfig() {
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Crashlytics and the font overrides run before the try block, so a failure there is not
        // caught by it.
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
        // Each of the four default typeface families is replaced with the font named in
        // R.string.application_font.
        FontsOverride.setDefaultFont(this, "DEFAULT", getResources().getString(R.string.application_font));
        FontsOverride.setDefaultFont(this, "MONOSPACE", getResources().getString(R.string.application_font));
        FontsOverride.setDefaultFont(this, "SERIF", getResources().getString(R.string.application_font));
        FontsOverride.setDefaultFont(this, "SANS_SERIF", getResources().getString(R.string.application_font));
        try {

            // Set first, so that getAppInstance works even if a later step in the block throws. An
            // exception there is only printed, and any statics not yet assigned stay null.
            appInstance = this;
            sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            sharedPreferencesEditor = sharedPreferences.edit();
            AppConfig.setContext(getApplicationContext());
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // A single non-cancelable progress dialog is created with the application context and
            // shared through the static field.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Syncing... It may take a while");

            // Asks Utility to schedule the daily job only when Utility does not report job 1 as
            // already on.
            if (!Utility.isJobServiceOn(this, 1))
                Utility.scheduleEveryDayJob(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
