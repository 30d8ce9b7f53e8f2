/*
 * Tests the Progress screen's charts against rows written straight into the app's database. Before
 * each test, `today` fixes today's year, month, day and week slot and empties the tables. Each
 * test then stores records with the DataBaseHelperReportsTest helpers and opens the screen with
 * `openProgress`. It selects a metric with `pick` and switches range buttons with `click`. The
 * helpers `entries`, `limits`, `total`, `contains` and `slice` read the chart data and the screen
 * is written out as PNG screenshots. The day, week, month and year checks find today's bar through
 * the `weekSlot`, `d - 1` and `m - 1` indexes.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.GraphViewModel;
import ebg.nuband.Model.StepsChartObject;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;

import static ebg.nuband.Activity.PairingRulesTest.click;
import static ebg.nuband.Database.DataBaseHelperReportsTest.emptyTables;
import static ebg.nuband.Database.DataBaseHelperReportsTest.heartHour;
import static ebg.nuband.Database.DataBaseHelperReportsTest.sleep;
import static ebg.nuband.Database.DataBaseHelperReportsTest.sport;
import static ebg.nuband.Database.DataBaseHelperReportsTest.steps;
import static ebg.nuband.Database.DataBaseHelperReportsTest.water;
import static ebg.nuband.fragment.HomeFragmentWaterTest.signedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Progress tab (FancyGraphActivity), opened from the dashboard's bottom bar: each metric picked
 * from its list and each range from its buttons draws what the day's, week's, month's or year's
 * stored records hold. Records are stored for today, at fixed times of day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class FancyGraphReportsTest {

    /**
     * The same database instance the app reads, so rows inserted here are the ones the screen
     * charts.
     */
    private final DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    /**
     * JUnit builds a new instance for each test, so each test gets its own Host, which `leave`
     * closes.
     */
    private final Host host;
    /**
     * `m` is 1-based and `weekSlot` is `DAY_OF_WEEK` minus 1, giving 0 for Sunday through 6 for
     * Saturday, the index of today's bar in the weekly chart.
     */
    private int y, m, d, weekSlot;
    private String today;

    public FancyGraphReportsTest() throws Exception {
        host = new Host();
    }

    /** Today's records must still be today's when the screen reads them. */
    @Before
    public void today() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Seconds left until midnight. At 23:58:30, for example, left = 86400 − 86310 = 90, which
        // is under 120, so the test sleeps 92 s and reads the clock again in the new day.
        int left = 86400 - (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
        if (left < 120) {
            Thread.sleep((left + 2) * 1000L);
            now = Calendar.getInstance();
        }
        y = now.get(Calendar.YEAR);
        m = now.get(Calendar.MONTH) + 1;
        d = now.get(Calendar.DAY_OF_MONTH);
        weekSlot = now.get(Calendar.DAY_OF_WEEK) - 1;
        // Today as a yyyyMMdd string, used for the water rows and compared with the date held by a
        // step bar.
        today = AppConstants.yyyyMMdd.format(now.getTime());
        // Emptied before each test so that rows from earlier tests do not add to the totals
        // checked.
        emptyTables(db);
    }

    @After
    public void leave() {
        host.close();
    }

    @Test
    public void stepsShowTodaysSessionsAndTheWeekMonthAndYearAgainstTheGoal() throws Exception {
        // Stores the walking target of 8000, which is the weekly limit line checked below.
        db.deleteAndInsertSteps(8000);
        sport(db, y, m, d, 1, 480, 510, 1200, 50, 30, 0);
        sport(db, y, m, d, 1, 720, 780, 3000, 120, 60, 0);
        steps(db, y, m, d, "9000", "300");
        FancyGraphActivity progress = openProgress();

        assertEquals(View.VISIBLE, progress.linechart.getVisibility());
        List<Entry> line = entries(progress.linechart, 0);
        // Each session is plotted at its end time in hours with its step count: 510/60 = 8.5 with
        // 1200 steps and 780/60 = 13 with 3000 steps.
        assertTrue(contains(line, 8.5f, 1200) && contains(line, 13f, 3000));
        assertEquals(0, line.get(line.size() - 1).getY(), 0); // back to 0 until 24:00
        assertEquals(24, line.get(line.size() - 1).getX(), 0);

        click(progress, R.id.btnWeekly);
        assertEquals(View.VISIBLE, progress.mBarchart.getVisibility());
        List<Entry> week = entries(progress.mBarchart, 0);
        assertEquals(7, week.size());
        // The weekly bar takes the day total stored by `steps`, 9000, not the sessions' 1200 +
        // 3000 = 4200. Because the whole week also totals 9000, no other slot holds steps.
        assertEquals(9000, week.get(weekSlot).getY(), 0);
        assertEquals(9000, total(week), 0);
        StepsChartObject day = (StepsChartObject) week.get(weekSlot).getData();
        assertEquals(Arrays.asList(today, 6000), Arrays.asList(day.getDate(), day.getTarget())); // the profile's goal for the day
        assertEquals(8000, limits(progress.mBarchart).get(0).getLimit(), 0); // the walking target
        assertEquals(10000, progress.mBarchart.getAxisLeft().getAxisMaximum(), 0);
        // Today's bar must be green and the next slot, which has no steps, red; these are the two
        // colours the custom legend names.
        assertEquals(progress.getResources().getColor(R.color.colorGreen), progress.mBarchart.getData().getDataSetByIndex(0).getColor(weekSlot));
        assertEquals(progress.getResources().getColor(R.color.colorRed), progress.mBarchart.getData().getDataSetByIndex(0).getColor((weekSlot + 1) % 7));
        List<String> legend = new ArrayList<>();
        for (LegendEntry entry : progress.mBarchart.getLegend().getCustom()) {
            legend.add(entry.label);
        }
        assertEquals(Arrays.asList("Target achieved", "Target under achieved"), legend);
        Host.screenshot(progress, screen("steps-weekly"));

        click(progress, R.id.btnMonthly);
        List<Entry> month = entries(progress.mBarchart, 0);
        // Month bars are indexed by day of month, so today is at `d - 1`; year bars are indexed by
        // month, at `m - 1`.
        assertEquals(9000, month.get(d - 1).getY(), 0);
        assertEquals(9000, total(month), 0);
        click(progress, R.id.btnYearly);
        List<Entry> year = entries(progress.mBarchart, 0);
        assertEquals(12, year.size());
        assertEquals(9000, year.get(m - 1).getY(), 0);
        // The yearly view has no target line.
        assertTrue(limits(progress.mBarchart).isEmpty());
    }

    @Test
    public void caloriesShowTodayPerSportAndStackThemPerDayMonthAndYear() throws Exception {
        // The calories asserted for the slices are 50 + 120 = 170 for the two walking sessions and
        // 80 for the rope session.
        sport(db, y, m, d, 1, 480, 510, 1200, 50, 30, 0);
        sport(db, y, m, d, 1, 720, 780, 3000, 120, 60, 0);
        sport(db, y, m, d, 4, 600, 620, 0, 80, 20, 150);
        FancyGraphActivity progress = openProgress();
        pick(progress, "Calories");

        assertEquals(View.VISIBLE, progress.pieChart.getVisibility());
        IDataSet<?> slices = progress.pieChart.getData().getDataSet();
        assertEquals(Arrays.asList("Walking:170.0", "Rope skipping:80.0"), Arrays.asList(slice(slices, 0), slice(slices, 1)));
        Host.screenshot(progress, screen("calories-daily"));

        for (int range : new int[]{R.id.btnWeekly, R.id.btnMonthly, R.id.btnYearly}) {
            click(progress, range);
            List<Entry> bars = entries(progress.mBarchart, 0);
            // Today's bar for each range: `weekSlot`, day `d - 1` or month `m - 1`.
            int slot = range == R.id.btnWeekly ? weekSlot : range == R.id.btnMonthly ? d - 1 : m - 1;
            // There are 7 bars, 12 bars, or as many bars as the current month has days, for
            // example 30 in April.
            assertEquals(range == R.id.btnWeekly ? 7 : range == R.id.btnYearly ? 12 : Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), bars.size());
            // Bars are stacked BarEntry objects holding one value per sport. A total of 170 + 80 =
            // 250 across all bars means only today holds calories.
            assertArrayEquals(new float[]{170, 80}, ((com.github.mikephil.charting.data.BarEntry) bars.get(slot)).getYVals(), 0);
            assertEquals(250, total(bars), 0);
        }
    }

    @Test
    public void heartRateOfModel7ShowsTodaysReadingsBetweenItsLinesAndTheLowAndHighOfEachDay() throws Exception {
        // The heart-rate metric only appears with this stored model value; the empty-data test
        // checks that it is absent without it.
        AppConfig.preferencePutInteger("Model", 7);
        // This hour is stored with a 0 among its values, and the chart leaves it out: the readings
        // asserted below are 70, 110, 90 and 64.
        heartHour(db, y, m, d, 8, 70, 110, 0, 90);
        heartHour(db, y, m, d, 15, 64);
        FancyGraphActivity progress = openProgress();
        pick(progress, "Heart rate");

        List<Entry> line = entries(progress.linechart, 0);
        List<Float> readings = new ArrayList<>();
        for (Entry e : line) {
            // Points that carry data are readings. Points without data are the ones added where
            // the line crosses a limit, such as 100 between 70 and 110.
            if (e.getData() != null) {
                readings.add(e.getY());
            }
        }
        assertEquals(Arrays.asList(70f, 110f, 90f, 64f), readings);
        assertTrue(contains(line, 8f, 70) && contains(line, 15f, 64) && contains(line, (480 + 0.75f) / 60, 100)); // crosses 100 at 08:00:45
        // The first limit line is at 100 and the second at 60.
        assertEquals(Arrays.asList(100f, 60f), Arrays.asList(limits(progress.linechart).get(0).getLimit(), limits(progress.linechart).get(1).getLimit()));
        Host.screenshot(progress, screen("heart-rate-daily"));

        click(progress, R.id.btnWeekly);
        assertEquals(Arrays.asList("Lowest heart rate", "Highest heart rate"), Arrays.asList(
                progress.mBarchart.getData().getDataSetByIndex(0).getLabel(), progress.mBarchart.getData().getDataSetByIndex(1).getLabel()));
        assertEquals(64, entries(progress.mBarchart, 0).get(weekSlot).getY(), 0);
        assertEquals(110, entries(progress.mBarchart, 1).get(weekSlot).getY(), 0);
        assertEquals(83, limits(progress.mBarchart).get(0).getLimit(), 0); // (70+110+90+64)/4
        click(progress, R.id.btnYearly);
        assertEquals(64, entries(progress.mBarchart, 0).get(m - 1).getY(), 0);
        assertEquals(110, entries(progress.mBarchart, 1).get(m - 1).getY(), 0);
    }

    @Test
    public void sleepShowsLastNightsDeepLightAndAwakeAndTheHoursOfEachNight() throws Exception {
        // Calendar.add moves back across month and year ends, for example from 1 March to the last
        // day of February.
        Calendar before = Calendar.getInstance();
        before.set(y, m - 1, d);
        before.add(Calendar.DATE, -1);
        // The pie's minutes come from these rows: Deep 300 from 0–300, Awake 30 from 300–330, and
        // Light 150, which is 90 from today's 330–420 plus 60 from yesterday's 1380–1440. So the
        // night's chart counts the evening before.
        sleep(db, before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH), 4, 1380, 1440);
        sleep(db, y, m, d, 3, 0, 300);
        sleep(db, y, m, d, 1, 300, 330);
        sleep(db, y, m, d, 4, 330, 420);
        FancyGraphActivity progress = openProgress();
        pick(progress, "Sleep");

        IDataSet<?> slices = progress.pieChart.getData().getDataSet();
        assertEquals(Arrays.asList("Deep Sleep:300.0", "Light Sleep:150.0", "Awake:30.0"), Arrays.asList(slice(slices, 0), slice(slices, 1), slice(slices, 2)));
        Host.screenshot(progress, screen("sleep-daily"));

        click(progress, R.id.btnWeekly);
        // 300 minutes is 5 hours and 150 minutes is 2.5 hours; the average lines show the same
        // figures as 05:00 and 02:30.
        assertEquals(5, entries(progress.mBarchart, 0).get(weekSlot).getY(), 0); // hours
        assertEquals(2.5, entries(progress.mBarchart, 1).get(weekSlot).getY(), 0);
        assertEquals(Arrays.asList("Avg. Deep Sleep(05:00)", "Avg. Light Sleep(02:30)"),
                Arrays.asList(limits(progress.mBarchart).get(0).getLabel(), limits(progress.mBarchart).get(1).getLabel()));
        Host.screenshot(progress, screen("sleep-weekly"));
        click(progress, R.id.btnMonthly);
        assertEquals(5, entries(progress.mBarchart, 0).get(d - 1).getY(), 0);
        click(progress, R.id.btnYearly);
        assertEquals(5, entries(progress.mBarchart, 0).get(m - 1).getY(), 0);
    }

    @Test
    public void waterShowsTodaysDrinksInLitresAndTheirSumPerDayAndMonth() throws Exception {
        // Times are hhmmss and amounts are in ml. 07:30 becomes x = 7.5 with 0.5 L, 07:45 becomes
        // x = 7.75 with 0.25 L, and the day sums to 1750 ml = 1.75 L.
        water(db, today, "073000", 500);
        water(db, today, "074500", 250);
        water(db, today, "180000", 1000);
        FancyGraphActivity progress = openProgress();
        pick(progress, "Drink Water");

        List<Entry> line = entries(progress.linechart, 0);
        assertTrue(contains(line, 7.5f, 0.5f) && contains(line, 7.75f, 0.25f) && contains(line, 18f, 1f));
        assertEquals("Litre", progress.linechart.getData().getDataSetByIndex(0).getLabel());
        Host.screenshot(progress, screen("water-daily"));

        click(progress, R.id.btnWeekly);
        assertEquals(1.75, entries(progress.mBarchart, 0).get(weekSlot).getY(), 0.001);
        assertEquals(1.75, total(entries(progress.mBarchart, 0)), 0.001);
        click(progress, R.id.btnMonthly);
        assertEquals(1.75, entries(progress.mBarchart, 0).get(d - 1).getY(), 0.001);
        click(progress, R.id.btnYearly);
        assertEquals(1.75, entries(progress.mBarchart, 0).get(m - 1).getY(), 0.001);
    }

    @Test
    public void anActiveSportIsListedAndShowsItsCountAndCaloriesPerSessionAndDay() throws Exception {
        // Sessions are plotted at their end times: 560/60 ≈ 9.33 and 1230/60 = 20.5. Counts 150 +
        // 200 give the weekly 350 and kcal 40 + 60 give 100.
        sport(db, y, m, d, 4, 540, 560, 0, 40, 20, 150);
        sport(db, y, m, d, 4, 1200, 1230, 0, 60, 30, 200);
        FancyGraphActivity progress = openProgress();
        pick(progress, "Rope skipping");

        assertEquals(Arrays.asList("Count", "kcal"), Arrays.asList(progress.linechart.getData().getDataSetByIndex(0).getLabel(),
                progress.linechart.getData().getDataSetByIndex(1).getLabel()));
        assertTrue(contains(entries(progress.linechart, 0), 560 / 60f, 150) && contains(entries(progress.linechart, 0), 20.5f, 200));
        assertTrue(contains(entries(progress.linechart, 1), 560 / 60f, 40) && contains(entries(progress.linechart, 1), 20.5f, 60));
        Host.screenshot(progress, screen("sport-daily"));

        click(progress, R.id.btnWeekly);
        assertEquals(350, entries(progress.mBarchart, 0).get(weekSlot).getY(), 0);
        assertEquals(100, entries(progress.mBarchart, 1).get(weekSlot).getY(), 0);
        Host.screenshot(progress, screen("sport-weekly"));
        click(progress, R.id.btnYearly);
        assertEquals(350, entries(progress.mBarchart, 0).get(m - 1).getY(), 0);
    }

    @Test
    public void shareSendsTheReportOnScreenToTheShareScreen() throws Exception {
        sport(db, y, m, d, 1, 480, 510, 1200, 50, 30, 0);
        sport(db, y, m, d, 1, 720, 780, 3000, 120, 60, 0);
        sleep(db, y, m, d, 3, 0, 300);
        sleep(db, y, m, d, 4, 330, 420);
        FancyGraphActivity progress = openProgress();

        Bundle daily = share(progress);
        // Steps are the sessions' 1200 + 3000 = 4200, and progress is 4200 × 100 / 6000 = 70.
        assertEquals(Arrays.asList("REPORT_DAILY_STEPS", "4200", "6000", 70), Arrays.asList(daily.getString("is_share_for"),
                daily.getString("steps"), daily.getString("Goal"), daily.getInt("progress"))); // 4200 of the day's 6000
        pick(progress, "Sleep");
        click(progress, R.id.btnWeekly);
        Bundle weekly = share(progress);
        // The week's sleep is 300 deep plus 90 light (330–420) = 390 min = 06:30, split as 05:00
        // deep and 01:30 light.
        assertEquals(Arrays.asList("REPORT_WEEKLY_SLEEP", "06:30", "05:00", "01:30"), Arrays.asList(weekly.getString("is_share_for"),
                weekly.getString("TotalSleep"), weekly.getString("DeepSleep"), weekly.getString("LidhtSleep")));
    }

    @Test
    public void withNothingStoredTheChartsSayThereIsNoData() throws Exception {
        FancyGraphActivity progress = openProgress();
        // Thirteen zero points, at hours 0, 2, … up to 24.
        assertEquals(13, entries(progress.linechart, 0).size()); // steps: 0 every two hours
        assertEquals(0, total(entries(progress.linechart, 0)), 0);

        pick(progress, "Calories");
        assertNull(progress.pieChart.getData());
        assertEquals("Data not available", noDataText(progress.pieChart));
        click(progress, R.id.btnWeekly);
        assertNull(progress.mBarchart.getData());
        assertEquals("Data not available", noDataText(progress.mBarchart));
        Host.screenshot(progress, screen("calories-weekly-empty"));

        click(progress, R.id.btnDaily);
        pick(progress, "Sleep");
        assertNull(progress.pieChart.getData());
        assertEquals("No Sleep Data Available.", noDataText(progress.pieChart));
        Host.screenshot(progress, screen("sleep-daily-empty"));
        click(progress, R.id.btnWeekly);
        assertTrue(limits(progress.mBarchart).isEmpty()); // no averages
        // The summed bars equal exactly 1, and the inline comment puts it all on the end filler.
        assertEquals(0, total(entries(progress.mBarchart, 0)) - 1, 0); // only the end filler
        assertFalse(titles(progress).contains("Heart rate")); // not a model 7 band
    }

    /** Signed in with no band connected, the user taps the dashboard's Progress tab. */
    private FancyGraphActivity openProgress() throws Exception {
        // The shared helper waits up to 2000 ms for the signed-in dashboard.
        Activity dash = signedIn(host, 2000);
        click(dash, R.id.loProgress);
        FancyGraphActivity progress = (FancyGraphActivity) host.next(3000);
        // Gives the screen time to load and draw its first chart before the test reads it.
        Host.idle(500);
        return progress;
    }

    /** Taps rows of the metric list toward the named one until it is the centred, shown metric. */
    static void pick(FancyGraphActivity progress, String title) {
        // Position 0 is rejected along with −1 (not listed), so only rows after the first can be
        // picked.
        int position = titles(progress).indexOf(title);
        assertTrue(title + " is listed", position > 0);
        RecyclerView list = progress.findViewById(R.id.rvActivities);
        // Each tap scrolls the list a step. There are at most 10 tries, stopping once the screen's
        // current graph id matches the wanted row's id.
        for (int i = 0; i < 10 && progress.curGraph != progress.arrayList.get(position).getId(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            // When the wanted row is off screen, the last visible row is tapped to move toward it,
            // or the row before it if that last row is the list's final item.
            if (row == null) { // not yet in view: the last row in view brings it closer
                View last = list.getChildAt(list.getChildCount() - 1);
                row = list.getChildViewHolder(last);
                if (row.getAdapterPosition() == progress.arrayList.size() - 1) {
                    row = list.getChildViewHolder(list.getChildAt(list.getChildCount() - 2));
                }
            }
            row.itemView.findViewById(R.id.loItem).performClick();
            // 800 ms lets the list settle and the chart redraw before the id is checked again.
            Host.idle(800);
        }
        assertEquals(progress.arrayList.get(position).getId(), progress.curGraph);
    }

    /** Taps the share button; returns what the Share screen is started with. */
    private static Bundle share(FancyGraphActivity progress) {
        progress.findViewById(R.id.img_share).performClick();
        // Taking the next started intent removes it from Robolectric's queue, so each call sees
        // only the screen its own tap started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getExtras();
    }

    private static List<String> titles(FancyGraphActivity progress) {
        List<String> titles = new ArrayList<>();
        for (GraphViewModel item : progress.arrayList) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static List<Entry> entries(Chart<?> chart, int set) {
        // The cast is unchecked; bar and pie entries are subclasses of Entry, so the same reader
        // serves line, bar and pie data sets.
        IDataSet<Entry> data = (IDataSet<Entry>) chart.getData().getDataSetByIndex(set);
        List<Entry> out = new ArrayList<>();
        for (int i = 0; i < data.getEntryCount(); i++) {
            out.add(data.getEntryForIndex(i));
        }
        return out;
    }

    private static List<LimitLine> limits(Chart<?> chart) {
        return chart.getAxisLeft().getLimitLines();
    }

    /**
     * Both coordinates are matched within 0.001, because values such as 560/60 are not exact in
     * float.
     */
    private static boolean contains(List<Entry> entries, float x, float y) {
        for (Entry e : entries) {
            if (Math.abs(e.getX() - x) < 0.001 && Math.abs(e.getY() - y) < 0.001) {
                return true;
            }
        }
        return false;
    }

    private static float total(List<Entry> entries) {
        float sum = 0;
        for (Entry e : entries) {
            sum += e.getY();
        }
        return sum;
    }

    private static String slice(IDataSet<?> slices, int i) {
        com.github.mikephil.charting.data.PieEntry e = (com.github.mikephil.charting.data.PieEntry) slices.getEntryForIndex(i);
        return e.getLabel() + ":" + e.getY();
    }

    /** The text the chart draws in place of data (the chart keeps it to itself). */
    private static String noDataText(Chart<?> chart) throws Exception {
        // Reads MPAndroidChart's private field by name, so a renamed field in the library would
        // make this throw.
        Field field = Chart.class.getDeclaredField("noDataText");
        field.setAccessible(true);
        return (String) field.get(chart);
    }

    /** A PNG in the build directory's screens folder (next to test-classes). */
    private static File screen(String name) throws Exception {
        // "target" is the fallback. Otherwise the parent of the classpath entry ending in
        // test-classes is used, so "build/test-classes" gives "build/screens/progress-<name>.png".
        File dir = new File("target");
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (path.endsWith("test-classes")) {
                dir = new File(path).getParentFile();
            }
        }
        return new File(dir, "screens/progress-" + name + ".png");
    }
}
