/*
 * Drives NotificationService's reaction to Bluetooth state broadcasts under Robolectric, with a
 * BandStandIn as the wristband. Both tests open the dashboard through the DevicePage rule.
 * startService then creates the NotificationService the dashboard asked for, before any broadcast
 * is sent. The first test switches Bluetooth off while "Reconnecting..." shows and expects the
 * dialog closed, the connection and pairing preferences false and the disconnected title;
 * switching on must let the reconnection job connect again. The second test expects state
 * broadcasts without EXTRA_STATE to keep the link, and no pending reconnection job once the saved
 * device is empty.
 */
package ebg.nuband.receiver;

import android.app.Application;
import android.app.ProgressDialog;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ebg.nuband.Activity.DashBoardActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.ble.MainDataCallback;
import ebg.nuband.service.NotificationService;
import ebg.nuband.service.SyncJobService;
import ebg.nuband.fragment.SettingsFragmentTest.DevicePage;
import ebg.nuband.service.SyncJobServiceReconnectTest;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static ebg.nuband.Utility.AppConstants.JOB_ID_RECONNECTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's Bluetooth switch, as NotificationService's receiver hears it: off marks the band
 * disconnected and closes the screen's "Reconnecting...", on brings the reconnect job that
 * connects the band again.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {

    @Rule
    public final DevicePage page = new DevicePage();

    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @Before
    public void freshProcess() throws Exception {
        // Clears MainDataCallback's static instance so no link made in an earlier test in the same
        // sandbox is carried into this one.
        SyncJobServiceReconnectTest.newBandLink();
    }

    @Test
    public void bluetoothOffDisconnectsAndOnReconnects() throws Exception {
        BandStandIn band = new BandStandIn(1, "C0:11:22:33:44:B1").advertise();
        DashBoardActivity dash = page.open(band, true);
        // Must come after page.open: it takes the start request the dashboard queued and builds
        // that service from it.
        startService();
        // the band drops and is seen again: the dashboard shows that it reconnects
        band.goAway();
        // The dialog is checked only after the band has reappeared, the reconnection job has run
        // and the looper has been idled.
        Host.idle(300);
        band.advertise();
        Host.runJob(JOB_ID_RECONNECTION);
        Host.idle(300);
        ProgressDialog reconnecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reconnecting...", shadowOf(reconnecting).getMessage().toString());
        assertTrue(reconnecting.isShowing());

        // bluetooth(false) already idles 300 ms, so the receiver's work has run before these
        // checks.
        bluetooth(false);
        assertFalse(reconnecting.isShowing());
        assertFalse(AppConfig.preferenceGetBoolean("connection_status", true));
        assertFalse(AppConfig.preferenceGetBoolean("pairing_status", true));
        assertFalse(MainDataCallback.getInstance(app).isDeviceConnected());
        assertEquals("Connect your Device", ((TextView) dash.findViewById(R.id.tvTitle)).getText().toString());

        bluetooth(true);
        // runJob returns the service that ran the job, and it must be a SyncJobService.
        assertTrue(Host.runJob(JOB_ID_RECONNECTION) instanceof SyncJobService);
        // the app connects 3 s (its clock) after it sees the band
        for (long end = SystemClock.uptimeMillis() + 10000; !AppConfig.preferenceGetBoolean("connection_status", false) && SystemClock.uptimeMillis() < end; ) {
            Host.idle(100);
        }
        assertTrue(MainDataCallback.getInstance(app).isDeviceConnected());
        assertTrue(AppConfig.preferenceGetBoolean("pairing_status", false));
    }

    @Test
    public void otherBroadcastsChangeNothingAndNoSavedBandNoJob() throws Exception {
        page.open(new BandStandIn(1, "C0:11:22:33:44:B2").advertise(), true);
        startService();
        // Neither broadcast carries EXTRA_STATE, so neither says Bluetooth went off; the link must
        // stay up.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
        Host.idle(300);
        assertTrue(AppConfig.preferenceGetBoolean("connection_status", false));
        assertTrue(MainDataCallback.getInstance(app).isDeviceConnected());

        // An empty device preference means no saved band, so toggling Bluetooth must then leave no
        // reconnection job pending.
        AppConfig.preferencePutString("device", "");
        bluetooth(false);
        bluetooth(true);
        assertNull(jobs.getPendingJob(JOB_ID_RECONNECTION));
    }

    /** Starts the service the dashboard asked for, as the system does. */
    private void startService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Skips queued starts that have no component, and starts of other services, until
        // NotificationService's intent comes up.
        while (started.getComponent() == null || !NotificationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // create() runs onCreate only; no onStartCommand is delivered.
        Robolectric.buildService(NotificationService.class, started).create();
    }

    /** The user switches Bluetooth; the system tells the apps that listen. */
    private void bluetooth(boolean on) {
        // The shadow adapter is switched as well, so isEnabled() agrees with the state in the
        // broadcast sent next.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        Host.idle(300);
    }
}
