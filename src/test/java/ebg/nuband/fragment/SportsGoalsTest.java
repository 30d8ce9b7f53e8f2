/*
 * Tests the Goals tab and its sport goal screens, AddSportGoalActivity and the target list it
 * opens. Before each test the sports table is emptied; profile() from ProfilePageTest then adds
 * back the walking goal of 6000 steps, so it is always row 0. With a connected band, the first
 * test adds badminton, edits its target and deletes it, checking after each step the band's goals
 * for today's slot, the stored row and the list row. The second, with no band, walks through each
 * field check, then fills Monday directly in the database to reach the day's limit. The helpers
 * poll Host.idle because list layout, dialogs and band writes complete asynchronously.
 */
package ebg.nuband.fragment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import ebg.nuband.Activity.AddSportGoalActivity;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;
import host.BandStandIn;

import static ebg.nuband.Activity.PairingRulesTest.message;
import static ebg.nuband.Activity.PairingRulesTest.text;
import static ebg.nuband.fragment.ProfilePageTest.profile;
import static ebg.nuband.fragment.ProfilePageTest.tab;
import static ebg.nuband.fragment.ProfilePageTest.todaysSlot;
import static ebg.nuband.fragment.SettingsFragmentTest.connected;
import static ebg.nuband.fragment.SettingsFragmentTest.days;
import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static ebg.nuband.fragment.SettingsFragmentTest.tap;
import static ebg.nuband.fragment.SettingsFragmentTest.yes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Goals tab: the sport goals listed, one added with its type, target, days and reminder,
 * edited and deleted, each change stored and sent to the band.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class SportsGoalsTest {

    static {
        try {
            // Runs once per class load, before any test; rethrown unchecked since a static
            // initializer cannot throw a checked exception.
            AppServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Indexed Sunday 0 to Saturday 6, which is DAY_OF_WEEK - 1, as used when today's toggle is
     * picked.
     */
    private static final int[] DAYS = {R.id.tgl_sun, R.id.tgl_mon, R.id.tgl_tue, R.id.tgl_wed, R.id.tgl_thu, R.id.tgl_fri, R.id.tgl_sat};

    /**
     * The app's database helper, read directly to check what each screen stored.
     */
    private final DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    private Host host;
    private BandStandIn band;

    @Before
    public void noGoalsYet() throws Exception {
        AppServer.start().files.clear();
        // Empties the sport goal table so positions are predictable: the steps goal that profile()
        // writes is row 0 and a new goal is row 1.
        db.deleteTableData("NubandSportsDetail");
        host = new Host();
    }

    @After
    public void leave() {
        ProfilePageTest.leave(host, band);
    }

    @Test
    public void addEditAndDeleteASportGoal() throws Exception {
        band = new BandStandIn(7, "C0:11:22:33:44:C2").advertise();
        connected(band);
        profile();
        Activity dash = tab(host, R.id.loActivities);
        RecyclerView list = (RecyclerView) dash.findViewById(R.id.rvSports);
        assertEquals("6000 Steps", rowText(row(list, 0), R.id.tvTarget));
        // The steps goal row has its delete icon hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.imgDelete).getVisibility());

        tap(dash.findViewById(R.id.fab));
        Activity goal = host.next(2000);
        assertEquals("Add Sports", text(goal, R.id.toolbar_title));
        chooseSport(goal, "Badminton");
        // Position 2 gives 30 minutes here; position 5 gives 60 when editing below.
        goal = pickTarget(goal, 2);
        assertEquals("30 Minutes", text(goal, R.id.tvTarget));
        // 30 minutes × 5.5 kcal = 165 kcal.
        assertEquals("165 kcal", text(goal, R.id.tvCalories)); // 5.5 kcal a minute
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Today and three days later, wrapping past Saturday: Friday is 5, and (5 + 3) % 7 = 1
        // gives Monday. Today being included makes today's slot on the band carry the new goal.
        days(goal.getWindow().getDecorView(), DAYS[today], DAYS[(today + 3) % 7]);
        tap(goal.findViewById(R.id.tvReminderTime));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:30 is then shown in 12-hour form as 06:30 PM.
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("06:30 PM", text(goal, R.id.tvReminderTime));
        tap(goal.findViewById(R.id.rpvSave));
        // Saving closes the goal screen; host.back waits for the dashboard to be on top again.
        assertEquals(dash, host.back(2000));
        // walking 6000 steps (0x1770), badminton (code 128) 30 minutes
        assertArrayEquals(new byte[]{0x70, 0x17, 1, 30, 0, (byte) 128}, todaysGoals(new byte[]{0x70, 0x17, 1, 30, 0, (byte) 128}));
        // Row 1, right after the steps goal.
        SportsListModel stored = db.getSportsData().get(1);
        assertEquals("badminton", stored.getSport_name());
        assertTrue(stored.isSport_reminder());
        assertEquals(18, stored.getSport_reminder_hour());
        assertEquals(30, stored.getSport_reminder_minute());
        assertEquals("Badminton", rowText(row(list, 1), R.id.tvSportName));
        assertEquals("06:30 PM", rowText(row(list, 1), R.id.tvReminderTime));

        // Tapping the row's top expands it so its Edit link can be tapped.
        tap(row(list, 1).findViewById(R.id.loTop));
        tap(row(list, 1).findViewById(R.id.tvEdit));
        goal = host.next(2000);
        assertEquals("Edit Sports", text(goal, R.id.toolbar_title));
        // The sport cannot be changed when editing; only target, days and reminder can.
        assertFalse(goal.findViewById(R.id.tvSport).isEnabled());
        goal = pickTarget(goal, 5);
        tap(goal.findViewById(R.id.rpvSave));
        host.back(2000);
        assertArrayEquals(new byte[]{0x70, 0x17, 1, 60, 0, (byte) 128}, todaysGoals(new byte[]{0x70, 0x17, 1, 60, 0, (byte) 128}));
        assertEquals(60, db.getSportsData().get(1).getSport_target_steps());
        assertEquals("60 Minutes", rowText(row(list, 1), R.id.tvTarget));

        tap(row(list, 1).findViewById(R.id.imgDelete));
        assertEquals("Are you sure want to remove sport?", message());
        yes();
        // Only the walking goal is left for today.
        assertArrayEquals(new byte[]{0x70, 0x17, 1}, todaysGoals(new byte[]{0x70, 0x17, 1}));
        assertEquals(1, db.getSportsData().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theChecksBeforeAGoalIsSent() throws Exception {
        profile();
        Activity dash = tab(host, R.id.loActivities);
        tap(dash.findViewById(R.id.fab));
        Activity goal = host.next(2000);
        // Saving with nothing filled in shows the checks in order: sport, then target, week days
        // and reminder time.
        tap(goal.findViewById(R.id.rpvSave));
        assertTrue(shows(goal, "Please select sport"));
        tap(goal.findViewById(R.id.tvTarget));
        assertTrue(shows(goal, "Please choose sport"));
        chooseSport(goal, "Rope skipping");

        // counts from 20; back keeps the target unset
        tap(goal.findViewById(R.id.tvTarget));
        Activity targets = host.next(2000);
        RecyclerView counts = (RecyclerView) targets.findViewById(R.id.rvSportstarget);
        // The target list for this sport has 79 entries, the first being 20 Counts.
        assertEquals(79, counts.getAdapter().getItemCount());
        targets.onBackPressed();
        // Back with no choice still passes the target screen's result to the goal screen, which
        // leaves the target unset.
        back(goal, targets);
        tap(goal.findViewById(R.id.rpvSave));
        assertTrue(shows(goal, "Please select sport target"));

        goal = pickTarget(goal, 0);
        assertEquals("20 Counts", text(goal, R.id.tvTarget));
        tap(goal.findViewById(R.id.rpvSave));
        assertTrue(shows(goal, "Please select week days"));
        days(goal.getWindow().getDecorView(), R.id.tgl_mon);
        // The reminder switched on without a time is refused, then switched off again so the next
        // save gets past this check.
        tap(goal.findViewById(R.id.switchReminder));
        tap(goal.findViewById(R.id.rpvSave));
        assertTrue(shows(goal, "Please select reminder time"));
        tap(goal.findViewById(R.id.switchReminder));

        // walking and three more on Monday: a fifth passes the day's limit, and stops at the band
        for (int code : new int[]{2, 3, 5}) {
            monday(code);
        }
        tap(goal.findViewById(R.id.rpvSave));
        // Refused before anything is stored: the table still holds four rows, the steps goal and
        // the three Monday goals.
        assertTrue(shows(goal, "Device is not connected"));
        assertEquals(4, db.getSportsData().size());
        monday(128);
        tap(goal.findViewById(R.id.rpvSave));
        // With five rows the day's limit is reported instead of the missing band, so the limit is
        // checked before the connection.
        assertTrue(shows(goal, "Maximum of 5 sport types a day!"));
        assertEquals(5, db.getSportsData().size());
    }

    /** The band's goals for today, once they are the expected ones (or after 10 s). */
    private byte[] todaysGoals(byte[] expected) {
        // Polls up to 100 × 100 ms for today's slot to match, then returns whatever it holds.
        for (int i = 0; i < 100 && !Arrays.equals(expected, band.sportGoals.get(todaysSlot())); i++) {
            Host.idle(100);
        }
        return band.sportGoals.get(todaysSlot());
    }

    /** A goal stored earlier, on Mondays. */
    private void monday(int code) {
        // Written straight to the database, so the band never receives it; only Monday is set to
        // repeat.
        SportsListModel model = new SportsListModel(db.getSportNameByCode(code), "" + code, 30, "100", "Mon", false, 0, 0);
        model.setSport_repeat_monday(true);
        db.insertSportsDetailDta(model);
    }

    /** The row at the position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView has no holder for a position until it is laid out; the loop waits up to 2
        // s for it.
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            Host.idle(100);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the sport field and the named sport in the list it offers. */
    private static void chooseSport(Activity goal, String name) {
        tap(goal.findViewById(R.id.tvSport));
        // The sport chooser is an AlertDialog list; names are collected to find the position of
        // the wanted one by its text.
        ListView sports = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < sports.getCount(); i++) {
            names.add((String) sports.getItemAtPosition(i));
        }
        int i = names.indexOf(name);
        // The row view comes from the adapter, and position and id are both i, as the click
        // listener receives them.
        sports.performItemClick(sports.getAdapter().getView(i, null, sports), i, i);
        Host.idle(300);
        assertEquals(name, text(goal, R.id.tvSport));
    }

    /** Taps the target field, then the target at the given position of the list it opens. */
    private Activity pickTarget(Activity goal, int position) throws Exception {
        tap(goal.findViewById(R.id.tvTarget));
        Activity targets = host.next(2000);
        RecyclerView list = (RecyclerView) targets.findViewById(R.id.rvSportstarget);
        // Unlike row(), this does not wait for layout; the list must already be laid out when the
        // screen opens.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A tap is sent as a down and an up 50 ms apart at the item's centre; getX and getY are
        // relative to the list, as its own touch events expect.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits up to 3 s for the target screen to finish itself after the tap.
        for (int i = 0; i < 30 && !targets.isFinishing(); i++) {
            Host.idle(100);
        }
        return back(goal, targets);
    }

    /** The target list closed: its answer goes to the goal screen, which comes back. */
    private Activity back(Activity goal, Activity targets) {
        // The result is handed over by hand: the target screen's result code and intent go to the
        // goal screen's result handler.
        shadowOf(goal).receiveResult(targets.getIntent(), shadowOf(targets).getResultCode(), shadowOf(targets).getResultIntent());
        // The goal screen is checked to be on top again before it is returned.
        assertTrue(host.back(2000) instanceof AddSportGoalActivity);
        return goal;
    }
}
