package ebg.nuband.Activity;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.R;
import ebg.nuband.fragment.SettingsFragmentTest.DevicePage;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Vibration settings of a Flash HR (model 7), opened from the device page's settings list: try a
 * mode and a count on the band, save them for one alert type.
 */
@RunWith(RobolectricTestRunner.class)
public class VibrationSettingsTest {

    /**
     * A fresh DevicePage per test supplies the Host that both tests use to wait for the next
     * screen or for a return.
     */
    @Rule
    public final DevicePage page = new DevicePage();

    // the "Alarm" row; the band numbers that alert type 0
    private static final int ALARM = 1;

    @Test
    public void triesAndSavesAModeAndACountForAnAlertType() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:77").advertise();
        DashBoardActivity dash = page.open(band, true);
        // Frames sent while connecting are counted first; each try and each save below is expected
        // to add exactly one frame on top of this.
        int frames = band.frameCount();

        Activity list = openFromSettings(page.host, dash, dash.getString(R.string.vibration_settings), VibrationSettingsActivity.class);
        assertTrue(shows(list, "Alarm"));

        // Tapping the mode area of the row opens the mode picker, which host.next waits up to 5
        // seconds for.
        row(list, R.id.rvSettings, ALARM).findViewById(R.id.loVibrationMode).performClick();
        Activity modes = page.host.next(5000);
        // Position 2 is the picker's third row, later shown as "Mode 3"; the tap tries it at once,
        // sending {2, 3}, where 3 is the alert's count before any change.
        row(modes, R.id.rvModes, 2).findViewById(R.id.loVibrationMode).performClick();
        band.awaitFrames(++frames);
        assertArrayEquals(new int[]{2, 3}, band.lastVibration);
        // OK sends the pair once more, now kept under alert type 0, and a toast confirms the save.
        modes.findViewById(R.id.rvOK).performClick();
        band.awaitFrames(++frames);
        assertArrayEquals(new int[]{2, 3}, band.vibrations.get(0));
        assertEquals("Vibration settings has been changed Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(list, page.host.back(3000));
        assertEquals("Mode 3", text(row(list, R.id.rvSettings, ALARM), R.id.tvVibrationMode));

        // The count picker works the same way: position 5 gives a count of 5, and the mode chosen
        // above stays first in the pair.
        row(list, R.id.rvSettings, ALARM).findViewById(R.id.loVibrationCount).performClick();
        Activity counts = page.host.next(5000);
        row(counts, R.id.rvCount, 5).findViewById(R.id.loVibrationCount).performClick();
        band.awaitFrames(++frames);
        assertArrayEquals(new int[]{2, 5}, band.lastVibration);
        counts.findViewById(R.id.rvOK).performClick();
        band.awaitFrames(++frames);
        assertArrayEquals(new int[]{2, 5}, band.vibrations.get(0));
        assertEquals(list, page.host.back(3000));
        // The trailing space in "5 Times " is part of the shown text.
        assertEquals("5 Times ", text(row(list, R.id.rvSettings, ALARM), R.id.tvCount));

        // The database list is indexed like the screen's rows, so index 1 is the Alarm entry.
        VibrationSettings saved = DataBaseHelper.getInstance(list).getVibrationSettingList().get(ALARM);
        assertEquals("Mode 3", saved.getVibrationMode().getModeName());
        assertEquals(5, saved.getVibrationCount().getCountValue());
    }

    @Test
    public void nothingIsTriedOrSavedOnceTheBandIsGone() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:78").advertise();
        DashBoardActivity dash = page.open(band, true);
        int frames = band.frameCount();
        Activity list = openFromSettings(page.host, dash, dash.getString(R.string.vibration_settings), VibrationSettingsActivity.class);
        // The row's mode before the tap, compared at the end with what the database holds.
        String mode = text(row(list, R.id.rvSettings, ALARM), R.id.tvVibrationMode);
        row(list, R.id.rvSettings, ALARM).findViewById(R.id.loVibrationMode).performClick();
        Activity modes = page.host.next(5000);

        band.goAway();
        Host.idle(300);
        row(modes, R.id.rvModes, 4).findViewById(R.id.loVibrationMode).performClick();
        modes.findViewById(R.id.rvOK).performClick();
        Host.idle(1000);

        // The picker stays open with a not-connected message instead of finishing as it does after
        // a save.
        assertTrue(shows(modes, "Device is not connected"));
        assertFalse(modes.isFinishing());
        // No frame since connecting: neither the tap on row 4 nor OK reached the band.
        assertEquals(frames, band.frameCount());
        assertNull(band.vibrations.get(0));
        assertEquals(mode, DataBaseHelper.getInstance(modes).getVibrationSettingList().get(ALARM).getVibrationMode().getModeName());
        // With a default of true, this passes only if the app has stored false.
        assertFalse(AppConfig.preferenceGetBoolean("connection_status", true));
    }

    /** Taps the entry with the given key in the device page's settings list; returns the screen it opens. */
    static Activity openFromSettings(Host host, DashBoardActivity dash, String key, Class<? extends Activity> screen) throws Exception {
        // The device page's settings are the PreferenceFragment in R.id.fragment; the click takes
        // the PreferenceScreen the entry sits in.
        PreferenceFragment settings = (PreferenceFragment) dash.getFragmentManager().findFragmentById(R.id.fragment);
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        Activity opened = host.next(5000);
        assertTrue(screen.isInstance(opened));
        return opened;
    }

    /** The row at the position of a list once the screen is laid out. */
    static View row(Activity activity, int listId, int position) {
        // Idling 200 ms first lets the RecyclerView lay out; findViewHolderForAdapterPosition
        // returns null for a position with no laid-out holder, and the call would then throw.
        Host.idle(200);
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
