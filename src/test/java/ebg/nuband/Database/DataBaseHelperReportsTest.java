/*
 * Robolectric tests store band records through the DataBaseHelper insert methods the app uses,
 * then check what each report query returns for a week, month or year. Public static helpers build
 * one record each, a day's step totals, a sport session, an hour of heart rate, a sleep segment or
 * a drink, so other tests can reuse them. setUp empties the tables, sets the band address the
 * queries filter on, and works out the week number the weekly queries take.
 */
package ebg.nuband.Database;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ebg.nuband.AppConfig;
import ebg.nuband.Model.HeartRateGraphModel;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.WaterDetailModel;
import ebg.nuband.Model.WaterGoalModel;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The week, month and year queries the Progress reports (FancyGraphActivity) are drawn from, on
 * fixed dates: the week of Wednesday 11 March 2026 runs from Sunday 8 to Saturday 14 March.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperReportsTest {

    /**
     * Rows are returned only for the band in last_band_address; setting another address hides
     * them, as the step test shows.
     */
    private static final String BAND = "C0:00:00:00:09:07";
    private DataBaseHelper db;
    private int week;

    @Before
    public void setUp() {
        // One shared instance, so its rows outlive a test unless emptied.
        db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        emptyTables(db);
        // A Calendar week number, whose first day follows the default locale.
        week = weekOf(2026, 3, 11);
    }

    /** The records of one band, none stored yet (the database outlives each test of a class). */
    public static void emptyTables(DataBaseHelper db) {
        AppConfig.preferencePutString("last_band_address", BAND);
        // NubandWaterGoal is not emptied here; the water goal test clears it itself.
        for (String table : new String[]{"NubandActivity", "NubandSportActivity", "NubandHeartRateNew", "NubandSleepDetail", "NubandWaterDetail"}) {
            db.deleteTableData(table);
        }
    }

    @Test
    public void dailyStepTotalsAreTakenForTheWholeWeekMonthOrYearAndNothingElse() {
        // Two days at the week's ends (the 8th and 14th), their outer neighbours (7th and 15th),
        // one day in February and one a year earlier, each with steps of day × 100.
        for (int[] day : new int[][]{{2026, 3, 7}, {2026, 3, 8}, {2026, 3, 14}, {2026, 3, 15}, {2026, 2, 28}, {2025, 3, 10}}) {
            steps(db, day[0], day[1], day[2], String.valueOf(day[2] * 100), "10.5");
        }
        // The 8th is stored again, so its 800 becomes 900 rather than a second row.
        steps(db, 2026, 3, 8, "900", "20.5"); // the band reads the day again: the row is replaced

        // Range 2 is the week (8th and 14th), 3 the month (all four March days), and 4 the year:
        // five rows, every 2026 day.
        assertEquals(Arrays.asList("8:900", "14:1400"), stepDays(db.getStepsActvityDataByIdByWeekForGraph(2026, week, 3, 2)));
        assertEquals(Arrays.asList("7:700", "8:900", "14:1400", "15:1500"), stepDays(db.getStepsActvityDataByIdByWeekForGraph(2026, week, 3, 3)));
        assertEquals(5, db.getStepsActvityDataByIdByWeekForGraph(2026, week, 3, 4).size());
        assertEquals(0, db.getStepsActvityDataByIdByWeekForGraph(2026, week, 3, 1).size()); // no such range
        // A week with no stored day returns an empty list.
        assertEquals(0, db.getStepsActvityDataByIdByWeekForGraph(2026, weekOf(2026, 6, 10), 6, 2).size());
        AppConfig.preferencePutString("last_band_address", "C0:00:00:00:00:01"); // another band's days are not shown
        assertEquals(0, db.getStepsActvityDataByIdByWeekForGraph(2026, week, 3, 3).size());
    }

    @Test
    public void heartRateBucketsHoldTheLowestAverageAndHighestReadingOfEachDayOrMonth() {
        // Minute readings 60, 0, 80 and 255: only 60 and 80 count.
        heartHour(db, 2026, 3, 8, 8, 60, 0, 80, 255); // 0 and 255 are no reading
        heartHour(db, 2026, 3, 8, 9, 100);
        heartHour(db, 2026, 3, 10, 7, 70);
        heartHour(db, 2026, 3, 15, 1, 50);
        heartHour(db, 2026, 2, 28, 23, 90);

        // One bucket per weekday, from the week's first day.
        HeartRateGraphModel[] days = db.getHeartRateDataForWeek(2026, week);
        assertEquals(7, days.length);
        // The 8th: min 60, max 100, average (60 + 80 + 100) / 3 = 80.
        assertArrayEquals(new float[]{60, 80, 100}, minAvgMax(days[0]), 0);
        assertArrayEquals(new float[]{0, 0, 0}, minAvgMax(days[1]), 0);
        assertArrayEquals(new float[]{70, 70, 70}, minAvgMax(days[2]), 0);
        assertArrayEquals(new float[]{0, 0, 0}, minAvgMax(days[6]), 0); // the 15th is next week

        // Index is the day of the month minus one, so month[7] is the 8th and month[14] the 15th.
        HeartRateGraphModel[] month = db.getHeartRateDataForMonth(2026, 3);
        assertEquals(31, month.length);
        assertArrayEquals(new float[]{60, 80, 100}, minAvgMax(month[7]), 0);
        assertArrayEquals(new float[]{70, 70, 70}, minAvgMax(month[9]), 0);
        assertArrayEquals(new float[]{50, 50, 50}, minAvgMax(month[14]), 0);
        assertArrayEquals(new float[]{0, 0, 0}, minAvgMax(month[0]), 0);

        HeartRateGraphModel[] year = db.getHeartRateDataForYear(2026);
        assertEquals(12, year.length);
        // February holds only the single 90 reading.
        assertArrayEquals(new float[]{90, 90, 90}, minAvgMax(year[1]), 0);
        assertArrayEquals(new float[]{50, 72, 100}, minAvgMax(year[2]), 0); // (60+80+100+70+50)/5
        assertArrayEquals(new float[]{0, 0, 0}, minAvgMax(year[3]), 0);
        // A year with no readings still has twelve buckets.
        assertEquals(12, db.getHeartRateDataForYear(2025).length);
    }

    @Test
    public void aNightRunsFromNoonToNoonAndSplitsIntoDeepLightAndAwake() {
        sleep(db, 2026, 3, 10, 1, 600, 660);   // the morning of the 10th: the night before
        sleep(db, 2026, 3, 10, 4, 1380, 1440); // 23:00 light
        sleep(db, 2026, 3, 11, 3, 0, 300);     // deep until 05:00
        sleep(db, 2026, 3, 11, 1, 300, 330);   // awake
        sleep(db, 2026, 3, 11, 4, 330, 420);   // light until 07:00
        sleep(db, 2026, 3, 11, 3, 1300, 1320); // the evening of the 11th: the next night
        sleep(db, 2025, 3, 11, 3, 0, 100);

        // The night of the 11th runs from noon of the 10th to noon of the 11th: deep 0–300 = 300,
        // light 60 + 90 = 150, awake 30; the 10th's 600–660 segment falls in the night before.
        assertArrayEquals(new int[]{300, 150, 30}, db.getDeepLightSleepForDate(2026, 3, 11)); // 8 h from 23:00 to 07:00
        // The evening segment of the 11th (1300–1320) is the 12th's night: 20 deep.
        assertArrayEquals(new int[]{20, 0, 0}, db.getDeepLightSleepForDate(2026, 3, 12));
        assertArrayEquals(new int[]{0, 0, 0}, db.getDeepLightSleepForDate(2026, 3, 13));
        // Six of the seven segments are in 2026.
        assertEquals(6, db.getSleepDataYearly(2026).size());
        // Sorted by date then start, the 10th's 600 comes first, then its 1380.
        assertEquals(1380, db.getSleepDataYearly(2026).get(1).getStart_time()); // in date and time order

        sleep(db, 2026, 2, 27, 3, 60, 120);
        Calendar march3 = Calendar.getInstance();
        march3.set(2026, Calendar.MARCH, 3);
        assertEquals(1, db.getSleepDataList(march3).size()); // the night four days before, in February
    }

    @Test
    public void waterGoalsCopyTheNewestIntoEachDaySinceAndWithoutAProfileAre5000() {
        // Water goals are cleared here because emptyTables leaves them.
        db.deleteTableData("NubandWaterGoal");
        // An empty profile leaves the default goal of 5000.
        AppConfig.preferencePutString("personal_information", "");
        Calendar day = Calendar.getInstance();
        String today = AppConstants.yyyyMMdd.format(day.getTime());
        day.add(Calendar.DATE, -3);
        assertEquals(5000, db.getWaterGoalByDay(AppConstants.yyyyMMdd.format(day.getTime())));

        WaterGoalModel goal = new WaterGoalModel();
        goal.setDate(AppConstants.yyyyMMdd.format(day.getTime()));
        goal.setTarget(3000);
        db.setWaterGoal(goal);
        // fillUpWaterGoal returns the newest goal, 3000, and stores it for each later day up to
        // today.
        assertEquals(3000, db.fillUpWaterGoal(today));
        for (int i = 0; i < 3; i++) {
            day.add(Calendar.DATE, 1); // from the day after the newest goal up to today
            assertEquals(3000, db.getWaterGoalByDay(AppConstants.yyyyMMdd.format(day.getTime())));
        }
        assertEquals(3000, db.fillUpWaterGoal(today)); // today's goal is kept
        assertEquals(3000, db.getWaterGoalByDay(today));
    }

    @Test
    public void theWeekAtTheTurnOfTheYearIsTheWeekThatHoldsTheDay() {
        // as the weekly reports ask for it: this year's date range of this week
        assertArrayEquals(new String[]{"20261227", "20270102"}, db.getStartEndDate(2026, Utility.getCurrentWeek("20261228")));
        // A late-December day and the first of January fall in the same week spanning the year
        // end, and both years' queries give that week's start and end.
        assertArrayEquals(new String[]{"20261227", "20270102"}, db.getStartEndDate(2027, Utility.getCurrentWeek("20270101")));
    }

    @Test
    public void waterIsTakenByTheWeeksDatesByMonthAndByYear() {
        // Dates use the current year because getWaterDetailByWeek takes only a week number.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        water(db, year + "0307", "080000", 100);
        water(db, year + "0308", "080000", 250);
        water(db, year + "0314", "210000", 500);
        water(db, year + "0401", "080000", 1000);
        water(db, (year - 1) + "0310", "080000", 2000);

        // Only the 8th and 14th lie in the week; the 7th is outside it.
        assertEquals(Arrays.asList(250, 500), amounts(db.getWaterDetailByWeek(weekOf(year, 3, 11))));
        // The month query matches March in any year, so the previous year's 2000 is included.
        assertEquals(Arrays.asList(100, 250, 500, 2000), amounts(db.getWaterDetailByMonth(3))); // March of any year
        // The year query drops the previous year and takes April.
        assertEquals(Arrays.asList(100, 250, 500, 1000), amounts(db.getWaterDetailByYear(year)));
        assertEquals(Arrays.asList(250), amounts(db.getWaterDetail(year + "0308")));
        assertEquals(0, db.getWaterDetailByMonth(5).size());
    }

    @Test
    public void oneSportsRecordsAreTakenByWeekMonthAndYearAndAllSportsByDay() {
        // Arguments: type, start and end minute, steps, kcal, minutes, count; count identifies the
        // session in the results.
        sport(db, 2026, 3, 8, 4, 540, 560, 0, 40, 5, 150);
        sport(db, 2026, 3, 8, 1, 480, 510, 1200, 30, 30, 0);
        // End 0 stands for midnight and is read back as 1440.
        sport(db, 2026, 3, 14, 4, 1380, 0, 0, 20, 10, 60); // ends at midnight
        sport(db, 2026, 3, 14, 4, 600, 620, 0, 30, 20, 90);
        sport(db, 2026, 3, 15, 4, 600, 620, 0, 10, 20, 70);
        sport(db, 2026, 7, 1, 4, 600, 620, 0, 10, 20, 80);
        sport(db, 2025, 3, 9, 4, 600, 620, 0, 10, 20, 99);

        // Type-4 sessions in the week: two on the 14th and one on the 8th; the type-1 session and
        // the 15th are left out.
        assertEquals(Arrays.asList(150, 60, 90), counts(db.getSportsActvityDataByIdByWeek(2026, week, 4)));
        assertEquals(Arrays.asList(150, 60, 90, 70), counts(db.getSportsActvityDataByIdByMonth(2026, 3, 4)));
        // Five type-4 sessions in 2026: the 8th, the 14th twice, the 15th and July.
        assertEquals(5, db.getSportsActivityDataByIdByYear(2026, 4).size());
        // Every sport in the week: two on the 8th and two on the 14th.
        assertEquals(4, db.getSportsActivityDataByWeek(2026, week).size()); // every sport
        assertEquals(5, db.getSportsActvityDataByMonth(2026, 3).size());
        assertEquals(6, db.getSportsActivityDataByYear(2026).size());
        // a day is in end-time order, the session ending at midnight last
        ArrayList<SportsActivityModel> day = db.getSportsActivityDataById(14, 3, 2026, 4);
        // Sessions ending at 620 and at midnight (1440), in that order.
        assertEquals(Arrays.asList(620, 1440), Arrays.asList(day.get(0).getEnd_time(), day.get(1).getEnd_time()));
        // By end time the type-1 session (510) comes before the type-4 one (560), and their kcal
        // 30 + 40 make 70.
        assertEquals(Arrays.asList(1, 4), Arrays.asList(db.getSportsActivityData(8, 3, 2026).get(0).getSport_type(),
                db.getSportsActivityData(8, 3, 2026).get(1).getSport_type()));
        assertEquals(70.0, db.getSportsActivityData(8, 3, 2026).get(0).getCalorie() + db.getSportsActivityData(8, 3, 2026).get(1).getCalorie(), 0);
        assertEquals(0, db.getSportsActvityDataByIdByWeek(2026, weekOf(2026, 6, 10), 4).size());
    }

    public static int weekOf(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() stops the other fields taking the current time; Calendar months count from 0,
        // hence month - 1.
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /** A day's totals as the band sends them (frame 0x29) and HomeFragment stores them. */
    public static void steps(DataBaseHelper db, int y, int m, int d, String steps, String calories) {
        CurrData_0x29 day = new CurrData_0x29();
        day.setYear(y);
        day.setMonth(m);
        day.setDay(d);
        // Sport type 1 with distance "0"; only steps and calories vary between calls.
        day.setSportType(1);
        day.setSportSteps(steps);
        day.setSportCalories(calories);
        day.setSportDistances("0");
        db.insertActivityData(day);
    }

    /** One sport session as MainDataCallback stores the band's record (rebuilt from its JSON). */
    public static void sport(DataBaseHelper db, int y, int m, int d, int type, int start, int end, int steps, double kcal, int minutes, int count) {
        JsonObject detail = new JsonObject();
        detail.addProperty("activity", minutes);
        detail.addProperty("count", count);
        detail.addProperty("distance", "0");
        detail.addProperty("step", steps);
        JsonObject record = new JsonObject();
        record.addProperty("year", y);
        record.addProperty("month", m);
        record.addProperty("day", d);
        record.addProperty("week", weekOf(y, m, d));
        record.addProperty("sport_type", type);
        record.addProperty("start_time", start);
        record.addProperty("end_time", end);
        record.addProperty("calorie", kcal);
        record.addProperty("detail_data", detail.toString());
        // Gson maps the JSON fields into TB_v3_sport_data; detail_data is passed as a JSON string,
        // as the record holds it.
        db.insertSportsActivityDetailDta(new Gson().fromJson(record, TB_v3_sport_data.class));
    }

    /** One hour of heart-rate readings, one a minute from minute 0. */
    public static void heartHour(DataBaseHelper db, int y, int m, int d, int hour, Integer... perMinute) {
        TB_v3_heartRate_data_hours h = new TB_v3_heartRate_data_hours();
        h.setYear(y);
        h.setMonth(m);
        h.setDay(d);
        h.setWeek(weekOf(y, m, d));
        h.setHours(hour);
        // Each argument is one minute's reading, so the first is minute 0.
        h.setDetail_data(perMinute);
        db.insertHeartRateData(h);
    }

    /** One sleep segment (type 1 awake, 3 deep, 4 light) in minutes of the day. */
    public static void sleep(DataBaseHelper db, int y, int m, int d, int type, int start, int end) {
        TB_v3_sleep_data s = new TB_v3_sleep_data();
        s.setYear(y);
        s.setMonth(m);
        s.setDay(d);
        s.setWeek(weekOf(y, m, d));
        s.setSleep_type(type);
        s.setStart_time(start);
        s.setEnd_time(end);
        // End 0 means midnight, so 1380 to 0 gives 1440 − 1380 = 60 minutes.
        s.setActivity((end == 0 ? 1440 : end) - start);
        db.insertSleepData(s);
    }

    /** A drink as the dashboard's water card stores it. */
    public static void water(DataBaseHelper db, String yyyyMMdd, String time, int ml) {
        WaterDetailModel w = new WaterDetailModel();
        w.setDate(yyyyMMdd);
        w.setTime(time);
        w.setData(ml);
        db.insertWaterDetail(w);
    }

    private static List<String> stepDays(List<CurrData_0x29> rows) {
        List<String> out = new ArrayList<>();
        for (CurrData_0x29 row : rows) {
            // Day and steps as "day:steps", so one assertion checks both.
            out.add(row.getDay() + ":" + row.getSportSteps());
        }
        return out;
    }

    private static float[] minAvgMax(HeartRateGraphModel model) {
        // Min, average and max, the order the heart-rate assertions use.
        return new float[]{model.getMin(), model.getAvg(), model.getMax()};
    }

    private static List<Integer> amounts(List<WaterDetailModel> rows) {
        List<Integer> out = new ArrayList<>();
        for (WaterDetailModel row : rows) {
            out.add(row.getData());
        }
        return out;
    }

    private static List<Integer> counts(List<SportsActivityModel> rows) {
        List<Integer> out = new ArrayList<>();
        for (SportsActivityModel row : rows) {
            out.add(row.getDetail_data().getCount());
        }
        return out;
    }
}
