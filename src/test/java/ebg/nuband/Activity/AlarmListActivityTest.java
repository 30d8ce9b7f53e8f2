/*
 * Drives AlarmListActivity through SettingsFragmentTest's DevicePage rule and static helpers,
 * against a BandStandIn band that records alarm slots and texts. Each test starts with the
 * NubandAlarmDetail table emptied. It compares three views of an alarm: the frames and slot on the
 * band, the rows from getAlarmActiveData, and what the activity shows.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.R;
import ebg.nuband.fragment.SettingsFragmentTest.DevicePage;
import host.BandStandIn;

import static ebg.nuband.fragment.SettingsFragmentTest.click;
import static ebg.nuband.fragment.SettingsFragmentTest.connected;
import static ebg.nuband.fragment.SettingsFragmentTest.days;
import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static ebg.nuband.fragment.SettingsFragmentTest.tap;
import static ebg.nuband.fragment.SettingsFragmentTest.yes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The band's alarms: AlarmListActivity, opened from the device page.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    @Rule
    public final DevicePage page = new DevicePage();

    private final DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void noAlarmsYet() throws Exception {
        // Rows from an earlier test would count toward the limit of six and shift the row
        // positions used here.
        db.deleteTableData("NubandAlarmDetail");
    }

    @Test
    public void addAndDeleteAnAlarm() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:81").advertise();
        click(page.open(band, true), "alarm_time");
        Activity alarms = page.host.next(3000);
        // Frames sent while opening are counted first, so each later save or delete is checked as
        // exactly one more frame.
        int frames = band.frameCount();

        Dialog dialog = addDialog(alarms, 7, 30);
        ((EditText) dialog.findViewById(R.id.etMessage)).setText("Take pills");
        days(dialog.getWindow().getDecorView(), R.id.tgl_mon, R.id.tgl_fri);
        dialog.findViewById(R.id.chk_repeat).performClick();
        tap(dialog.findViewById(R.id.rpvSave));
        band.awaitFrames(++frames);
        List<AlarmListModel> stored = db.getAlarmActiveData();
        assertEquals(1, stored.size());
        // The row's alarm id is also the key of the band's slot, which ties the database to the
        // band.
        int id = stored.get(0).getAlarmid();
        // week byte: Monday bit 6, Friday bit 2, repeat bit 7
        assertArrayEquals(new int[]{1, 0xC4, 7, 30}, band.alarms.get(id));
        assertEquals("Take pills", band.alarmTexts.get(id));
        assertTrue(shows(alarms, "Mon Fri (Repeat)"));
        assertTrue(shows(alarms, "Take pills"));

        tap(row(alarms, 0).findViewById(R.id.img_delete));
        yes();
        band.awaitFrames(++frames);
        // Deleting keeps the slot on the band but sets its first value to 0, while the database
        // row and the list entry go.
        assertEquals(0, band.alarms.get(id)[0]);
        assertEquals(0, db.getAlarmActiveData().size());
        assertEquals(0, ((RecyclerView) alarms.findViewById(R.id.rvAlarms)).getAdapter().getItemCount());
    }

    @Test
    public void theChecksBeforeAnAlarmIsSent() throws Exception {
        BandStandIn band = new BandStandIn(1, "C0:11:22:33:44:82").advertise();
        page.start(band);
        connected(band);
        Activity alarms = page.host.start(new Intent(RuntimeEnvironment.getApplication(), AlarmListActivity.class));
        int frames = band.frameCount();

        // no day
        Dialog dialog = addDialog(alarms, 7, 30);
        // A type 1 band gets no message field, unlike the type 7 band above, so the alarm saved
        // below sends empty text.
        assertEquals(View.GONE, dialog.findViewById(R.id.etMessage).getVisibility());
        // With no ids no day is chosen, and save refuses that with a toast.
        days(dialog.getWindow().getDecorView());
        tap(dialog.findViewById(R.id.rpvSave));
        assertEquals("Please select week days", ShadowToast.getTextOfLatestToast());
        // today alone, once, at 00:00: never in the future
        days(dialog.getWindow().getDecorView(), today());
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(0);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(0);
        tap(dialog.findViewById(R.id.rpvSave));
        assertEquals("Please select future time for today", ShadowToast.getTextOfLatestToast());
        // Neither refused save wrote a frame.
        assertEquals(frames, band.frameCount());
        // the same time on another day too is taken
        days(dialog.getWindow().getDecorView(), today(), today() == R.id.tgl_sun ? R.id.tgl_mon : R.id.tgl_sun);
        tap(dialog.findViewById(R.id.rpvSave));
        band.awaitFrames(++frames);
        assertEquals("", band.alarmTexts.get(db.getAlarmActiveData().get(0).getAlarmid()));

        // six at most
        for (int i = 1; i < 6; i++) {
            // Five more repeating alarms at 08:01 to 08:05, one frame each, bring the total to
            // six.
            dialog = addDialog(alarms, 8, i);
            dialog.findViewById(R.id.chk_repeat).performClick();
            tap(dialog.findViewById(R.id.rpvSave));
        }
        band.awaitFrames(frames + 5);
        assertEquals(6, db.getAlarmActiveData().size());
        tap(alarms.findViewById(R.id.fab));
        assertTrue(shows(alarms, "Cannot add more than 6 alarms"));
    }

    /** Taps the add button and sets the dialog's time picker. */
    private static Dialog addDialog(Activity alarms, int hour, int minute) {
        // The latest dialog Robolectric recorded is taken, so this must run right after the tap.
        tap(alarms.findViewById(R.id.fab));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(minute);
        return dialog;
    }

    private static View row(Activity alarms, int position) {
        RecyclerView list = (RecyclerView) alarms.findViewById(R.id.rvAlarms);
        // A holder comes back only for a row already laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int today() {
        int[] all = {R.id.tgl_sun, R.id.tgl_mon, R.id.tgl_tue, R.id.tgl_wed, R.id.tgl_thu, R.id.tgl_fri, R.id.tgl_sat};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on a Wednesday 4 - 1 = 3 picks
        // tgl_wed.
        return all[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
