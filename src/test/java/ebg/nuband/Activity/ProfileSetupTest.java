/*
 * Checks first-time profile setup: a signed-in user launches the app, picks phone or band
 * tracking, and fills in or skips ProfileActivity. The test then checks where the app goes next
 * and what it stored: the personal_information JSON read back through Gson, preference flags, and
 * today's goal rows in DataBaseHelper. @Before seeds the signed-in preferences, and @After closes
 * the Host. An AppServer is started once, when the class loads. The helpers select, type and
 * birthDate set the form's widgets directly, and assertGoals is package-visible so other tests can
 * reuse it.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import ebg.nuband.Activity.PersonalInformation.ProfileActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;

import static ebg.nuband.Activity.PairingRulesTest.text;
import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static ebg.nuband.fragment.SettingsFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * First-time profile: a signed-in user without a profile goes from the splash through the tracking
 * choice (and the band model) to ProfileActivity, fills it in and is routed on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {

    static {
        // Runs once, at class load; a failure is rethrown as IllegalStateException, so the class
        // fails to initialise and none of its tests run.
        try {
            AppServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final Host host;

    public ProfileSetupTest() throws Exception {
        host = new Host();
    }

    @Before
    public void signedIn() {
        // user_fname is what the name field starts with.
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("user_id", "7");
        AppConfig.preferencePutString("user_fname", "Ann Lee");
        AppConfig.preferencePutString("user_email_id", "ann@example.org");
    }

    @After
    public void leave() {
        host.close();
    }

    /** Splash, then the tracking choice; with the app, the profile screen comes next. */
    private Activity profileScreen(boolean withBand) throws Exception {
        // With the band choice, the screen returned is DeviceModelSelectionActivity, not the
        // profile.
        host.launch();
        Activity track = host.next(5000);
        tap(track.findViewById(withBand ? R.id.rbDevice : R.id.rbApp));
        tap(track.findViewById(R.id.rpvNext));
        return host.next(2000);
    }

    @Test
    public void phoneAppProfileInFeetAndPoundsOpensTheDashboard() throws Exception {
        Activity profile = profileScreen(false);
        assertTrue(profile instanceof ProfileActivity);
        assertEquals("Ann Lee", text(profile, R.id.etName));
        tap(profile.findViewById(R.id.imgFemale));
        birthDate(profile, 1990, 6, 15);
        // Position 1 of each unit spinner switches to feet or pounds, as the stored units confirm.
        select(profile, R.id.spHeight, 1);
        type(profile, R.id.etHeightFeet, "5");
        type(profile, R.id.etHeightInch, "7");
        select(profile, R.id.spWeight, 1);
        type(profile, R.id.etWeight, "150");
        type(profile, R.id.etSteps, "9000");
        type(profile, R.id.etWater, "2.5");
        tap(profile.findViewById(R.id.rpvSave));

        assertTrue(host.next(2000) instanceof DashBoardActivity);
        PersonalInformation me = stored();
        assertFalse(me.isMale());
        // Month position 6 is stored as "06", so position 0 is not a month.
        assertEquals("1990-06-15", me.getBirthday());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, me.getAge());
        // 5 ft 7 in is 67 in, and 67 × 2.54 = 170.18, stored as 170.
        assertEquals(170, me.getHeight());  // 67 in
        assertEquals("feet", me.getUnitHeight());
        // 150 × 0.4536 = 68.04, stored as 68.
        assertEquals(68, me.getWeight());   // 150 lbs
        assertEquals("lbs", me.getUnitWeight());
        // 2.5 litres is stored as 2500 ml.
        assertEquals(2500, me.getWaterGoal());
        assertEquals(9000, me.getStepsGoal());
        assertGoals(9000, 2500);
    }

    @Test
    public void bandProfileInCentimetresAndKilogramsGoesToPairing() throws Exception {
        Activity models = profileScreen(true);
        assertTrue(models instanceof DeviceModelSelectionActivity);
        Host.idle(500); // the carousel settles before the user picks
        RecyclerView carousel = (RecyclerView) models.findViewById(R.id.rvActivities);
        // Position 2 is iTouch; the loop polls up to 30 times, 100 each, until the carousel has
        // centred it.
        tap(carousel.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgItem));
        String iTouch = models.getString(R.string.nuband_itouch_xpay);
        for (int i = 0; i < 30 && !text(models, R.id.tvBandModel).equals(iTouch); i++) {
            Host.idle(100); // it scrolls to the centre
        }
        assertEquals(iTouch, text(models, R.id.tvBandModel));
        tap(models.findViewById(R.id.rpvNext));
        // The model is stored when Next is tapped, before any profile exists.
        assertEquals(1, AppConfig.preferenceGetInteger("user_device_model", -1));

        Activity profile = host.next(2000);
        tap(profile.findViewById(R.id.imgMale));
        // No unit spinner is touched, so centimetres and kilograms are the defaults, as the
        // asserts show.
        type(profile, R.id.etHeight, "182");
        type(profile, R.id.etWeight, "80");
        type(profile, R.id.etSteps, "12000");
        type(profile, R.id.etWater, "3");
        tap(profile.findViewById(R.id.rpvSave));

        Activity pairing = host.next(2000);
        assertTrue(pairing instanceof ConnectionActivity);
        // The profile screen marks the scan it opens with from_signup.
        assertTrue(pairing.getIntent().getBooleanExtra("from_signup", false));
        PersonalInformation me = stored();
        assertTrue(me.isMale());
        assertEquals(182, me.getHeight());
        assertEquals("cm", me.getUnitHeight());
        assertEquals(80, me.getWeight());
        assertEquals("kg", me.getUnitWeight());
        assertGoals(12000, 3000);
    }

    @Test
    public void checksAndSkip() throws Exception {
        Activity profile = profileScreen(false);
        // A name of only a space counts as empty.
        type(profile, R.id.etName, " ");
        tap(profile.findViewById(R.id.rpvSave));
        assertTrue(shows(profile, profile.getString(R.string.name) + " Cannot be empty"));

        type(profile, R.id.etName, "Ann Lee");
        select(profile, R.id.spHeight, 1);
        type(profile, R.id.etHeightFeet, "5");
        // 12 inches is refused; 11 is the most allowed.
        type(profile, R.id.etHeightInch, "12");
        tap(profile.findViewById(R.id.rpvSave));
        assertTrue(shows(profile, "Height-inches Can't be greater then 11"));
        // No screen opens within 500 and nothing is stored, so a refused save leaves the user on
        // the form.
        assertNull(host.next(500));
        assertEquals("", AppConfig.preferenceGetString("personal_information", ""));

        // Skip keeps the name and stores the defaults
        type(profile, R.id.etWeight, "90");
        tap(profile.findViewById(R.id.rpvSkip));
        assertTrue(host.next(2000) instanceof DashBoardActivity);
        PersonalInformation me = stored();
        assertEquals("Ann Lee", me.getFirstName());
        assertEquals(65, me.getWeight());
        assertEquals(175, me.getHeight());
        // The default age is 21, and is_default_age records that it was not entered.
        assertEquals(21, me.getAge());
        assertTrue(AppConfig.preferenceGetBoolean("is_default_age", false));
        // A skipped profile gets goals of 4000 steps and 5000 ml.
        assertGoals(4000, 5000);
    }

    @Test
    public void aBirthDateWithoutItsMonthCountsAsNone() throws Exception {
        Activity profile = profileScreen(false);
        // Month position 0 means no month, so the whole date is dropped.
        birthDate(profile, 1990, 0, 15);
        tap(profile.findViewById(R.id.rpvSave));
        assertTrue(host.next(2000) instanceof DashBoardActivity);
        assertEquals(21, stored().getAge());
        // With no usable date, the stored birthday is today.
        assertEquals(AppConstants.yyyy_MM_dd.format(Calendar.getInstance().getTime()), stored().getBirthday());
        assertTrue(AppConfig.preferenceGetBoolean("is_default_age", false));
    }

    private static PersonalInformation stored() {
        return new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
    }

    /** Today's steps and water goal rows, and the walking goal. */
    static void assertGoals(int steps, int waterMl) {
        // Today's rows are keyed by a yyyyMMdd date string, and number() insists on exactly one
        // row per table.
        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        String today = AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime());
        assertEquals(steps, number(db, "SELECT goal_target FROM NubandStepsGoal WHERE goal_date = ?", today));
        assertEquals(waterMl, number(db, "SELECT water_goal_target FROM NubandWaterGoal WHERE water_goal_date = ?", today));
        // The first sports row is taken as walking, byte code "1", whose target must equal the
        // steps goal.
        SportsListModel walking = db.getSportsData().get(0);
        assertEquals("1", walking.getSport_bytecode());
        assertEquals(steps, walking.getSport_target_steps());
    }

    private static int number(DataBaseHelper db, String query, String arg) {
        // Returns the first column of the only row and closes the cursor.
        Cursor row = db.getReadableDatabase().rawQuery(query, new String[]{arg});
        assertEquals(1, row.getCount());
        row.moveToFirst();
        int value = row.getInt(0);
        row.close();
        return value;
    }

    private static void birthDate(Activity screen, int year, int month, int day) {
        // Position = current year + 1 − year, so this year sits at position 1, and position 0
        // holds no year.
        select(screen, R.id.spYear, Calendar.getInstance().get(Calendar.YEAR) + 1 - year);
        select(screen, R.id.spMonth, month);
        select(screen, R.id.spDay, day);
    }

    /**
     * The 50 idle lets the spinner's selection listener run before the next field is set.
     */
    public static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        Host.idle(50);
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}
