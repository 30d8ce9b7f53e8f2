/*
 * Runs the melsavia BLE SDK under Robolectric against a BandStandIn band. Each test starts from
 * connect(), which scans, finds and connects, and then either queues built frames with send() or
 * calls commands that send themselves. It checks what the App subclass receives in the order the
 * replies are parsed, so results are read by index. idle() runs main-looper work, while the write
 * queue runs in real time, so one test sleeps.
 */
package com.melsavia.android_melsavia_ble.bluetooth;

import android.app.Application;
import android.os.Looper;
import android.util.SparseBooleanArray;

import com.melsavia.android_melsavia_ble.bluetooth.task.NewAgreementBackgroundThreadManager;
import com.melsavia.android_melsavia_ble.bluetooth.task.WriteOneDataTask;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.DeviceSetting;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;
import com.melsavia.android_melsavia_ble.model.WristBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.BandStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK against the band stand-in: scan, connect, each reply kind the app uses, frame
 * reassembly and the queue rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WristBandDeviceTest {

    /** Records what the parser hands to the app. */
    static class App extends BluetoothDataParseBiz {
        /**
         * getData adds to types and results together, so index i of one belongs to index i of the
         * other.
         */
        final List<WristBand> found = new ArrayList<WristBand>();
        final List<Integer> types = new ArrayList<Integer>();
        final List<Result> results = new ArrayList<Result>();
        Boolean connected;

        App() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onWristBandFindNewAgreement(WristBand band) {
            found.add(band);
        }

        @Override
        public void connectStatusWithFlag(boolean isSuccess, int flag) {
            connected = isSuccess;
        }

        @Override
        public void getData(int what, Result result) {
            types.add(what);
            results.add(result);
        }

        String json(int i) {
            return results.get(i).toJson();
        }
    }

    private BandStandIn band;
    private WristBandDevice device;
    private App app;
    private final Calendar now = Calendar.getInstance();

    /**
     * Runs before each test. The band advertises as type 7, the scan must report it as FlashHR,
     * and bracelet_type maps that name back to 7. Scan results and the connection report arrive
     * only after idle() runs the main looper.
     */
    @Before
    public void connect() {
        band = new BandStandIn(7, "C0:11:22:33:44:55").advertise();
        app = new App();
        device = WristBandDevice.getInstance(RuntimeEnvironment.getApplication());
        device.startLeScan();
        idle();
        assertEquals("FlashHR", app.found.get(0).getName());
        assertEquals(7, WristBandDevice.bracelet_type(app.found.get(0).getName()));
        device.stopLeScan();
        assertTrue(device.connect(app.found.get(0)));
        idle();
        assertEquals(Boolean.TRUE, app.connected);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each frame becomes its own WriteOneDataTask on the shared queue, in argument order, which is
     * why replies can be read back by index.
     */
    private void send(byte[]... frames) {
        for (byte[] frame : frames) {
            NewAgreementBackgroundThreadManager.getInstance().addTask(new WriteOneDataTask(null, frame));
        }
    }

    @Test
    public void readsDeviceInfoAndBatteryThenLosesTheBand() {
        band.battery = 37;
        // These calls only build frames, hence send. The battery reply lands at index 1 with type
        // 1 and the level 37 in its keyCode field.
        send(device.getFmVersionInfo(), device.getPower());
        band.awaitFrames(2);
        FMdeviceInfo info = (FMdeviceInfo) app.results.get(0);
        assertEquals("I6HR", info.getModel());
        assertEquals("1.0.0.0", info.getSwversion());
        assertEquals("C0:11:22:33:44:55", info.getBleAddr());
        assertEquals(1, (int) app.types.get(1));
        assertTrue(app.json(1).contains("\"keyCode\":37"));

        // Losing the band must reach the app as a failed connection report once the main looper
        // runs.
        band.goAway();
        idle();
        assertEquals(Boolean.FALSE, app.connected);
        assertFalse(device.isConnected());
    }

    @Test
    public void settingsAreKeptAndReadBack() {
        SparseBooleanArray array = new SparseBooleanArray();
        array.put(0, true);
        array.put(3, true);
        array.put(4, true);
        // Keys 0, 3 and 4 are set. The read back shows key 3 set as is24Hour 0, and clearing it
        // below gives is24Hour 1.
        send(device.setWristBandGestureAndLight(array, 8, 23, 255), device.getDeviceStateDate());
        array.put(3, false);
        // The overload without the last argument follows language 255, and the second read still
        // shows 255, so a setting left out is kept.
        send(device.setWristBandGestureAndLight(array, 8, 23), device.getDeviceStateDate());
        band.awaitFrames(4);
        DeviceSetting on = (DeviceSetting) app.results.get(0);
        assertEquals(1, on.getLight());
        assertEquals(0, on.getGesture());
        assertEquals(0, on.getIs24Hour());
        assertEquals(1, on.getAutoSleep());
        assertEquals(255, on.getLanguage());
        DeviceSetting twelve = (DeviceSetting) app.results.get(1);
        assertEquals(1, twelve.getIs24Hour());
        assertEquals(255, twelve.getLanguage());
    }

    @Test
    public void profileScheduleAndSedentaryReplies() {
        // Two frames go through send, and the four calls below queue themselves, six frames in
        // all. gender false is read back as 1.
        send(device.writeWristBandUserNew(172, 68, false, 41, 9000), device.readPersonalInformation());
        String text = "Dentist appointment at the clinic on the second floor";
        device.writeSchedule(2030, 5, 17, 9, 30, text);
        device.closeSchedule(2030, 5, 17, 9, 31);
        device.writeDataToPedomater(0, 0x85, 9, 18, 45, 50);
        device.readSedentaryReminder();
        band.awaitFrames(6);
        assertEquals(33, (int) app.types.get(0));
        assertTrue(app.json(0).matches(".*\"height\":172.*\"weight\":68.*\"gender\":1.*\"age\":41.*\"target\":9000.*"));
        assertEquals(text, band.schedules.get("2030-5-17 9:30"));
        // Index 1 is the schedule write with result 1, and index 2 is the close with result 0.
        assertTrue(app.json(1).contains("\"result\":1"));
        assertTrue(app.json(2).contains("\"result\":0"));
        assertEquals(23, (int) app.types.get(3));
        // 0x85 comes back as repeat 133, with 9, 18, 45 and 50 as start hour, end hour, duration
        // and work count.
        assertTrue(app.json(3).contains("{\"repeat\":133,\"start_hour\":9,\"end_hour\":18,\"duration\":45,\"work_counts\":50}"));
    }

    @Test
    public void dailyTotalsEndWithTodaysRunningTotals() {
        // Today's date comes from the phone's calendar, whose MONTH counts from 0, hence the + 1.
        band.day(2024, 2, 29, 5123, 3900, 2105, 61)
                .day(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 812, 600, 305, 9);
        send(device.setWristBand_3BVersion_DialydataCurr(1));
        // One frame is written and two records come back, so the count waited for is frames sent,
        // not replies.
        band.awaitFrames(1);
        CurrData_0x29 past = (CurrData_0x29) app.results.get(0);
        assertEquals(2024, past.getYear());
        assertEquals(2, past.getMonth());
        assertEquals(29, past.getDay());
        assertEquals("5123", past.getSportSteps());
        assertEquals("3900", past.getSportDistances());
        // Calories go in as tenths: 2105 reads back as "210.5", while steps and distance stay
        // whole.
        assertEquals("210.5", past.getSportCalories());
        CurrData_0x29 today = (CurrData_0x29) app.results.get(1);
        // Today's record comes last, marked with day 255 in place of its date, and carries the
        // running totals of 812 steps and 9 of activity time.
        assertEquals(255, today.getDay());
        assertEquals("812", today.getSportSteps());
        assertEquals(9, today.getActivityTime());
    }

    @Test
    public void sleepAndSportSegmentsEndWithDay255() {
        band.sleep(2024, 3, 1, 3, 1380, 60).sport(2024, 3, 1, 7, 600, 645, 4200, 3100, 1804);
        send(device.setWristBand_3BVersion_Dialydata(1, true, 0));
        band.awaitFrames(1);
        TB_v3_sleep_data sleep = (TB_v3_sleep_data) app.results.get(0);
        // Sleep type 3 and start 1380 come back as given, but the 60 passed to band.sleep reads
        // back as activity 120.
        assertEquals(3, sleep.getSleep_type());
        assertEquals(1380, sleep.getStart_time());
        assertEquals(120, sleep.getActivity());
        TB_v3_sport_data sport = (TB_v3_sport_data) app.results.get(1);
        assertEquals(1, sport.getIndex());
        assertEquals(7, sport.getSport_type());
        // 1804 tenths becomes 180.4 calories, and the 4200 steps go with complete_progress 42.
        assertEquals(180.4, sport.getCalorie(), 0.001);
        assertEquals(42, sport.getComplete_progress());
        assertEquals("{\"activity\":45,\"count\":0,\"distance\":\"3100\",\"step\":4200}", sport.getDetail_data());
        assertEquals(255, ((TB_v3_sport_data) app.results.get(2)).getDay());
    }

    @Test
    public void heartRateHoursArriveWholeFromSeveralNotifications() {
        band.heartHour(2024, 3, 1, 14, 71, 72, 73)
                .heartHour(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), 88);
        send(device.syncHeartRateHoursData(1));
        band.awaitFrames(1);
        TB_v3_heartRate_data_hours past = (TB_v3_heartRate_data_hours) app.results.get(0);
        assertEquals(14, past.getHours());
        // An hour holds 60 readings: 71, 72 and 73 fill slots 0 to 2, and slot 59, left empty,
        // reads 255.
        assertEquals(73, (int) past.getDetail_data()[2]);
        assertEquals(255, (int) past.getDetail_data()[59]);
        // the end record: first as the current hour, then with date 255
        TB_v3_heartRate_data_hours current = (TB_v3_heartRate_data_hours) app.results.get(1);
        assertEquals(now.get(Calendar.HOUR_OF_DAY), current.getHours());
        assertEquals(88, (int) current.getDetail_data()[0]);
        assertEquals(255, ((TB_v3_heartRate_data_hours) app.results.get(2)).getDay());
    }

    @Test
    public void keyPressReachesTheApp() {
        // The band sends this on its own, and it reaches the app as type 64 only once the main
        // looper runs.
        band.pressKey(0x09);
        idle();
        assertEquals(64, (int) app.types.get(0));
        assertTrue(app.json(0).contains("\"keyCode\":9"));
    }

    @Test
    public void onlyTheSelfQueuingCommandsAreSent() {
        // The first two calls only return frames, so the band sees nothing from them, and neither
        // unbound nor dfu is set. writeAlarm and the font call send their own frames: two in all.
        device.unbindWristband();
        device.updateDevice();
        device.writeAlarm(3, 0x7F, 6, 45, "Run");
        device.writeWristBandFontLibrary(null, 2, "Hello from the phone");
        band.awaitFrames(2);
        assertEquals(2, band.frameCount());
        assertFalse(band.unbound);
        assertFalse(band.dfu);
        // A slot keeps its values with the minute last, so index 3 of slot 3 is 45.
        assertEquals(45, band.alarms.get(3)[3]);
        assertEquals("Hello from the phone", band.lastMessage);
    }

    @Test
    public void aFrameThatCannotBeWrittenLeavesTheQueueAfterSixSeconds() {
        WristBand found = app.found.get(0);
        device.disconnect();
        send(device.getPower());
        // Real time must pass because the queue runs off the main looper, and these 600 ms already
        // count toward the stuck battery frame's hold.
        sleep(600);
        assertTrue(device.connect(found));
        idle();
        long start = System.currentTimeMillis();
        send(device.getFmVersionInfo());
        band.awaitFrames(1);
        // By the test's name the stuck frame is held six seconds. At least 600 ms of that passed
        // before start, so the version reply comes no sooner than about 5.4 s later, above the
        // 5000 ms asserted.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals(0, (int) app.types.get(0));
        // Only the version reply, type 0, arrives: the battery frame is dropped rather than sent
        // after the reconnect.
        assertEquals(1, app.types.size());
    }
}
