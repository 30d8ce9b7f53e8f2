/*
 * Tests the inactivity reminder on a model-1 band, SedentarySettingsActivity. The band's frames
 * confirm what the screen sends when it opens and when it saves. One test opens the screen from
 * the device page and saves a full reminder. The other starts the screen directly and goes through
 * the refusals before turning the reminder off. AppServer starts once, at class load. Each test
 * assigns the Host field itself, and @After makes the band go away, closes that Host and idles.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static ebg.nuband.fragment.SettingsFragmentTest.click;
import static ebg.nuband.fragment.SettingsFragmentTest.connected;
import static ebg.nuband.fragment.SettingsFragmentTest.days;
import static ebg.nuband.fragment.SettingsFragmentTest.devicePage;
import static ebg.nuband.fragment.SettingsFragmentTest.received;
import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static ebg.nuband.fragment.SettingsFragmentTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The inactivity (sedentary) reminder: SedentarySettingsActivity, opened from the device page.
 */
@RunWith(RobolectricTestRunner.class)
public class SedentarySettingsActivityTest {

    static {
        try {
            // Starts once, at class load; an IOException is rethrown as IllegalStateException, so
            // the class fails to initialise.
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final BandStandIn band = new BandStandIn(1, "C0:11:22:33:44:A1");
    private Host host;

    @After
    public void leave() {
        band.goAway();
        host.close();
        // Lets work posted during closing run before the next test.
        Host.idle(300);
    }

    @Test
    public void setTheReminder() throws Exception {
        band.advertise();
        // The Host is created here, so @After can close it.
        click(devicePage(host = new Host(), band, true), "sedentary_reminder");
        Activity screen = host.next(3000);
        // Opening the screen sends the band one more frame, and a 0x17 frame is among those
        // received.
        int frames = band.frameCount() + 1;
        band.awaitFrames(frames);
        assertTrue(received(band, 0x17));

        time(screen, R.id.loStartTime, 10, 0);
        time(screen, R.id.loEndTime, 18, 30);
        days(screen.getWindow().getDecorView(), R.id.tgl_mon, R.id.tgl_wed, R.id.tgl_fri);
        screen.findViewById(R.id.chk_repeat).performClick();
        ((Spinner) screen.findViewById(R.id.spReminderTime)).setSelection(3);
        Host.idle(300);
        assertTrue(shows(screen, "15 Minutes"));
        tap(screen.findViewById(R.id.rpvSave));
        // Save sends one frame. 0xD4 = 0x80 repeat + 0x40 Monday + 0x10 Wednesday + 0x04 Friday,
        // followed by start hour 10, end hour 18 and a 15-minute interval.
        band.awaitFrames(++frames);
        // week byte: Monday bit 6, Wednesday bit 4, Friday bit 2, repeat bit 7; the interval in minutes
        assertArrayEquals(new int[]{0xD4, 10, 18, 15, 50}, band.sedentary.get(0));
        // The end time is also kept in preferences, with its minutes.
        assertEquals("18:30", AppConfig.preferenceGetString("sedentary_end_time", ""));
        // A successful save closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theChecksBeforeSavingAndSwitchingOff() throws Exception {
        band.advertise();
        connected(band);
        Activity screen = (host = new Host()).start(new Intent(RuntimeEnvironment.getApplication(), SedentarySettingsActivity.class));
        // Opening the screen sends exactly one frame.
        int frames = 1;
        band.awaitFrames(frames);
        View save = screen.findViewById(R.id.rpvSave);

        // An end of 08:00, before the default start of 09:00, is refused, and so is a start of
        // 18:00, after the default end of 17:00; both times keep their defaults.
        time(screen, R.id.loEndTime, 8, 0);
        assertEquals("Please select time greater then start time", ShadowToast.getTextOfLatestToast());
        time(screen, R.id.loStartTime, 18, 0);
        assertEquals("Please select time before end time", ShadowToast.getTextOfLatestToast());
        assertEquals("09:00", ((TextView) screen.findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals("17:00", ((TextView) screen.findViewById(R.id.tvEndTime)).getText().toString());
        // With no toggles passed, no day is left chosen.
        days(screen.getWindow().getDecorView());
        tap(save);
        assertTrue(shows(screen, "Please select at least one day."));
        days(screen.getWindow().getDecorView(), R.id.tgl_sat);
        tap(save);
        assertTrue(shows(screen, "Please select reminder duration"));
        // The refused saves sent nothing.
        assertEquals(frames, band.frameCount());

        // a touch on the switch turns the reminder off: no day is left for the band
        View onOff = screen.findViewById(R.id.switchSedentaryAlarm);
        // The click is wrapped in the pressed state, as a finger touch would leave it.
        onOff.setPressed(true);
        onOff.performClick();
        onOff.setPressed(false);
        tap(save);
        band.awaitFrames(frames + 1);
        // The week byte is 0: no days, so the reminder is off on the band.
        assertEquals(0, band.sedentary.get(0)[0]);
        assertTrue(screen.isFinishing());
    }

    /** Opens the start or end time's picker, sets it and taps save. */
    private static void time(Activity screen, int row, int hour, int minute) {
        tap(screen.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(minute);
        // This picker's confirm button is rpvSave, not the rvOK used by the schedule pickers.
        tap(dialog.findViewById(R.id.rpvSave));
    }
}
