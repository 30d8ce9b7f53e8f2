/*
 * Checks the scan screen, ConnectionActivity: which advertising bands it lists for the stored
 * model, its Bluetooth and location checks before connecting, and its choices after a timeout. The
 * static helpers at the end are also imported by other tests. Each one works on the views of an
 * activity returned by Host, and each idles after a tap so that posted work runs before the next
 * assertion. The private scan() seeds a stored profile and user_device_model and then opens the
 * screen the way the app's screens do.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ebg.nuband.Adapter.DeviceListAdapter;
import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;
import host.BandStandIn;

import static ebg.nuband.fragment.HomeFragmentSyncTest.noUpdatesOnOffer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the scan screen (ConnectionActivity): which bands it lists, what it needs before
 * connecting, and what a failed connection offers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class PairingRulesTest {

    /**
     * JUnit makes one instance per test, so each test gets its own Host; a test may close it and
     * start another screen on the same Host.
     */
    private final Host host;

    public PairingRulesTest() throws Exception {
        // Runs before the Host is built, so nothing the Host starts comes before it.
        noUpdatesOnOffer();
        host = new Host();
    }

    @Test
    public void theModelChosenOrSkippedDecidesWhichBandsAreListed() throws Exception {
        new BandStandIn(1, "C0:00:00:00:01:01").advertise();
        // The model-7 band advertises twice, but the list must still hold it once.
        new BandStandIn(7, "C0:00:00:00:01:07").advertise().advertise();
        // Skip (then the profile's Skip): no band model, the dashboard without a band
        Activity models = host.start(new Intent(RuntimeEnvironment.getApplication(), DeviceModelSelectionActivity.class));
        Host.idle(500);
        click(models, R.id.rpvSkip);
        // The second Skip is the profile screen's own.
        click(host.next(3000), R.id.rpvSkip);
        assertTrue(host.next(3000) instanceof DashBoardActivity);
        // A skipped model is stored as -1.
        assertEquals(-1, AppConfig.preferenceGetInteger("user_device_model", 0));
        host.close();
        // with no model (-1) the scan lists every supported band, each once
        Activity scan = scan(false, -1);
        assertEquals(new HashSet<String>(Arrays.asList("iTouch", "FlashHR")), new HashSet<String>(names(scan)));
        assertEquals(2, names(scan).size());
        host.close();

        // "Add Device" asks for the model first, with no skip; iTouch is picked on the carousel
        models = scan(true, 7);
        assertTrue(models instanceof DeviceModelSelectionActivity);
        assertEquals(View.GONE, models.findViewById(R.id.rpvSkip).getVisibility());
        RecyclerView carousel = (RecyclerView) models.findViewById(R.id.rvActivities);
        // Adapter position 2 holds iTouch; the 1500 idle lets the carousel scroll it to the centre
        // before its title is read.
        carousel.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgItem).performClick();
        Host.idle(1500);
        assertEquals(models.getString(R.string.nuband_itouch_xpay), text(models, R.id.tvBandModel));
        click(models, R.id.rpvNext);
        scan = host.next(3000);
        assertEquals(Collections.singletonList("iTouch"), names(scan));
        // Choosing iTouch stores model 1, the number the iTouch band was built with.
        assertEquals(1, AppConfig.preferenceGetInteger("user_device_model", 0));
        host.close();
    }

    @Test
    public void connectingNeedsBluetoothAndLocation() throws Exception {
        new BandStandIn(7, "C0:00:00:00:02:07").advertise();
        Activity scan = scan(false, 7);
        LocationManager location = (LocationManager) scan.getSystemService(Context.LOCATION_SERVICE);
        // Turning off both the GPS and the network provider leaves the scan with no location.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tapBand(scan);
        assertEquals("GPS is not connected", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the scan makes it check again, and with location off it shows the
        // high-accuracy dialog.
        click(scan, R.id.rpvPause);
        click(scan, R.id.rpvPause);
        assertEquals("Please turn on GPS with high accuracy mode.", message());

        // Location is still off, yet the Bluetooth toast appears, so the tap checks Bluetooth
        // first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tapBand(scan);
        assertEquals("Bluetooth is not connected", ShadowToast.getTextOfLatestToast());
        click(scan, R.id.rpvPause);
        click(scan, R.id.rpvPause);
        // On resume with Bluetooth off, the screen asks for Bluetooth through
        // ACTION_REQUEST_ENABLE, started for a result.
        Intent enable = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // refused: the next time the screen comes back, it asks again
        shadowOf(scan).receiveResult(enable, Activity.RESULT_CANCELED, null);
        // After the refused request, further pause and resume cycles start a new request; only the
        // latest one is checked.
        host.pauseAndResume(scan);
        host.pauseAndResume(scan);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(scan).getNextStartedActivityForResult().intent.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        host.close();
    }

    @Test
    public void failedConnectionOffersToTryAgainOrGoOn() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:00:00:00:03:07").advertise();
        // An unreachable band makes the connection fail, and after the 300 idle the timeout
        // question is showing.
        band.unreachable = true;
        Activity scan = scan(false, 7);
        tapBand(scan);
        Host.idle(300);
        assertEquals("Connection timeout. Please try again?", message());
        answer(AlertDialog.BUTTON_POSITIVE); // TRY AGAIN: scans afresh
        // Try again rescans, so the same band is listed again.
        assertEquals(Collections.singletonList("FlashHR"), names(scan));

        tapBand(scan);
        Host.idle(300);
        // Cancel moves on to the dashboard, and no device is stored.
        answer(AlertDialog.BUTTON_NEGATIVE); // Cancel: on without a band
        assertTrue(host.next(2000) instanceof DashBoardActivity);
        assertEquals("", AppConfig.preferenceGetString("device", ""));
        host.close();
    }

    /** Opens the scan for a user with a profile, with the extras the app's screens give it, and lets it scan. */
    private Activity scan(boolean makeSelection, int model) throws Exception {
        // A stored profile keeps the scan from sending the user to the profile screen first.
        AppConfig.preferencePutString("personal_information", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\",\"stepsGoal\":6000}");
        // This is the model the scan filters by; -1 means none.
        AppConfig.preferencePutInteger("user_device_model", model);
        Bundle extras = new Bundle();
        extras.putBoolean("make_selection", makeSelection);
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), ConnectionActivity.class).putExtras(extras));
        // With make_selection, the activity started first is not the one under test, so the next
        // screen is awaited and returned.
        if (makeSelection) {
            screen = host.next(3000);
        }
        // Lets the scan find the advertising bands and lay out its rows.
        Host.idle(500);
        return screen;
    }

    /**
     * Reads the names from the adapter in list order, so rows off screen count too; the list's
     * adapter must be a DeviceListAdapter.
     */
    public static List<String> names(Activity scan) {
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.rv);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((DeviceListAdapter) list.getAdapter()).getItem(i).getName());
        }
        return names;
    }

    /**
     * Taps the first laid-out row, so the list must already show at least one band.
     */
    public static void tapBand(Activity scan) {
        ((RecyclerView) scan.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.loRow).performClick();
    }

    /**
     * The 500 idle lets posted work and screen changes run before the caller asserts.
     */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Host.idle(500);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog still showing that asks the user something (not a progress dialog). */
    public static String message() {
        // The dialog must have a view with android.R.id.message.
        return ((TextView) question().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of that dialog (one of Utility.showDialog). */
    public static void answer(int button) {
        ((AlertDialog) question()).getButton(button).performClick();
        // Lets the button's action run before the caller checks its result.
        Host.idle(300);
    }

    /**
     * Walks the shown dialogs from newest to oldest, skipping those no longer showing and progress
     * dialogs. For example, with [first, alert, showing progress] it returns alert. The loop stops
     * above index 0, so the first dialog shown is returned unchecked when nothing newer fits.
     */
    private static Dialog question() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i > 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof ProgressDialog)) {
                return shown.get(i);
            }
        }
        return shown.get(0);
    }
}
