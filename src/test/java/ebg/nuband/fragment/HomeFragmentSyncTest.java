package ebg.nuband.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import ebg.nuband.Activity.ConnectionActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;
import host.BandStandIn;

import static ebg.nuband.Activity.PairingRulesTest.answer;
import static ebg.nuband.Activity.PairingRulesTest.message;
import static ebg.nuband.Activity.PairingRulesTest.tapBand;
import static ebg.nuband.Activity.PairingRulesTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The dashboard (HomeFragment) after a band is connected: what it reads from the band, stores,
 * shows, and what it sends the band on its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class HomeFragmentSyncTest {

    private final Calendar now = Calendar.getInstance();
    private final int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
    private final Context app = RuntimeEnvironment.getApplication();
    private final DataBaseHelper db = DataBaseHelper.getInstance(app);
    private final Host host;
    /**
     * Set by openDashboard; the tests' local band variables shadow it, so leave() and the version
     * test reach the band only through this field.
     */
    private BandStandIn band;

    public HomeFragmentSyncTest() throws Exception {
        host = new Host();
    }

    /** The band leaves and the app lets it go, so that no later run finds it still connected. */
    @After
    public void leave() {
        band.goAway();
        Host.idle(300);
        host.close();
    }

    @Test
    public void afterConnectingTodayIsStoredAndShownAndTheBandGetsTimeAlarmsAndProfile() throws Exception {
        BandStandIn band = new BandStandIn(1, "C0:00:00:00:04:01").advertise();
        band.day(y, m, d, 5432, 3870, 2150, 75);
        // three hours off, on the same date
        band.clockOffset = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 3 : -3) * 3600 * 1000L;
        db.insertDefaultAlarmDetails();
        // The returned value is the key under which the band's alarm and alarm text are looked up
        // below.
        int alarm = db.activateAlarmDetailDta(new AlarmListModel(30, 7, "Walk", (byte) 0x7F));
        Activity dash = openDashboard(band);
        awaitFrame(band, 0x21, 1);

        assertEquals("5432", db.getActivitydataByDate(d, m, y, 1).getSportSteps());
        assertEquals(Arrays.asList("5432", "3.87 Kms", "215.00 Kcal", "1H 15M", "Goal : 6000"), Arrays.asList(text(dash, R.id.tv_steps),
                text(dash, R.id.tv_distance), text(dash, R.id.tv_calories), text(dash, R.id.tv_time), text(dash, R.id.tv_wave_goal)));
        assertEquals(3, ((TabLayout) dash.findViewById(R.id.tabs)).getTabCount()); // no heart rate on iTouch
        assertTrue(Math.abs(band.clockOffset) < 60000); // was 3 hours off
        // The alarm holds a leading 1 and then the model's numbers in reverse order: 0x7F, 7, 30.
        assertArrayEquals(new int[]{1, 0x7F, 7, 30}, band.alarms.get(alarm));
        assertEquals("Walk", band.alarmTexts.get(alarm));
        // The profile set in openDashboard reaches the band, with isMale false arriving as gender
        // 1.
        assertEquals(Arrays.asList(168, 61, 1, 30, 6000), Arrays.asList(band.height, band.weight, band.gender, band.age, band.stepGoal));
    }

    @Test
    public void heartRateAndSleepTabsSyncStoreAndShowTheBandsRecords() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:00:00:00:05:07").advertise();
        Calendar before = (Calendar) now.clone();
        before.add(Calendar.DATE, -1);
        // Yesterday's record starts at 23:00 (minute 1380); today's run from 01:00 to 06:00, 06:00
        // to 06:30 and 06:30 to 07:00.
        band.sleep(before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH), 4, 23 * 60, 60)
                .sleep(y, m, d, 3, 60, 360).sleep(y, m, d, 1, 360, 390).sleep(y, m, d, 5, 390, 420);
        // The hour before now, held at 0 just after midnight, so the record never lies after the
        // current hour.
        int hour = Math.max(0, now.get(Calendar.HOUR_OF_DAY) - 1);
        band.heartHour(y, m, d, hour, 70, 72, 75);
        Activity dash = openDashboard(band);
        awaitFrame(band, 0x21, 1);

        TabLayout tabs = (TabLayout) dash.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        awaitFrame(band, 0x53, 1);
        assertEquals(3, db.getHeartRateData(d, m, y).size());
        assertEquals(3, ((RecyclerView) dash.findViewById(R.id.rvHeartRate)).getAdapter().getItemCount());
        // 70 and 75 are the lowest and highest readings, and 72 the mean of 70, 72 and 75 in whole
        // numbers.
        assertEquals(Arrays.asList("70bpm", "75bpm", "72bpm"), Arrays.asList(text(dash, R.id.tv_low_hr), text(dash, R.id.tv_high_hr), text(dash, R.id.tv_avg_hr)));

        tabs.getTabAt(2).select();
        awaitFrame(band, 0x28, 2);
        // Four rows come back for today, although only three records carry today's date.
        assertEquals(4, db.getSleepDataList(d, m, y).size());
        // from 23:00 to the last segment that is not "silence"
        assertEquals(Arrays.asList("07:30", "23:00", "06:30", "05:00", "02:00"), Arrays.asList(text(dash, R.id.tv_total_sleep),
                text(dash, R.id.tv_fall_asleep), text(dash, R.id.tv_wake_up), text(dash, R.id.tv_deep_sleep), text(dash, R.id.tv_light_sleep)));
    }

    @Test
    public void refreshReadsTheBandAgainAndTheArrowsShowStoredDays() throws Exception {
        BandStandIn band = new BandStandIn(1, "C0:00:00:00:06:01").advertise();
        Calendar before = (Calendar) now.clone();
        before.add(Calendar.DATE, -1);
        band.day(before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH), 8100, 6000, 3000, 95);
        band.day(y, m, d, 5432, 3870, 2150, 75);
        Activity dash = openDashboard(band);
        awaitFrame(band, 0x21, 1);

        // Today's numbers on the band change after the first sync, so the new values on screen
        // prove a second read.
        band.day(y, m, d, 7000, 5000, 2800, 90);
        dash.findViewById(R.id.img_refresh).performClick();
        awaitFrame(band, 0x21, 2);
        assertEquals(Arrays.asList("7000", "1H 30M"), Arrays.asList(text(dash, R.id.tv_steps), text(dash, R.id.tv_time)));
        assertEquals("7000", db.getActivitydataByDate(d, m, y, 1).getSportSteps());

        // The frame count before paging; the arrows must not add to it.
        int sent = band.frames.size();
        dash.findViewById(R.id.img_previous).performClick();
        // The previous day comes from the database, with its date formatted by AppConstants.date
        // and 95 minutes shown as 1H 35M.
        assertEquals(Arrays.asList(AppConstants.date.format(before.getTime()), "8100", "6.00 Kms", "1H 35M"),
                Arrays.asList(text(dash, R.id.tv_date), text(dash, R.id.tv_steps), text(dash, R.id.tv_distance), text(dash, R.id.tv_time)));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.img_next).getVisibility());
        dash.findViewById(R.id.img_next).performClick();
        assertEquals(Arrays.asList("Today", "7000"), Arrays.asList(text(dash, R.id.tv_date), text(dash, R.id.tv_steps)));
        // On today the next arrow is hidden but keeps its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dash.findViewById(R.id.img_next).getVisibility());
        assertEquals(sent, band.frames.size());
    }

    @Test
    public void batteryAtTenPercentStopsTheSyncAndAsksToCharge() throws Exception {
        BandStandIn band = new BandStandIn(1, "C0:00:00:00:07:01").advertise();
        band.battery = 10;
        Activity dash = openDashboard(band);
        awaitFrame(band, 0x01, 1);
        // 1.5 s of idling gives the dialog time to appear after the 0x01 frame.
        Host.idle(1500);
        assertEquals(dash.getString(R.string.please_charge_your_band), message());
        assertEquals(0, count(band, 0x29)); // no daily data asked for
        answer(AlertDialog.BUTTON_POSITIVE);
        // Agreeing to charge finishes the dashboard.
        assertTrue(dash.isFinishing());
    }

    @Test
    public void aNewerAppOnOfferStopsTheSyncForTheUsersAnswer() throws Exception {
        Activity dash = openDashboard(new BandStandIn(1, "C0:00:00:00:07:02").advertise());
        // band here is the field set by openDashboard; one 0x29 frame shows the sync ran before
        // the offer.
        awaitFrame(band, 0x29, 1);
        AppServer.start().addFile("check_app_version", "1.13", new byte[0]);
        host.pauseAndResume(dash); // the dashboard checks the app's version and the sync starts again
        // Up to 10 s for an AlertDialog to become the latest dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Host.idle(100);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No progress dialog may still be showing alongside the question.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /**
     * A signed-in user with a profile whose band is not connected is sent to the scan
     * (TrackTypeSelectionActivity's extras); the user taps the band there and lands on the dashboard.
     */
    private Activity openDashboard(BandStandIn band) throws Exception {
        this.band = band;
        // The offers are cleared before sign-in, so no update halts the first sync.
        noUpdatesOnOffer();
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("personal_information", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\",\"isMale\":false,"
                + "\"age\":30,\"height\":168,\"weight\":61,\"stepsGoal\":6000}");
        AppConfig.preferencePutInteger("user_device_model", band.model);
        AppConfig.preferencePutBoolean("band_not_connected", true);
        Bundle extras = new Bundle();
        extras.putBoolean("make_selection", false);
        extras.putBoolean("from_signup", true);
        // The scan screen opens with the extras; 500 ms of idling lets it find the advertising
        // band before tapBand.
        Activity scan = host.start(new Intent(app, ConnectionActivity.class).putExtras(extras));
        Host.idle(500);
        tapBand(scan);
        // The screen the tap opens, waited for up to 5 seconds.
        return host.next(5000);
    }

    /** The server offers no newer app or firmware, which would stop the sync for the user's answer. */
    public static void noUpdatesOnOffer() throws IOException {
        AppServer.start().files.clear();
    }

    /** Lets the app run until the band has had the given command the given number of times. */
    public static void awaitFrame(BandStandIn band, int code, int times) {
        // Polls in 100 ms steps until a 20-second wall-clock deadline, then fails naming the code
        // in hex.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Host.idle(100);
            if (count(band, code) >= times) {
                // Another 300 ms before returning lets work that follows the frame run before the
                // caller checks.
                Host.idle(300);
                return;
            }
        }
        throw new AssertionError("the band got no frame 0x" + Integer.toHexString(code));
    }

    private static int count(BandStandIn band, int code) {
        int n = 0;
        // toArray gives a fixed copy to loop over; masking byte 2 reads it as 0 to 255, so codes
        // above 0x7F compare correctly.
        for (byte[] f : band.frames.toArray(new byte[0][])) {
            n += (f[2] & 0xFF) == code ? 1 : 0;
        }
        return n;
    }
}
