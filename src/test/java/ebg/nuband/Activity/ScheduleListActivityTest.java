/*
 * Tests dated reminders on a model-7 band, the Flash HR. The DevicePage rule supplies the Host and
 * opens the device page, and @Before empties the schedule table so that row counts start at zero.
 * Each save is checked three ways: the database, the list screen, and the band's schedules map
 * together with its frame count. pick() fills the date and time dialogs and the message, then
 * saves, so one call can trigger any of the screen's checks.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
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
import java.util.Collections;

import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.ScheduleListModel;
import ebg.nuband.R;
import ebg.nuband.fragment.SettingsFragmentTest.DevicePage;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static ebg.nuband.fragment.SettingsFragmentTest.click;
import static ebg.nuband.fragment.SettingsFragmentTest.connected;
import static ebg.nuband.fragment.SettingsFragmentTest.devicePage;
import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static ebg.nuband.fragment.SettingsFragmentTest.tap;
import static ebg.nuband.fragment.SettingsFragmentTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dated reminders on a Flash HR band: ScheduleListActivity and AddScheduleActivity, opened from
 * the device page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListActivityTest {

    @Rule
    public final DevicePage page = new DevicePage();

    private final DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    private BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:91");

    @Before
    public void noSchedulesYet() throws Exception {
        // Clears the table first, so the sizes asserted later count only this test's rows.
        db.deleteTableData("NubandScheduleDetail");
        page.start(band.advertise());
    }

    @Test
    public void addEditAndDeleteASchedule() throws Exception {
        // Tomorrow, so no chosen time is in the past.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        click(devicePage(page.host, band, true), "schedule");
        Activity list = page.host.next(3000);
        tap(list.findViewById(R.id.fab));
        Activity add = page.host.next(3000);
        // A baseline frame count; each step then says how many frames it must add.
        int frames = band.frameCount();

        pick(add, day, 9, 15, "Dentist");
        // Adding sends one frame, and the band keys the schedule as key() does.
        band.awaitFrames(++frames);
        assertEquals(Collections.singletonMap(key(day, 9, 15), "Dentist"), band.schedules);
        list = page.host.back(3000);
        Host.idle(300);
        assertTrue(shows(list, "Dentist"));
        assertEquals(1, db.getScheduleData().size());

        // The row opens the edit screen; pick() is given no date, so the date stays the same and
        // only the time and text change.
        tap(row(list).findViewById(R.id.ll_raw));
        add = page.host.next(3000);
        pick(add, null, 10, 0, "Dentist, bring the card");
        // An edit adds two frames, and the band is left with only the new time and text.
        band.awaitFrames(frames += 2);
        assertEquals(Collections.singletonMap(key(day, 10, 0), "Dentist, bring the card"), band.schedules);
        list = page.host.back(3000);
        Host.idle(300);
        assertTrue(shows(list, "Dentist, bring the card"));
        assertEquals(1, db.getScheduleData().size());

        // Delete asks first; after yes(), one frame is sent and the band, the table and the list
        // are all empty.
        tap(row(list).findViewById(R.id.img_delete));
        yes();
        band.awaitFrames(++frames);
        assertTrue(band.schedules.isEmpty());
        assertEquals(0, db.getScheduleData().size());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rvSchedules)).getAdapter().getItemCount());
    }

    @Test
    public void theChecksBeforeAScheduleIsSent() throws Exception {
        // Here the screen is started directly, not through the device page.
        connected(band);
        Activity add = page.host.start(new Intent(RuntimeEnvironment.getApplication(), AddScheduleActivity.class).putExtra("isEdit", false));
        int frames = band.frameCount();
        View save = add.findViewById(R.id.rpvSave);

        // The checks run in this order: date, then time, then message, then past time.
        tap(save);
        assertTrue(shows(add, "Please choose date"));
        // Hour -1 skips the time dialog, so only today's date is set.
        pick(add, Calendar.getInstance(), -1, 0, null);
        assertTrue(shows(add, "Please choose time"));
        // today at 00:00 is past (unless it is that minute now)
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0 && Calendar.getInstance().get(Calendar.MINUTE) == 0) {
            Thread.sleep(1000);
        }
        // 00:00 with no message yet shows that the message check comes before the past-time check.
        pick(add, null, 0, 0, null);
        assertTrue(shows(add, "Please add message"));
        // Hour -1 keeps 00:00, now with a message, so the past-time check is reached.
        pick(add, null, -1, 0, "Run");
        assertTrue(shows(add, "Past time can't be selected"));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        // Four schedules tomorrow, at 8 to 11 o'clock, fill the day; Calendar's month is
        // zero-based, so the +1 stores it 1-based, as key() does.
        for (int hour = 8; hour < 12; hour++) {
            db.insertScheduleDetailDta(new ScheduleListModel(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH), 0, hour, "Walk"));
        }
        pick(add, day, 13, 0, null);
        assertEquals("Maximum schedule reached.", ShadowToast.getTextOfLatestToast());
        // A refused save sends nothing to the band.
        assertEquals(frames, band.frameCount());

        // moving a later schedule onto the full day is refused and keeps it, here and on the band
        day.add(Calendar.DATE, 1);
        db.insertScheduleDetailDta(new ScheduleListModel(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), 0, 9, "Gym"));
        // Index 4 is the fifth row inserted, after the four Walk rows.
        ScheduleListModel gym = db.getScheduleData().get(4);
        assertEquals("Gym", gym.getContent());
        add = page.host.start(new Intent(RuntimeEnvironment.getApplication(), AddScheduleActivity.class)
                .putExtra("isEdit", true).putExtra("selectedData", gym));
        // Moves the edit back onto the full day.
        day.add(Calendar.DATE, -1);
        pick(add, day, 13, 0, null);
        assertEquals("Maximum schedule reached.", ShadowToast.getTextOfLatestToast());
        // The moved schedule keeps its row, so there are still 5.
        assertEquals(5, db.getScheduleData().size());
        assertEquals(frames, band.frameCount());
    }

    /**
     * Picks the date (when given) and the time (when hour >= 0) in their dialogs, types the message
     * (when given) and taps save.
     */
    private static void pick(Activity add, Calendar day, int hour, int minute, String message) {
        // DatePicker takes Calendar's zero-based month as it is.
        if (day != null) {
            tap(add.findViewById(R.id.tvDate));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                    day.get(Calendar.DAY_OF_MONTH));
            // The date dialog's confirm button is rvOK, and so is the time dialog's.
            tap(dialog.findViewById(R.id.rvOK));
        }
        if (hour >= 0) {
            tap(add.findViewById(R.id.tvTime));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(hour);
            ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(minute);
            tap(dialog.findViewById(R.id.rvOK));
        }
        if (message != null) {
            ((EditText) add.findViewById(R.id.etContent)).setText(message);
        }
        // Save is tapped even when fields are missing, so the screen's checks can run.
        tap(add.findViewById(R.id.rpvSave));
    }

    /** The schedule as the band stand-in keys it. */
    private static String key(Calendar day, int hour, int minute) {
        // Month is 1-based and nothing is zero-padded; for example, 10:00 gives "10:0" after the
        // date.
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH) + " " + hour + ":" + minute;
    }

    private static View row(Activity list) {
        // The first adapter position, so the list must hold at least one schedule.
        return ((RecyclerView) list.findViewById(R.id.rvSchedules)).findViewHolderForAdapterPosition(0).itemView;
    }
}
