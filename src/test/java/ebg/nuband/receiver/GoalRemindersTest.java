/*
 * Checks the goal and reminder alarms end to end under Robolectric. The first test launches the
 * app signed in. It expects the dashboard to schedule two repeating RTC_WAKEUP alarms, one per
 * receiver, and then fires the reminder alarm at 8:40. The other tests send explicit broadcasts to
 * the receivers instead of waiting for alarms. clockAt moves "now" by changing the JVM default
 * time zone, so addGoal and the receivers read the chosen hour and weekday; restore sets the zone
 * back and drops any connected band. connectedBand and nextMessage are shared with
 * NotificationForwardingTest.
 */
package ebg.nuband.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melsavia.android_melsavia_ble.model.WristBand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;

import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.ble.MainDataCallback;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import host.BandStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goal reminders: DashBoardActivity schedules the goal alarm and the daily reminders; at a goal's
 * time AlarmBroadcastReceiver notifies and tells the band; ReminderBroadcastReceiver follows the
 * Reminder setting and its fixed times.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalRemindersTest {

    static {
        // Runs when the class loads, before any test. The system properties that point the app at
        // AppServer are therefore set before AppConstants reads them. An IOException here fails
        // class initialisation.
        try {
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The zone in force before the test; clockAt replaces the default, and restore sets this one
     * back after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    private BandStandIn band;

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // JUnit makes a new instance per test, so band is null except in the tests that connect
        // one; idling lets the app handle the disconnect before the next test.
        if (band != null) {
            band.goAway();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void dashboardSchedulesBothAndTheReminderNotifies() throws Exception {
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("personal_information",
                "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\",\"stepsGoal\":8000}");
        AppConfig.preferencePutBoolean("Reminder", true);
        Host host = new Host();
        host.launch();
        // host.next(10000) waits up to 10 s for the next activity; with a signed-in user it must
        // be the dashboard, whose start schedules the alarms checked below.
        assertEquals("DashBoardActivity", host.next(10000).getClass().getSimpleName());

        Map<String, PendingIntent> alarms = new TreeMap<String, PendingIntent>();
        // Every scheduled alarm must wake the device and repeat every 60000 ms. Keys are the
        // receivers' short class names in a TreeMap, so the key set prints sorted whatever order
        // the alarms were set in.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(60000, alarm.getIntervalMs());
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName(), alarm.operation);
        }
        assertEquals("[.receiver.AlarmBroadcastReceiver, .receiver.ReminderBroadcastReceiver]", alarms.keySet().toString());

        // The reminder PendingIntent is sent by hand at 8:40:01 phone time, and the expected text
        // is the one for that time.
        clockAt(8, 40);
        alarms.get(".receiver.ReminderBroadcastReceiver").send();
        Host.idle(100);
        assertEquals("[Ready to begin today's studies or working? Let's have some water to keep playing well!!]", shown().toString());
    }

    @Test
    public void goalAlarmNotifiesAndTellsTheBand() throws Exception {
        band = connectedBand("C0:22:33:44:55:01");
        clockAt(9, 30);
        // clockAt must run before addGoal, which reads today's weekday in the new zone.
        addGoal("Running", 9, 30, true, true);

        // An explicit broadcast plays the goal alarm firing at 9:30; the band must get the text
        // and the same text must be shown as a notification.
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
        assertEquals("It's time for Running, let's go for it.", nextMessage(band));
        assertEquals("[It's time for Running, let's go for it.]", shown().toString());
    }

    @Test
    public void goalAlarmWantsTodayTheMinuteTheReminderOnAndTheBand() throws Exception {
        band = connectedBand("C0:22:33:44:55:02");
        clockAt(10, 15);
        // Only Rowing meets all three: today, this minute and reminder on. Cycling repeats on
        // every day but today, Yoga is one minute later and Swimming has its reminder off, so only
        // Rowing's text may appear.
        addGoal("Rowing", 10, 15, true, true);
        addGoal("Cycling", 10, 15, false, true);
        addGoal("Yoga", 10, 16, true, true);
        addGoal("Swimming", 10, 15, true, false);
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
        assertEquals("It's time for Rowing, let's go for it.", nextMessage(band));
        assertEquals("[It's time for Rowing, let's go for it.]", shown().toString());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With notifications cleared and the band gone, a second alarm must show nothing, even
        // though Rowing still matches.
        band.goAway();
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
        Host.idle(100);
        assertTrue(shown().isEmpty());
    }

    @Test
    public void reminderOnlyWhenOnAndAtItsTimes() throws Exception {
        // With Reminder not yet set, 7:00 must show nothing.
        clockAt(7, 0);
        app.sendBroadcast(new Intent(app, ReminderBroadcastReceiver.class));
        Host.idle(100);
        assertTrue(shown().isEmpty());

        AppConfig.preferencePutBoolean("Reminder", true);
        // Reminder is on, but 7:01 must still show nothing.
        clockAt(7, 1);
        app.sendBroadcast(new Intent(app, ReminderBroadcastReceiver.class));
        Host.idle(100);
        assertTrue(shown().isEmpty());

        // At 23:00 exactly one notification is expected, and its text starts with "Early to bed".
        clockAt(23, 0);
        app.sendBroadcast(new Intent(app, ReminderBroadcastReceiver.class));
        Host.idle(100);
        assertEquals(1, shown().size());
        assertTrue(shown().get(0).startsWith("Early to bed"));
    }

    /** A signed-in user's app scans for the band stand-in and connects to it, as pairing does. */
    public static BandStandIn connectedBand(String address) {
        BandStandIn band = new BandStandIn(1, address).advertise();
        AppConfig.preferencePutString("personal_information", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\"}");
        // Scans through the app's own MainDataCallback; the listener only collects what is found.
        MainDataCallback callback = MainDataCallback.getInstance(RuntimeEnvironment.getApplication());
        final List<WristBand> found = new ArrayList<WristBand>();
        callback.scanDevices(new ScanningDeviceListener() {
            @Override
            public void onNewDeviceFound(WristBand wristBand) {
                found.add(wristBand);
            }
        });
        // Idling the main looper lets the scan report the advertising band; found.get(0) throws if
        // nothing was found.
        shadowOf(Looper.getMainLooper()).idle();
        callback.connectDevice(found.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Callers can rely on a live link once this returns.
        assertTrue(callback.isDeviceConnected());
        return band;
    }

    /** The first text the band gets from now on (other commands may come before it). */
    public static String nextMessage(BandStandIn band) {
        // Cleared first, so a text the band got before this call is not returned.
        band.lastMessage = null;
        // Waits one frame at a time for up to 15000 ms of wall-clock time; on timeout it returns
        // null and the caller's assertEquals fails.
        long end = System.currentTimeMillis() + 15000;
        while (band.lastMessage == null && System.currentTimeMillis() < end) {
            band.awaitFrames(band.frameCount() + 1);
        }
        return band.lastMessage;
    }

    /** Sets the phone's time zone so that its clock reads hour:minute:01 now. */
    private static void clockAt(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // Milliseconds to add to UTC so the local clock reads hour:minute:01. Java's % keeps the
        // sign, so the result lies between -day and day. Example: now 10:00:00 UTC (36,000,000 ms
        // into the day) and target 8:40:01 (31,201,000) give -4,799,000.
        long offset = ((hour * 60 + minute) * 60000L + 1000 - System.currentTimeMillis() % day) % day;
        // Folds the offset into [-12 h, 12 h). For now 23:00 UTC and target 7:00:01, the step
        // above gives -57,599,000. Then (-57,599,000 + 86,400,000 + 43,200,000) % 86,400,000 -
        // 43,200,000 = 28,801,000, about +8 h, so the phone reads 7:00:01 the next day; -4,799,000
        // stays unchanged.
        offset = (offset + day + day / 2) % day - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Phone"));
    }

    /** A sport goal with a reminder at hour:minute on today only, or on every day but today. */
    private void addGoal(String name, int hour, int minute, boolean today, boolean reminder) {
        // Calendar.getInstance() uses the default zone set by clockAt, so this is the phone's
        // weekday, not UTC's.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        SportsListModel goal = new SportsListModel();
        goal.setSport_name(name);
        goal.setSport_bytecode("2");
        goal.setSport_reminder(reminder);
        goal.setSport_reminder_hour(hour);
        goal.setSport_reminder_minute(minute);
        // today == (day == X) sets only today's flag when today is true, and every other day's
        // flag when it is false.
        goal.setSport_repeat_sunday(today == (day == Calendar.SUNDAY));
        goal.setSport_repeat_monday(today == (day == Calendar.MONDAY));
        goal.setSport_repeat_tuesday(today == (day == Calendar.TUESDAY));
        goal.setSport_repeat_wednesday(today == (day == Calendar.WEDNESDAY));
        goal.setSport_repeat_thursday(today == (day == Calendar.THURSDAY));
        goal.setSport_repeat_friday(today == (day == Calendar.FRIDAY));
        goal.setSport_repeat_saturday(today == (day == Calendar.SATURDAY));
        DataBaseHelper.getInstance(app).insertSportsDetailDta(goal);
    }

    private List<String> shown() {
        List<String> texts = new ArrayList<String>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // String.valueOf turns a notification without text into "null" rather than skipping
            // it.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }
}
