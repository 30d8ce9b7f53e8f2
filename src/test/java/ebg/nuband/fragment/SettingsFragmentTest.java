/*
 * Robolectric tests of the band settings list on the dashboard's device page. Each test uses the
 * DevicePage rule to open the app for a BandStandIn band. It then taps or picks a preference
 * through the helpers, waits for the band's frame count to grow by one per change, and checks the
 * band's fields, the stored preferences and the shown text. The helpers are public and static, so
 * other tests can reuse them. paired scans for the band and writes the login and pairing
 * preferences. devicePage then starts the dashboard and, if asked, connects and waits until the
 * band's traffic settles.
 */
package ebg.nuband.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.WristBand;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ebg.nuband.Activity.DashBoardActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Model.DeviceSettingsModel;
import ebg.nuband.R;
import ebg.nuband.ble.MainDataCallback;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The band settings of the device page (DashBoard's Device tab, which hosts SettingsFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * JUnit runs the rule's before and after around every test method, and ExternalResource calls
     * after even when the test fails.
     */
    @Rule
    public final DevicePage page = new DevicePage();

    /**
     * A test's band and app (with the app's server running); after the test the band leaves and
     * the app's screens close, so the next test starts afresh.
     */
    public static class DevicePage extends ExternalResource {

        static {
            // The static initializer runs once, when DevicePage is first loaded, so the server is
            // started once for the whole JVM rather than once per test. The checked IOException is
            // rethrown unchecked because a static initializer cannot throw checked exceptions.
            try {
                AppServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Set by start. Tests and after() use it to drive and close the app's process.
         */
        public Host host;
        private BandStandIn band;

        /** Starts the app's process (a new Host) for a test of the band. */
        public Host start(BandStandIn band) throws Exception {
            // Kept so that after() can make this same band leave.
            this.band = band;
            return host = new Host();
        }

        /** Starts the app for the band and opens its device page, as devicePage does. */
        public DashBoardActivity open(BandStandIn band, boolean connect) throws Exception {
            // Same as start followed by devicePage on the new host.
            return devicePage(start(band), band, connect);
        }

        @Override
        protected void after() {
            // The band leaves first, then the host closes, and a 300 ms idle lets queued work run
            // out before the next test.
            band.goAway();
            host.close();
            Host.idle(300);
        }
    }

    @Test
    public void flashHrSettingsReachTheBand() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:71").advertise();
        // The band's clock starts 3 hours (10,800,000 ms) behind. After the sync, the check allows
        // at most 5000 ms of drift.
        band.clockOffset = -3 * 3600 * 1000L;
        DashBoardActivity dash = page.open(band, true);
        // Baseline for the band's frame count. Each change below expects exactly one more frame,
        // which is awaited with ++frames.
        int frames = band.frameCount();

        click(dash, "sync_time");
        band.awaitFrames(++frames);
        assertTrue(Math.abs(band.clockOffset) < 5000);
        assertEquals("Time synced successfully", ShadowToast.getTextOfLatestToast());

        // Entry 1 of the time format list must set the band to 24 hours, store "24" and show "24
        // Hours".
        choose(dash, "time_format", 1);
        band.awaitFrames(++frames);
        assertTrue(band.hour24);
        assertEquals("24", AppConfig.preferenceGetString("time_format", ""));
        assertTrue(shows(dash, "24 Hours"));

        // Entry 2 of the language list gives band code 255. hour24 staying true shows that the
        // language frame keeps the earlier time format.
        choose(dash, "device_language", 2);
        band.awaitFrames(++frames);
        assertEquals(255, band.language);
        assertTrue(band.hour24);
        assertTrue(shows(dash, "Phone Language"));

        click(dash, "palming_gesture");
        band.awaitFrames(++frames);
        assertTrue(band.gesture);
        assertTrue(AppConfig.preferenceGetBoolean("palming_gesture", false));
        // model 7 has no sleep monitor or light switch
        assertNull(settings(dash).findPreference("sleep_monitor"));
        // Same as the line above: no band_light row for this model.
        assertNull(settings(dash).findPreference("band_light"));
    }

    @Test
    public void iTouchSleepMonitorAndLightReachTheBand() throws Exception {
        // With model 1 the page has sleep_monitor and band_light rows but no device_language row.
        BandStandIn band = new BandStandIn(1, "C0:11:22:33:44:11").advertise();
        DashBoardActivity dash = page.open(band, true);
        int frames = band.frameCount();

        click(dash, "sleep_monitor");
        band.awaitFrames(++frames);
        assertTrue(band.sleepMonitor);
        click(dash, "band_light");
        band.awaitFrames(++frames);
        assertTrue(band.light);
        // The light frame must keep the sleep monitor setting sent just before it.
        assertTrue(band.sleepMonitor);
        assertTrue(AppConfig.preferenceGetBoolean("band_light", false));
        assertNull(settings(dash).findPreference("device_language"));
    }

    @Test
    public void thePageShowsWhatTheBandHasAndLanguagesMapToBandCodes() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:73").advertise();
        // The band's state is set before open, so the page reads these values when it connects.
        band.hour24 = true;
        band.language = 2;
        band.gesture = true;
        DashBoardActivity dash = page.open(band, true);
        assertTrue(shows(dash, "24 Hours"));
        assertTrue(shows(dash, "Chinese (Traditional)"));
        assertTrue(((TwoStatePreference) settings(dash).findPreference("palming_gesture")).isChecked());
        // the list's last row: the installed app's version
        View version = settings(dash).findPreference("app_version").getView(null, (ListView) settings(dash).getView().findViewById(android.R.id.list));
        assertEquals("1.12", ((TextView) version.findViewById(R.id.summary)).getText().toString());

        // codes[i] is the band code expected for list entry i: entry 0 gives 1, entry 1 gives 0,
        // entry 2 gives 255 and entry 3 gives 2.
        int[] codes = {1, 0, 255, 2};
        for (int entry = 0; entry < codes.length; entry++) {
            // Read again on each pass because every choice adds one frame.
            int frames = band.frameCount();
            choose(dash, "device_language", entry);
            band.awaitFrames(frames + 1);
            assertEquals(codes[entry], band.language);
        }
    }

    @Test
    public void changesAreRefusedWithoutABand() throws Exception {
        BandStandIn band = new BandStandIn(1, "C0:11:22:33:44:12").advertise();
        // connect is false, so the band advertises but the page opens without a link to it.
        DashBoardActivity dash = page.open(band, false);
        TwoStatePreference gesture = (TwoStatePreference) settings(dash).findPreference("palming_gesture");
        TwoStatePreference sleep = (TwoStatePreference) settings(dash).findPreference("sleep_monitor");
        TwoStatePreference light = (TwoStatePreference) settings(dash).findPreference("band_light");
        // Starting states are saved so the test can check that refused taps leave every toggle as
        // it was.
        boolean gestureOn = gesture.isChecked();
        boolean sleepOn = sleep.isChecked();
        boolean lightOn = light.isChecked();

        click(dash, "sync_time");
        assertTrue(shows(dash, "Device is not connected"));
        click(dash, "time_format");
        // its list closes at once
        assertNull(((ListPreference) settings(dash).findPreference("time_format")).getDialog());
        click(dash, "palming_gesture");
        click(dash, "sleep_monitor");
        click(dash, "band_light");
        assertEquals(gestureOn, gesture.isChecked());
        assertEquals(sleepOn, sleep.isChecked());
        assertEquals(lightOn, light.isChecked());
        // Zero frames in total means nothing reached the band, not even while the page opened.
        assertEquals(0, band.frameCount());

        // the band comes back and a change is taken: the refused ones are not stored with it
        MainDataCallback.getInstance(dash).connectDevice(new Gson().fromJson(AppConfig.preferenceGetString("device", ""), WristBand.class));
        Host.idle(300);
        int frames = band.frameCount();
        click(dash, "sleep_monitor");
        band.awaitFrames(frames + 1);
        DeviceSettingsModel stored = new Gson().fromJson(AppConfig.preferenceGetString("setting_information", ""), DeviceSettingsModel.class);
        // Only sleep_monitor was toggled, so its stored value flips: if sleepOn was false,
        // autoSleep is 1. Gesture and light keep their first states, stored as 1 for on and 0 for
        // off.
        assertEquals(sleepOn ? 0 : 1, stored.getAutoSleep());
        assertEquals(gestureOn ? 1 : 0, stored.getGesture());
        assertEquals(lightOn ? 1 : 0, stored.getLight());
    }

    /**
     * Logs in a user whose band was paired before and opens the dashboard as the splash does; the
     * band is not yet connected, so the device tab shows. With connect, the band then connects and
     * this returns once the device page has read its settings, battery and info and the band hears
     * nothing more.
     */
    public static DashBoardActivity devicePage(Host host, BandStandIn band, boolean connect) throws Exception {
        // The login and pairing preferences are written before the activity starts, so the
        // dashboard finds them when it is created.
        WristBand found = paired(band);
        AppConfig.preferencePutBoolean("open_app", true);
        // NEW_TASK together with CLEAR_TASK starts the dashboard as the only activity of a fresh
        // task.
        DashBoardActivity dash = (DashBoardActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        if (connect) {
            MainDataCallback.getInstance(RuntimeEnvironment.getApplication()).connectDevice(found);
            // the page asks 5 s after the link is up: settings, then battery, then info (0x00)
            for (int i = 0; i < 300 && !received(band, 0x00); i++) {
                Host.idle(100);
            }
            // n starts at -1, so the loop runs at least once. It repeats 1 s idles until the frame
            // count stays the same for a whole second.
            for (int n = -1; n != band.frameCount(); ) {
                n = band.frameCount();
                Host.idle(1000);
            }
        }
        Host.idle(300);
        return dash;
    }

    /** A logged-in user with the band paired (the preferences ConnectionActivity stores) and connected. */
    public static void connected(BandStandIn band) {
        // Pairs and connects the band without opening any screen.
        MainDataCallback.getInstance(RuntimeEnvironment.getApplication()).connectDevice(paired(band));
        Host.idle(300);
    }

    private static WristBand paired(BandStandIn band) {
        // Only the first device the scan reports is used. If the scan reports none, found.get(0)
        // throws IndexOutOfBoundsException.
        final List<WristBand> found = new ArrayList<WristBand>();
        MainDataCallback callback = MainDataCallback.getInstance(RuntimeEnvironment.getApplication());
        callback.scanDevices(new ScanningDeviceListener() {
            @Override
            public void onNewDeviceFound(WristBand wristBand) {
                found.add(wristBand);
            }

            @Override
            public void onDeviceConnected(boolean isConnected) {
            }
        });
        // Runs the main looper so that the queued scan results reach the listener before scanning
        // stops.
        shadowOf(Looper.getMainLooper()).idle();
        callback.stopScanning();
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("personal_information",
                "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\",\"stepsGoal\":8000}");
        // The band's model is written under both keys.
        AppConfig.preferencePutInteger("user_device_model", band.model);
        AppConfig.preferencePutInteger("Model", band.model);
        AppConfig.preferencePutString("device", new Gson().toJson(found.get(0)));
        AppConfig.preferencePutString("address", band.address);
        AppConfig.preferencePutString("last_band_address", band.address);
        AppConfig.preferencePutString("name", band.name);
        AppConfig.preferencePutString("version", "1.0.0.0");
        return found.get(0);
    }

    /** Taps a view and lets its ripple (300 ms) finish. */
    public static void tap(View view) {
        view.performClick();
        // Idles for 400 ms, longer than the 300 ms ripple, so the ripple finishes before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Answers the app's latest alert with its positive button. */
    public static void yes() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work started by the button run before the caller goes on.
        Host.idle(300);
    }

    /** Taps the week-day toggles (ids tgl_sun .. tgl_sat) of the screen so that exactly the given ones are on. */
    public static void days(View screen, int... on) {
        // Each toggle is tapped only when its state differs from whether its id is in on, so
        // toggles already right stay untouched. For example, days(screen, R.id.tgl_mon) turns off
        // every checked day except Monday and turns Monday on if needed.
        int[] all = {R.id.tgl_sun, R.id.tgl_mon, R.id.tgl_tue, R.id.tgl_wed, R.id.tgl_thu, R.id.tgl_fri, R.id.tgl_sat};
        for (int id : all) {
            CompoundButton day = (CompoundButton) screen.findViewById(id);
            boolean wanted = false;
            for (int o : on) {
                wanted |= o == id;
            }
            if (day.isChecked() != wanted) {
                day.performClick();
            }
        }
    }

    /**
     * Checks every frame the band has received so far and returns true at the first one whose byte
     * at index 2 equals code.
     */
    public static boolean received(BandStandIn band, int code) {
        for (int i = 0; i < band.frameCount(); i++) {
            if (band.frames.get(i)[2] == code) {
                return true;
            }
        }
        return false;
    }

    public static PreferenceFragment settings(DashBoardActivity dash) {
        // The fragment in the R.id.fragment container is cast to PreferenceFragment. The cast
        // throws ClassCastException if the container holds another kind of fragment.
        Fragment fragment = dash.getFragmentManager().findFragmentById(R.id.fragment);
        return (PreferenceFragment) fragment;
    }

    /** Taps the row of the given preference. */
    public static void click(DashBoardActivity dash, String key) {
        // Finds the row whose adapter item is the very same Preference object, builds a fresh view
        // for it and clicks it. If no row matches, nothing is tapped, but the idle still runs.
        ListView list = (ListView) settings(dash).getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == settings(dash).findPreference(key)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        Host.idle(300);
    }

    /** Taps a list preference's row, then the given entry in its dialog. */
    static void choose(DashBoardActivity dash, String key, int entry) {
        click(dash, key);
        // Reads the dialog that the row tap opened, then clicks the chosen entry in the dialog's
        // own list.
        ListView entries = ((AlertDialog) ((ListPreference) settings(dash).findPreference(key)).getDialog()).getListView();
        entries.performItemClick(entries.getAdapter().getView(entry, null, entries), entry, entry);
        Host.idle(300);
    }

    /** Whether some text view of the screen shows the text. */
    public static boolean shows(android.app.Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given text.
     * It returns at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
