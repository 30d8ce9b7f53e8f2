/*
 * Checks the reconnection job SyncJobService under Robolectric with a BandStandIn. The first test
 * shows the dashboard's device page with a connected band and then makes the band go away. It
 * expects the disconnected state and a pending job, runs the job, and waits until the band is
 * connected again, the job is gone and the page has sent the band four more frames. The second
 * test expects a run during a firmware upgrade neither to scan nor to leave a job. A run with no
 * saved band must not scan but must leave the job scheduled again.
 */
package ebg.nuband.service;

import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

import ebg.nuband.Activity.DashBoardActivity;
import ebg.nuband.Activity.firmware.FirmwareUpgradeActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static ebg.nuband.Utility.AppConstants.JOB_ID_RECONNECTION;
import static ebg.nuband.fragment.SettingsFragmentTest.devicePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reconnect job: when the band's link drops the app schedules SyncJobService, which scans and
 * connects again to the saved band as soon as it sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobServiceReconnectTest {

    static {
        try {
            // Runs when the class loads, so the app is pointed at AppServer before AppConstants
            // reads the properties.
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    private Host host;
    private BandStandIn band;

    @Before
    public void freshProcess() throws Exception {
        newBandLink();
        // A new Host per test; leave closes it.
        host = new Host();
    }

    /** As in a new process, the app's band link is made again, for this app (it schedules the job). */
    public static void newBandLink() throws Exception {
        // Reflection sets MainDataCallback's private static mMainDataCallback to null;
        // getDeclaredField throws if that field is absent.
        Field link = MainDataCallback.class.getDeclaredField("mMainDataCallback");
        link.setAccessible(true);
        link.set(null, null);
    }

    @After
    public void leave() {
        // The upgrade flag is static and outlives the test, so it is cleared whether or not the
        // test set it.
        FirmwareUpgradeActivity.isUpgradeGoingOn = false;
        host.close();
        if (band != null) {
            band.goAway();
        }
        // Stops any scan the job left running, so nothing carries into the next test.
        WristBandDevice.getInstance(RuntimeEnvironment.getApplication()).stopLeScan();
        Host.idle(300);
    }

    @Test
    public void theJobReconnectsTheSavedBandWhenItIsSeenAgain() throws Exception {
        band = new BandStandIn(7, "C0:11:22:33:44:A1").advertise();
        DashBoardActivity dash = devicePage(host, band, true);
        // Frames the band has got so far; the reads after reconnecting are counted from here.
        int frames = band.frameCount();
        TextView title = (TextView) dash.findViewById(R.id.tvTitle);

        band.goAway();
        Host.idle(300);
        assertFalse(AppConfig.preferenceGetBoolean("connection_status", true));
        assertEquals("Connect your Device", title.getText().toString());
        // Losing the link must have scheduled the job.
        assertNotNull(jobs.getPendingJob(JOB_ID_RECONNECTION));

        assertTrue(Host.runJob(JOB_ID_RECONNECTION) instanceof SyncJobService);
        // the app connects 3 s (its clock) after it sees the band
        for (long end = SystemClock.uptimeMillis() + 10000; !AppConfig.preferenceGetBoolean("connection_status", false) && SystemClock.uptimeMillis() < end; ) {
            Host.idle(100);
        }
        assertTrue(MainDataCallback.getInstance(dash).isDeviceConnected());
        // Once connected, the job must no longer be pending.
        assertNull(jobs.getPendingJob(JOB_ID_RECONNECTION));
        // the device page reads the band again: settings, battery, info, sleep monitor
        for (long end = SystemClock.uptimeMillis() + 10000; band.frameCount() < frames + 4 && SystemClock.uptimeMillis() < end; ) {
            Host.idle(100);
        }
        assertEquals(frames + 4, band.frameCount());
        assertEquals("Your Device is Connected", title.getText().toString());
        assertEquals("Connected", ((TextView) dash.findViewById(R.id.tvDConnection)).getText().toString());
    }

    @Test
    public void theJobDoesNothingDuringAFirmwareUpgradeAndWithoutASavedBandOnlyComesBack() throws Exception {
        // Bluetooth is on, so an adapter that is off cannot be why the job does nothing.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Utility.scheduleJob(RuntimeEnvironment.getApplication());
        // The static flag is set after scheduling and before the run.
        FirmwareUpgradeActivity.isUpgradeGoingOn = true;
        Host.runJob(JOB_ID_RECONNECTION);
        // During an upgrade the run must neither scan nor leave the job pending.
        assertNull(jobs.getPendingJob(JOB_ID_RECONNECTION));
        assertFalse(WristBandDevice.getInstance(RuntimeEnvironment.getApplication()).isScanning());

        FirmwareUpgradeActivity.isUpgradeGoingOn = false;
        // No device preference is saved in this test, so the run has no band to look for: it must
        // not scan, and the job must be pending again.
        Utility.scheduleJob(RuntimeEnvironment.getApplication());
        Host.runJob(JOB_ID_RECONNECTION);
        assertFalse(WristBandDevice.getInstance(RuntimeEnvironment.getApplication()).isScanning());
        assertFalse(AppConfig.preferenceGetBoolean("is_scanning", false));
        assertNotNull(jobs.getPendingJob(JOB_ID_RECONNECTION));
    }
}
