/*
 * Opens SportActivitiesListActivity from the device page of a connected BandStandIn that holds
 * sport records, and checks what the list shows before and after a refresh. A refresh is set off
 * by pull(), which replays a drag gesture and then draws the window for a second so the spinner's
 * animation can finish. The band's frame count before and after tells whether the refresh sent
 * anything. The first test reads today's per-sport totals and sessions; the second steps between
 * days and then refreshes with the band gone.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.Calendar;

import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.R;
import ebg.nuband.fragment.SettingsFragmentTest.DevicePage;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static ebg.nuband.Activity.VibrationSettingsTest.openFromSettings;
import static ebg.nuband.Activity.VibrationSettingsTest.row;
import static ebg.nuband.Activity.VibrationSettingsTest.text;
import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sport activities list ("Activities" in the device page's settings list): a day's totals per
 * sport and that sport's sessions, from the band's sport records, fetched by pulling to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SportActivitiesListTest {

    /**
     * DevicePage supplies the host and the open() that brings up the dashboard with the band.
     */
    @Rule
    public final DevicePage page = new DevicePage();

    @Test
    public void pullToRefreshShowsTheDaysSportsAndSessions() throws Exception {
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
        // Two type 1 sessions of 2400 and 1500 steps and one 45-minute type 131 session; the last
        // figure is calories in tenths, so type 1 totals (950 + 600) / 10 = 155.0 kcal.
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:91").advertise()
                .sport(y, m, d, 1, 8 * 60, 8 * 60 + 30, 2400, 1800, 950)
                .sport(y, m, d, 1, 10 * 60, 10 * 60 + 20, 1500, 1100, 600)
                .sport(y, m, d, 131, 18 * 60, 18 * 60 + 45, 0, 0, 3000);
        DashBoardActivity dash = page.open(band, true);
        // Frames sent so far; the refresh is detected by the count rising past this.
        int frames = band.frameCount();
        Activity screen = openFromSettings(page.host, dash, "sport_activities", SportActivitiesListActivity.class);
        Host.idle(500);
        assertTrue(shows(screen, "Today"));
        // Before any refresh today's list is empty, even though the band holds records.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());

        pull(screen);
        band.awaitFrames(frames + 1);
        Host.idle(500);

        // The refresh stored the band's records: two sessions of type 1 and one of type 131.
        assertEquals(2, DataBaseHelper.getInstance(screen).getSportsActivityDataByType(today, 1).size());
        assertEquals(1, DataBaseHelper.getInstance(screen).getSportsActivityDataByType(today, 131).size());
        View walking = row(screen, R.id.rvActivities, 1);
        assertEquals("Walking", text(walking, R.id.tv_sport_name));
        // 2400 + 1500 = 3900 steps for the day's walking.
        assertEquals("3900", text(walking, R.id.tv_sport_data));
        assertEquals("155.0 kcal", text(walking, R.id.tv_sport_calories));
        View swimming = row(screen, R.id.rvActivities, 2);
        assertEquals("Swimming", text(swimming, R.id.tv_sport_name));
        // 18:00 to 18:45 reads as 0hours 45min.
        assertEquals("0hours 45min", text(swimming, R.id.tv_sport_data));
        // the walking sessions, latest first
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvSports)).getAdapter().getItemCount());
        // Latest first: the 10:00 session of 1500 steps, then the 8:00 one of 2400.
        assertEquals("1500", text(row(screen, R.id.rvSports, 0), R.id.tv_sport_data));
        assertEquals("10:00 AM To 10:20 AM", text(row(screen, R.id.rvSports, 0), R.id.tv_sport_time));
        assertEquals("2400", text(row(screen, R.id.rvSports, 1), R.id.tv_sport_data));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void otherDaysAreBrowsedAndARefreshNeedsTheBand() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // One session of type 136, from 7:00 to 8:00 yesterday.
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:92").advertise().sport(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH), 136, 7 * 60, 8 * 60, 0, 15000, 4000);
        DashBoardActivity dash = page.open(band, true);
        int frames = band.frameCount();
        Activity screen = openFromSettings(page.host, dash, "sport_activities", SportActivitiesListActivity.class);
        Host.idle(500);
        pull(screen);
        band.awaitFrames(frames + 1);
        Host.idle(500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
        // The next-day arrow is hidden because today is the latest day the screen offers.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.img_next).getVisibility());

        // The previous arrow moves to yesterday, which shows the stored hour-long session as
        // Cycling.
        screen.findViewById(R.id.img_previous).performClick();
        assertEquals("Cycling", text(row(screen, R.id.rvActivities, 1), R.id.tv_sport_name));
        assertEquals("1hours 0min", text(row(screen, R.id.rvSports, 0), R.id.tv_sport_data));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_next).getVisibility());
        screen.findViewById(R.id.img_next).performClick();
        Host.idle(200);
        assertTrue(shows(screen, "Today"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());

        band.goAway();
        pull(screen);
        // With the band gone the refresh sends no frame, reports the missing connection and stops
        // the spinner.
        assertEquals(frames + 1, band.frameCount());
        assertTrue(shows(screen, "Device is not connected"));
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    /**
     * A finger drags the list down from its top and lets go. The refresh starts when the spinner
     * has settled, an animation that runs only as the window is drawn: the system's frames are
     * drawn here, each at its time.
     */
    private static void pull(Activity screen) throws Exception {
        View list = screen.findViewById(R.id.swipeRefreshLayout);
        // Real animations are needed for the spinner to move, and are turned off again at the end.
        ShadowView.setUseRealViewAnimations(true);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 60 px, 10 ms apart, drag from y 10 to y 610 before the finger lifts at
            // 120 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 10 + 60 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 610, 0));
        View decor = screen.getWindow().getDecorView();
        // mDrawingTime in the decor's AttachInfo is the time a draw runs its animations against,
        // so setting it before each draw advances them with the clock.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(decor);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // a second of the app's clock, however slowly this machine runs
        for (long end = SystemClock.uptimeMillis() + 1000; SystemClock.uptimeMillis() < end; ) {
            Host.idle(10);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            // Each pass draws the whole window into a new bitmap of its size, which runs that
            // frame's animation step.
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        ShadowView.setUseRealViewAnimations(false);
    }
}
