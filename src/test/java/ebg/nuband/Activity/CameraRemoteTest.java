package ebg.nuband.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ebg.nuband.R;
import ebg.nuband.fragment.SettingsFragmentTest.DevicePage;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static ebg.nuband.Activity.VibrationSettingsTest.openFromSettings;
import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The band as the phone camera's remote shutter: "Remote Camera" in the device page's settings
 * list opens the camera and puts the band in selfie mode; the band's key takes a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRemoteTest {

    /**
     * Both tests share this rule; its `open` gives the dashboard for a band, and its `host`
     * reports which screen comes next or comes back.
     */
    @Rule
    public final DevicePage page = new DevicePage();

    /**
     * The folder whose files the tests count. `File.list()` returns null when the folder does not
     * exist, which the second test relies on to show that no photo was ever saved.
     */
    private final File photos = new File(Environment.getExternalStorageDirectory(), "NubandEBG");

    @Test
    public void theBandKeyTakesAPhoto() throws Exception {
        BandStandIn band = new BandStandIn(1, "C0:11:22:33:44:81").advertise();
        DashBoardActivity dash = page.open(band, true);
        // Frames the band has received so far. Each later wait asks for exactly one more, the
        // frame that switches the band's camera mode.
        int frames = band.frameCount();

        Activity camera = open(dash);
        // Waiting for the next frame first makes the flag check see the app's message rather than
        // the band's earlier state.
        band.awaitFrames(++frames);
        assertTrue(band.camera);
        // After the press with code 0x01 and 300 ms of idle time, exactly one file must sit in the
        // folder.
        band.pressKey(0x01);
        Host.idle(300);
        assertEquals(1, photos.list().length);
        assertTrue(shows(camera, "Photo Captured"));

        camera.onBackPressed();
        // `back` waits up to 3000 ms for the screen that returns to the top once the camera
        // finishes.
        assertEquals(dash, page.host.back(3000));
        // Leaving the camera sends one more frame, and that frame clears the band's camera flag.
        band.awaitFrames(++frames);
        assertFalse(band.camera);
    }

    @Test
    public void theFindPhoneKeyRingsInsteadAndNoBandNoCamera() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:82").advertise();
        DashBoardActivity dash = page.open(band, true);
        int frames = band.frameCount();
        Activity camera = open(dash);

        // Per the assertions, the press with code 0x02 leaves the photo folder absent and sets the
        // vibrator going instead.
        band.pressKey(0x02);
        Host.idle(300);
        assertNull(photos.list());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        camera.onBackPressed();
        page.host.back(3000);
        // The counter was never increased in this test, so plus 2 covers both the frame sent on
        // opening the camera and the one sent on leaving it.
        band.awaitFrames(frames + 2);
        band.goAway();
        Host.idle(300);
        // The entry is clicked directly here, not through `open`, because that helper expects a
        // screen to start; with the band gone, none may start within 500 ms.
        PreferenceFragment settings = (PreferenceFragment) dash.getFragmentManager().findFragmentById(R.id.fragment);
        settings.findPreference("start_camera").performClick(settings.getPreferenceScreen());
        assertNull(page.host.next(500));
        assertTrue(shows(dash, "Device is not connected"));
    }

    /** With the permissions granted, taps "Remote Camera" and returns the screen it opens. */
    private Activity open(DashBoardActivity dash) throws Exception {
        // All permissions are granted before the tap, so the camera screen is not held up by
        // permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        // The shared helper taps the "start_camera" preference and returns the screen that starts,
        // checked to be a CameraActivity.
        return openFromSettings(page.host, dash, "start_camera", CameraActivity.class);
    }
}
