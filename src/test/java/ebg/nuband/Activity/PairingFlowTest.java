/*
 * Drives the whole pairing journey in Robolectric, from a signed-in launch to an unpaired device
 * page, against BandStandIn bands that advertise to the app. Host moves through the activities in
 * order, and the static helpers imported from PairingRulesTest click views and read texts and
 * dialogs. Most checks read state the screens share: AppConfig preferences and the WristBandDevice
 * singleton's scanning and connection flags. The steps must run in sequence, because each screen
 * is reached only through the one before it.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;
import host.BandStandIn;

import static ebg.nuband.Activity.PairingRulesTest.answer;
import static ebg.nuband.Activity.PairingRulesTest.click;
import static ebg.nuband.Activity.PairingRulesTest.message;
import static ebg.nuband.Activity.PairingRulesTest.names;
import static ebg.nuband.Activity.PairingRulesTest.tapBand;
import static ebg.nuband.Activity.PairingRulesTest.text;
import static ebg.nuband.fragment.HomeFragmentSyncTest.awaitFrame;
import static ebg.nuband.fragment.HomeFragmentSyncTest.noUpdatesOnOffer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Pairing a band from the app's start: track with the band, pick its model, scan, connect, see it
 * on the device page, unpair it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class PairingFlowTest {

    @Test
    public void pairsAFlashHrFromTheStartAndUnpairsIt() throws Exception {
        noUpdatesOnOffer();
        // A model-1 band also advertises, so the single FlashHR row at the first scan check shows
        // that the scan keeps only the chosen model's bands.
        new BandStandIn(1, "C0:00:00:00:00:01").advertise();
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:55").advertise();
        band.version = new int[]{9, 1, 0, 2};
        // Being signed in takes the launch past sign-in to the tracking choice.
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        Host host = new Host();
        host.launch();
        Activity track = host.next(5000);
        click(track, R.id.rbDevice);
        click(track, R.id.rpvNext);
        Activity models = host.next(3000);
        // Gives the model carousel time to settle before its title is read; without a pick,
        // FlashHR is the model shown.
        Host.idle(500);
        assertEquals(models.getString(R.string.nuband_flashhr), text(models, R.id.tvBandModel));
        click(models, R.id.rpvNext);
        // Skipping the profile still leads on to the scan.
        click(host.next(3000), R.id.rpvSkip); // the profile, another job
        Activity scan = host.next(3000);
        Host.idle(500);
        assertEquals(Collections.singletonList("FlashHR"), names(scan));

        // Pause stops the scanner and clears the list, and the button reads resume; a second tap
        // restarts the scan and the same band is listed again.
        click(scan, R.id.rpvPause);
        assertEquals(scan.getString(R.string.resume), text(scan, R.id.tvPause));
        assertEquals(Collections.emptyList(), names(scan));
        assertFalse(WristBandDevice.getInstance(scan).isScanning());
        click(scan, R.id.rpvPause);
        assertEquals(scan.getString(R.string.pause), text(scan, R.id.tvPause));
        assertEquals(Collections.singletonList("FlashHR"), names(scan));

        // The help screen's retry returns to the same scan instance rather than a new one, and the
        // band is still listed there.
        click(scan, R.id.rpvHelp);
        Activity help = host.next(3000);
        assertTrue(help instanceof TroubleshootActivity);
        click(help, R.id.rpvRetry);
        assertEquals(scan, host.back(2000));
        assertEquals(Collections.singletonList("FlashHR"), names(scan));

        // The only row is the FlashHR band, so tapping the first row connects to the model-7 band.
        tapBand(scan);
        Activity dash = host.next(5000);
        assertEquals(dash.getString(R.string.Dashboard), text(dash, R.id.toolbar_title));
        // The stored device JSON, the address and the last band address all hold the tapped band's
        // address, and Model holds 7, its model number.
        assertTrue(AppConfig.preferenceGetString("device", "").contains("\"address\":\"C0:11:22:33:44:55\""));
        assertEquals("C0:11:22:33:44:55", AppConfig.preferenceGetString("address", ""));
        assertEquals("C0:11:22:33:44:55", AppConfig.preferenceGetString("last_band_address", ""));
        assertEquals(7, AppConfig.preferenceGetInteger("Model", 0));
        awaitFrame(band, 0x21, 1); // the dashboard's sync is over

        // the device page reads the band's settings, battery and version, and sends today's goals
        band.battery = 63;
        // The battery is set before the device page opens, so the page reads 63 and shows it as
        // "63%".
        click(dash, R.id.loDevice);
        awaitFrame(band, 0x00, 2);
        assertEquals(Arrays.asList("FlashHR", "C0:11:22:33:44:55", "9.1.0.2", "63%", "Connected"), Arrays.asList(text(dash, R.id.tvDName),
                text(dash, R.id.tvDAddress), text(dash, R.id.tvDVersion), text(dash, R.id.tvDPower), text(dash, R.id.tvDConnection)));
        // 4000 is 0x0FA0, sent low byte first as 0xA0, 0x0F; it matches the default steps goal
        // that a skipped profile stores in ProfileSetupTest.checksAndSkip.
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x0F, 1}, band.sportGoals.values().iterator().next()); // walking, 4000 steps

        // On a paired device page, this button asks before it unpairs.
        click(dash, R.id.rpvScan);
        assertEquals("Are you sure want to unpair device?", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        // The "x" defaults make the joined string empty only when both reads return empty strings.
        assertEquals("", AppConfig.preferenceGetString("device", "x") + AppConfig.preferenceGetString("address", "x"));
        assertEquals(0, AppConfig.preferenceGetInteger("Model", -1));
        assertFalse(WristBandDevice.getInstance(dash).isConnected());
        // After unpairing, the page falls back to its add-device texts.
        assertEquals(Arrays.asList("Add Device", "Connect your Device"), Arrays.asList(text(dash, R.id.tvScan), text(dash, R.id.tvTitle)));
        host.close();
    }
}
