/*
 * Tests the dashboard's Profile tab through the launcher, with an optional BandStandIn that
 * records what the app writes to it. The static helpers profile, tab, leave and todaysSlot build
 * the shared setup and are reused by SportsGoalsTest: profile stores a signed-in user and steps
 * goal, tab launches and opens one bar item, and leave lets band traffic finish before closing.
 * The first test checks the read-only view, Cancel restoring the stored value, and Save reaching
 * both band and preferences. The others cover log out and, with no band, the field checks and the
 * feet and pound conversion.
 */
package ebg.nuband.fragment;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import ebg.nuband.Activity.SigninActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.R;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;
import host.BandStandIn;

import static ebg.nuband.Activity.PairingRulesTest.message;
import static ebg.nuband.Activity.ProfileSetupTest.select;
import static ebg.nuband.Activity.ProfileSetupTest.type;
import static ebg.nuband.Activity.PairingRulesTest.text;
import static ebg.nuband.fragment.SettingsFragmentTest.connected;
import static ebg.nuband.fragment.SettingsFragmentTest.shows;
import static ebg.nuband.fragment.SettingsFragmentTest.tap;
import static ebg.nuband.fragment.SettingsFragmentTest.yes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The dashboard's Profile tab: the stored profile shown, edited (sent to a connected band),
 * cancelled, and the log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class) // the Home tab's animated tabs
public class ProfilePageTest {

    static {
        // Rethrown unchecked because a static initializer cannot throw a checked exception; it
        // runs once per class load, before any test.
        try {
            AppServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Host host;
    private BandStandIn band;

    @Before
    public void signedIn() throws Exception {
        AppServer.start().files.clear(); // no update on offer
        // A fresh Host each test; band stays null unless a test creates one, and leave copes with
        // that.
        host = new Host();
    }

    @After
    public void leave() {
        leave(host, band);
    }

    /** Once the app has nothing more for the band (the SDK's queue is left empty), the band goes and the screens close. */
    static void leave(Host host, BandStandIn band) {
        // n starts at -1 so the first pass always reads the count; it then idles 1 s per pass
        // until the band's frame count stops changing, e.g. 12, then 15, then 15 ends the loop. A
        // null band skips it.
        for (int n = -1; band != null && n != band.frameCount(); ) {
            n = band.frameCount();
            Host.idle(1000);
        }
        if (band != null) {
            // The band is sent away only after its traffic has settled, so no write the test still
            // expects is cut off.
            band.goAway();
        }
        // Closing the host after the band has gone; the idle lets the closing screens finish.
        host.close();
        Host.idle(300);
    }

    /** What the first-time profile stored: Ann, 61 kg, 168 cm, born 15 June 1990, 6000 steps, 1.5 litres. */
    static void profile() {
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("personal_information", new Gson().toJson(new PersonalInformation("Ann Lee", "",
                "ann@example.org", false, 61, 168, 36, 0, 6000, 1500, "1990-06-15", "cm", "kg", true, "7")));
        // The steps goal is also written to the database; SportsGoalsTest relies on this to find
        // 6000 steps as row 0 of the Goals list.
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAndInsertSteps(6000);
    }

    /** From the launcher to the dashboard, then the tab of the given bar item. */
    static Activity tab(Host host, int item) throws Exception {
        host.launch();
        // Waits up to 5 s for the screen the launch leads to, here the dashboard because the
        // profile is stored.
        Activity dash = host.next(5000);
        Host.idle(300);
        // Opens the bar item's tab on the dashboard just reached; callers pass the id of the
        // layout acting as the tab button.
        tap(dash.findViewById(item));
        return dash;
    }

    @Test
    public void viewEditCancelAndSaveToTheBand() throws Exception {
        band = new BandStandIn(1, "C0:11:22:33:44:C1").advertise();
        // The band is connected before the app starts, so the profile save goes to it rather than
        // being held back.
        connected(band);
        profile();
        Activity dash = tab(host, R.id.loProfile);
        assertEquals("Ann Lee", text(dash, R.id.etName).trim());
        assertEquals("61 kg", text(dash, R.id.etWeight));
        assertEquals("168 cm", text(dash, R.id.etHeight));
        assertEquals("6000 Steps", text(dash, R.id.etSteps));
        assertEquals("1.5 Litre", text(dash, R.id.etWater));
        assertEquals("15, June, 1990", text(dash, R.id.etDob));
        // Fields stay disabled until Edit is pressed.
        assertFalse(dash.findViewById(R.id.etWeight).isEnabled());

        // The first press of the save button switches to edit mode, which turns Log out into
        // Cancel.
        tap(dash.findViewById(R.id.rpvSave));
        assertEquals("Cancel", text(dash, R.id.tvLogout));
        type(dash, R.id.etWeight, "99");
        tap(dash.findViewById(R.id.rpvLogout));
        // Cancel drops the typed 99 and shows the stored 61 again.
        assertEquals("61 kg", text(dash, R.id.etWeight));
        assertEquals("Edit", text(dash, R.id.tvSave));

        tap(dash.findViewById(R.id.rpvSave));
        type(dash, R.id.etWeight, "70");
        type(dash, R.id.etSteps, "8000");
        // The second press saves; the loop waits up to 10 s for the band to record weight 70.
        tap(dash.findViewById(R.id.rpvSave));
        for (int i = 0; i < 100 && band.weight != 70; i++) {
            Host.idle(100);
        }
        assertEquals(70, band.weight);
        assertEquals(8000, band.stepGoal);
        assertEquals(168, band.height);
        // The target is sent low byte first: 0x40 + 0x1F × 256 = 8000, followed by the walking
        // code 1, in today's slot.
        assertArrayEquals(new byte[]{0x40, 0x1F, 1}, band.sportGoals.get(todaysSlot())); // walking, 8000 steps
        PersonalInformation me = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
        assertEquals(70, me.getWeight());
        assertEquals(8000, me.getStepsGoal());
        assertEquals(1500, me.getWaterGoal()); // the field kept the stored litres
        assertEquals("1990-06-15", me.getBirthday());
        assertEquals("70 kg", text(dash, R.id.etWeight));
    }

    @Test
    public void logOutGoesBackToSignIn() throws Exception {
        profile();
        AppConfig.preferencePutString("IS_LOGGED_IN_FROM", "custom");
        Activity dash = tab(host, R.id.loProfile);
        // Pausing and resuming the dashboard first shows log out still works after the screen has
        // been through onPause and onResume.
        host.pauseAndResume(dash);
        tap(dash.findViewById(R.id.rpvLogout));
        assertEquals("Are you sure want to logout?", message());
        yes();
        assertTrue(host.next(2000) instanceof SigninActivity);
        // The default is true, so only a stored false passes this check.
        assertFalse(AppConfig.preferenceGetBoolean("IS_LOGGED_IN", true));
    }

    @Test
    public void checksAndUnitsWithoutABand() throws Exception {
        profile();
        // Starts false so the check at the end proves saving without a band set the flag.
        AppConfig.preferencePutBoolean("band_not_connected", false);
        Activity dash = tab(host, R.id.loProfile);
        tap(dash.findViewById(R.id.rpvSave));
        type(dash, R.id.etName, "");
        tap(dash.findViewById(R.id.rpvSave));
        assertTrue(shows(dash, "Name Cannot be empty"));

        type(dash, R.id.etName, "Ann Lee");
        // Spinner position 1 swaps the height field for feet and inch fields.
        select(dash, R.id.spHeight, 1);
        type(dash, R.id.etHeightFeet, "");
        type(dash, R.id.etHeightInch, "9");
        tap(dash.findViewById(R.id.rpvSave));
        assertTrue(shows(dash, "Height-feet Cannot be empty"));
        type(dash, R.id.etHeightFeet, "5");
        // 12 inches is refused; the check allows at most 11.
        type(dash, R.id.etHeightInch, "12");
        tap(dash.findViewById(R.id.rpvSave));
        assertTrue(shows(dash, "Height-inches Can't be greater then 11"));

        // 5 ft 9 in and 154 lbs are kept in cm and kg, and shown back in feet and pounds
        type(dash, R.id.etHeightInch, "9");
        select(dash, R.id.spWeight, 1);
        type(dash, R.id.etWeight, "154");
        tap(dash.findViewById(R.id.rpvSave));
        PersonalInformation me = new Gson().fromJson(AppConfig.preferenceGetString("personal_information", ""), PersonalInformation.class);
        // 5 ft 9 in is 69 in, and 69 × 2.54 = 175.26, kept as 175 cm.
        assertEquals(175, me.getHeight());
        assertEquals("feet", me.getUnitHeight());
        assertEquals(69, me.getWeight());
        assertEquals("lbs", me.getUnitWeight());
        assertEquals("154 lbs", text(dash, R.id.etWeight));
        assertEquals("5", text(dash, R.id.etHeightFeet));
        assertEquals("9", text(dash, R.id.etHeightInch));
        assertTrue(AppConfig.preferenceGetBoolean("band_not_connected", false)); // sent when it connects
    }

    /** The band's week-day slot for today: Sunday 0, then Saturday 1 up to Monday 6. */
    static int todaysSlot() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7, so 8 - day maps Saturday 7 to 1, Wednesday 4 to
        // 4 and Monday 2 to 6; Sunday is the special case 0.
        return day == Calendar.SUNDAY ? 0 : 8 - day;
    }
}
