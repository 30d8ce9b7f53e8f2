/*
 * Drives ShareActivity end to end under Robolectric. Each test stores figures through
 * DataBaseHelper, as water, activity or band sport records, then opens the dashboard or a report
 * and taps its share icon. It reads the card's texts and progress bars through texts(). The share
 * button is exercised through the storage request with code 163, which ends either in a PNG in the
 * external cache offered as a content URI, or in the rationale and settings dialogs. Every test
 * goes through openDashboard, which creates the Host that close() releases, while back() and
 * pick() expect a FancyGraphActivity underneath.
 */
package ebg.nuband.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;

import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.Model.WaterDetailModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;

import static ebg.nuband.Activity.PairingRulesTest.click;
import static ebg.nuband.fragment.HomeFragmentWaterTest.signedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a summary card (ShareActivity) from the dashboard's cards and from the reports: the card
 * shows the figures it is given, and the share button writes it as a PNG and offers it to other
 * apps through the FileProvider, after asking for storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class ShareActivityTest {

    /**
     * Both storage permissions, in the order the activity requests them; assertArrayEquals
     * compares element by element, so the order matters.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Context app = RuntimeEnvironment.getApplication();
    private final DataBaseHelper db = DataBaseHelper.getInstance(app);
    /**
     * Each test gets a fresh instance, so now is read at that test's start; stored records and
     * expected dates both derive from it.
     */
    private final Calendar now = Calendar.getInstance();
    private final String today = AppConstants.date.format(now.getTime());
    private Host host;

    /**
     * FileProvider keeps its roots in a static cache from the first provider created; each test
     * here has its own storage folders, while the system gives the app one process with one set.
     */
    @Before
    public void freshProcess() throws Exception {
        // sCache is FileProvider's private static map; clearing it makes the next provider lookup
        // build its roots again from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void close() {
        // host is only set inside openDashboard, and every test here calls it before this runs.
        host.close();
    }

    @Test
    public void dashboardWaterCardIsSharedAsPngThroughTheFileProviderOnceStorageIsAllowed() throws Exception {
        // One drink today of 1500, with a yyyyMMdd date and an HHmmss time; the card shows it in
        // litres, 1500 / 1000 = 1.5.
        WaterDetailModel water = new WaterDetailModel();
        water.setDate(AppConstants.yyyyMMdd.format(now.getTime()));
        water.setTime("083000");
        water.setData(1500);
        db.insertWaterDetail(water);
        Activity dash = openDashboard();
        ((TabLayout) dash.findViewById(R.id.tabs)).getTabAt(2).select();
        // Tab 2 brings up the water card; the pause lets the switch settle before the share icon
        // is tapped.
        Host.idle(300);
        Activity share = shareFrom(dash);

        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_water).getVisibility());
        assertEquals(Arrays.asList(today, "1.5", "Goal : 2 Litre"), texts(share, R.id.tv_water_date, R.id.tv_water, R.id.tv_water_goal));
        // Against the 2 litre goal, 1.5 / 2 = 0.75, so the bar reads 75.
        assertEquals(75, ((ProgressBar) share.findViewById(R.id.pb_water)).getProgress());

        click(share, R.id.fab_share); // asks for storage first
        ShadowActivity.PermissionsRequest asked = shadowOf(share).getLastRequestedPermission();
        // The same 163 is handed back in onRequestPermissionsResult below, as the system would
        // answer this request.
        assertEquals(163, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // The grant is recorded in the application's shadow as well as delivered as the result, so
        // any later permission check agrees with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        share.onRequestPermissionsResult(163, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.idle(300);

        // The image is read back from the external cache folder under the fixed name share.png.
        File png = new File(share.getExternalCacheDir(), "share.png");
        byte[] bytes = Files.readAllBytes(png.toPath());
        // Bytes 1 to 3 of every PNG signature are the letters PNG, so this checks the format
        // without decoding the image.
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        // The decoded width equals the rr_share view's width, so the image is that card drawn at
        // its laid-out size.
        assertEquals(share.findViewById(R.id.rr_share).getWidth(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
        // The share goes out through startActivityForResult wrapped in a chooser; the actual send
        // intent travels as its EXTRA_INTENT.
        ShadowActivity.IntentForResult started = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("Share using", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's own authority, rather than a file path, is what the
        // receiving app is given.
        assertEquals("content", uri.getScheme());
        assertEquals("ebg.nuband", uri.getAuthority());
        Cursor file = app.getContentResolver().query(uri, null, null, null, null); // what the receiving app reads
        // The provider answers with one row for the file, whose name and size must match what was
        // written.
        assertTrue(file.moveToFirst());
        assertEquals("share.png", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(bytes.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        file.close();
    }

    @Test
    public void storageDeniedIsAskedAgainWithTheReasonAndOnPermanentDenialLeadsToTheAppSettings() throws Exception {
        // Today's activity totals as the band library's model holds them: month is 1-based here,
        // unlike Calendar.MONTH, and the figures are strings.
        CurrData_0x29 day = new CurrData_0x29();
        day.setYear(now.get(Calendar.YEAR));
        day.setMonth(now.get(Calendar.MONTH) + 1);
        day.setDay(now.get(Calendar.DAY_OF_MONTH));
        day.setSportType(1);
        day.setSportSteps("4500");
        day.setSportDistances("3100");
        day.setSportCalories("180.5");
        db.insertActivityData(day);
        Activity share = shareFrom(openDashboard()); // the steps card

        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_calori).getVisibility());
        // Steps 4500 of a 6000 goal: 4500 / 6000 = 0.75, so the bar reads 75; the calories string
        // 180.5 is shown with two decimals.
        assertEquals(Arrays.asList(today, "4500", "Steps", "Goal : 6000", "180.50"),
                texts(share, R.id.tv_date, R.id.tv_count, R.id.tv_count_tag, R.id.tv_goal, R.id.tv_calories));
        assertEquals(75, ((ProgressBar) share.findViewById(R.id.pb)).getProgress());

        click(share, R.id.fab_share);
        // Kept for an identity check: the shadow returns this same request object until a new
        // request is made.
        ShadowActivity.PermissionsRequest first = shadowOf(share).getLastRequestedPermission();
        deny(share, true); // "deny", may be asked again
        // With the rationale flag set, the denial itself shows nothing; the explanation waits for
        // the next tap.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(share, R.id.fab_share);
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(share.getString(R.string.allow_storage), shadowOf(reason).getMessage().toString());
        assertTrue(first == shadowOf(share).getLastRequestedPermission()); // asked only after OK
        // Only OK on the rationale dialog sends a fresh request, again with code 163.
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(300);
        assertTrue(first != shadowOf(share).getLastRequestedPermission());
        assertEquals(163, shadowOf(share).getLastRequestedPermission().requestCode);

        deny(share, false); // "deny and don't ask again"
        // When the system will not ask again, the activity offers a dialog leading to its settings
        // page instead of requesting.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings != reason && settings.isShowing());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(300);
        Intent opened = shadowOf(share).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The settings screen is opened for this package through a package: URI.
        assertEquals(Uri.parse("package:ebg.nuband"), opened.getData());
        // Storage was never granted in this test, so no image was written.
        assertTrue(!new File(share.getExternalCacheDir(), "share.png").exists());
    }

    @Test
    public void eachReportSharesTheFiguresItComputedOnItsCard() throws Exception {
        AppConfig.preferencePutInteger("Model", 7); // a Flash HR: the reports list heart rate too
        // Three sessions today, with calories passed in tenths: type 1 with 1500 steps and 60.0
        // kcal, type 4 with 150 counts in 10 minutes at 45.5 kcal, type 131 for 30 minutes at
        // 120.0 kcal.
        session(1, 1500, 600, 0, 0);
        session(4, 0, 455, 10, 150);
        session(131, 0, 1200, 30, 0);
        // A goal of 200 for sport type 4, which the rope skipping card measures its progress
        // against.
        db.insertSportsDetailDta(new SportsListModel("rope skipping", "4", 200, "100", "Everyday", false, 0, 0));
        Activity graph = openDashboard();
        click(graph, R.id.loProgress);
        // loProgress opens the report screen, which every later share in this test starts from or
        // returns to.
        graph = host.next(3000);
        Host.idle(500);

        Activity share = shareFrom(graph); // daily steps
        assertEquals(Arrays.asList(today, "1500", "Goal : 6000"), texts(share, R.id.tv_date, R.id.tv_count, R.id.tv_goal));
        assertEquals(View.GONE, share.findViewById(R.id.ll_calori).getVisibility());
        // 1500 of 6000 steps gives 25; unlike the dashboard's steps card, this card hides the
        // calories row.
        assertEquals(25, ((ProgressBar) share.findViewById(R.id.pb)).getProgress());

        share = shareFrom(pick(back(share), "Calories"));
        // The calories report sums all of today's sessions: (600 + 455 + 1200) / 10 = 225.5.
        assertEquals(Arrays.asList(today, "225.5"), texts(share, R.id.tv_calories_date, R.id.tv_calories_count));
        share = shareFrom(pick(back(share), "Heart rate")); // no readings today
        assertEquals(Arrays.asList(today, "0", "0", "0"), texts(share, R.id.tv_heart_date, R.id.tv_heart_avg_count, R.id.tv_heart_high_count, R.id.tv_heart_low_count));
        share = shareFrom(pick(back(share), "Sleep"));
        // No sleep records either, so all three durations read zero.
        assertEquals(Arrays.asList(today, "00:00", "00:00", "00:00"), texts(share, R.id.tv_sleep_date, R.id.tv_sleep_total, R.id.tv_sleep_deep, R.id.tv_sleep_light));
        share = shareFrom(pick(back(share), "Rope skipping")); // 150 of a goal of 200
        assertEquals(Arrays.asList("Rope skipping", today, "150", "Count", "45.5"), texts(share, R.id.tv_title, R.id.tv_date, R.id.tv_count, R.id.tv_count_tag, R.id.tv_calories));
        // 150 of the 200 goal gives 75, and 455 tenths read as 45.5 kcal.
        assertEquals(75, ((ProgressBar) share.findViewById(R.id.pb)).getProgress());

        graph = back(share);
        click(graph, R.id.btnMonthly);
        // In the monthly view each card's date is the first and second dates getCurrentMonthDates
        // returns, joined by a dash.
        String[] month = Utility.getCurrentMonthDates();
        share = shareFrom(pick(graph, "Swimming"));
        assertEquals(Arrays.asList("Swimming", month[0] + " - " + month[1], "0hours 30min", "120.0"), texts(share, R.id.tv_title, R.id.tv_date, R.id.tv_count, R.id.tv_calories));
        // 30 minutes of swimming reads as 0hours 30min and 1200 tenths as 120.0; the bar shows
        // full.
        assertEquals(100, ((ProgressBar) share.findViewById(R.id.pb)).getProgress());
        share = shareFrom(pick(back(share), "Drink Water"));
        assertEquals(Arrays.asList(month[0] + " - " + month[1], "0"), texts(share, R.id.tv_water_date, R.id.tv_water));
        assertEquals(View.GONE, share.findViewById(R.id.tv_water_goal).getVisibility()); // no goal for a month
        // With no goal for the month the water bar still reads full, even at 0.
        assertEquals(100, ((ProgressBar) share.findViewById(R.id.pb_water)).getProgress());
    }

    /** Taps a metric in the report's list; the list brings it to its centre and the report shows it. */
    private static Activity pick(Activity graph, String title) {
        // The cast fails unless the screen passed in is the report itself.
        FancyGraphReportsTest.pick((FancyGraphActivity) graph, title);
        return graph;
    }

    private Activity openDashboard() throws Exception {
        // Assigning the field here lets close() release the same Host after the test.
        Activity dash = signedIn(host = new Host(), 2000);
        click(dash, R.id.loSelectedDashboard);
        return dash;
    }

    private Activity shareFrom(Activity screen) throws Exception {
        // Fails the test unless the tap started a ShareActivity; the pause lets its card fill in
        // before it is read.
        screen.findViewById(R.id.img_share).performClick();
        Activity share = host.next(3000);
        assertTrue(share instanceof ShareActivity);
        Host.idle(300);
        return share;
    }

    private Activity back(Activity share) {
        // Returns the screen under the share card, which must be a report, so this is only used
        // for shares opened from FancyGraphActivity.
        share.onBackPressed();
        Activity below = host.back(2000);
        assertTrue(below instanceof FancyGraphActivity);
        return below;
    }

    /** The user answers the system's storage request with "deny" (again = the system may ask again). */
    private static void deny(Activity share, boolean again) {
        // The rationale flag is set for both permissions before the answer arrives, since the
        // activity's follow-up differs with it.
        for (String perm : STORAGE) {
            shadowOf(share.getPackageManager()).setShouldShowRequestPermissionRationale(perm, again);
        }
        share.onRequestPermissionsResult(163, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Host.idle(300);
    }

    /** A sport session of today as the band reports it (its segment record), stored as the app stores it. */
    private void session(int type, int steps, int calories10, int minutes, int count) {
        // A 28-byte record: the year is an offset from 2000, and month and day are zero-based.
        byte[] f = new byte[28];
        f[6] = (byte) (now.get(Calendar.YEAR) - 2000);
        f[7] = (byte) now.get(Calendar.MONTH);
        f[8] = (byte) (now.get(Calendar.DAY_OF_MONTH) - 1);
        f[9] = (byte) type;
        // Steps take four bytes at offset 14; calories in tenths, minutes and count take two bytes
        // each, at 22, 24 and 26.
        put(f, 14, steps, 4);
        put(f, 22, calories10, 2);
        put(f, 24, minutes, 2);
        put(f, 26, count, 2);
        // Parsed by TB_v3_sport_data.parse from the band library, so the stored row is built the
        // way one from a received record would be.
        db.insertSportsActivityDetailDta(TB_v3_sport_data.parse(f, app, 0));
    }

    private static void put(byte[] f, int at, int value, int length) {
        for (int i = 0; i < length; i++) {
            // Little-endian: byte i holds bits 8i to 8i+7, so 455 at offset 22 gives 199 then 1 (1
            // × 256 + 199 = 455); bits beyond length bytes are dropped.
            f[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static List<String> texts(Activity screen, int... ids) {
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Trimmed so surrounding spaces don't affect the comparison; an id that is missing or
            // not a TextView fails here.
            out[i] = ((TextView) screen.findViewById(ids[i])).getText().toString().trim();
        }
        return Arrays.asList(out);
    }
}
