/*
 * Checks the dashboard's bottom bar for a signed-in user. The user is set up through stored
 * preferences, the app is launched with Host, and then each bar item is clicked in turn. After
 * each click the test checks which fragment holds R.id.Fragment and, for some pages, the toolbar
 * title. The Progress item starts a separate activity instead of swapping the fragment, so the
 * test goes back from it, hands the dashboard the cancelled result by hand and checks the
 * dashboard kept its earlier page. Native graphics, a fixed 360×720 dp screen and a GIF shadow are
 * used so the pages can draw.
 */
package ebg.nuband.Activity;

import android.app.Activity;
import android.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.fragment.DeviceDetailFragment;
import ebg.nuband.fragment.HomeFragment;
import ebg.nuband.fragment.ProfileFragment;
import ebg.nuband.fragment.SportsGoalFragment;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;

import static ebg.nuband.Activity.PairingRulesTest.click;
import static ebg.nuband.Activity.PairingRulesTest.text;
import static ebg.nuband.fragment.HomeFragmentSyncTest.noUpdatesOnOffer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's bottom bar: each of its five tabs opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class DashBoardTabsTest {

    @Test
    public void theFiveTabsOpenTheirPages() throws Exception {
        // Called before launch, so its setup is already in place when the dashboard first resumes.
        noUpdatesOnOffer();
        // The login flag plus a stored profile let the launch go straight past login. The JSON
        // carries a steps goal of 6000 and metric units.
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("personal_information", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\",\"stepsGoal\":6000,\"unitHeight\":\"cm\",\"unitWeight\":\"kg\"}");
        Host host = new Host();
        host.launch();
        // The first screen started after launch, waited for up to 5000 ms.
        Activity dash = host.next(5000);
        Host.idle(300);
        assertTrue(page(dash) instanceof DeviceDetailFragment); // no band connected

        click(dash, R.id.loActivities);
        assertTrue(page(dash) instanceof SportsGoalFragment);
        assertEquals("Goals List", text(dash, R.id.toolbar_title));
        click(dash, R.id.loSelectedDashboard);
        assertTrue(page(dash) instanceof HomeFragment);
        assertEquals(dash.getString(R.string.Dashboard), text(dash, R.id.toolbar_title));
        click(dash, R.id.loProgress);
        // Unlike the other items, Progress opens an activity, which `next` returns.
        Activity progress = host.next(3000);
        assertTrue(progress instanceof FancyGraphActivity);
        progress.onBackPressed();
        // Under Robolectric, finishing the progress screen does not deliver its result to the
        // dashboard by itself, so it is fed in here before the dashboard is expected back.
        shadowOf(dash).receiveResult(progress.getIntent(), Activity.RESULT_CANCELED, null); // as the system hands it back
        assertEquals(dash, host.back(2000));
        assertTrue(page(dash) instanceof HomeFragment); // back on the page it left
        click(dash, R.id.loProfile);
        assertTrue(page(dash) instanceof ProfileFragment);
        // The device page is opened again from another page, so this checks that its bar item
        // works and not just the start-up page.
        click(dash, R.id.loDevice);
        assertTrue(page(dash) instanceof DeviceDetailFragment);
        assertEquals(dash.getString(R.string.device), text(dash, R.id.toolbar_title));
        // Releases the launched app so later tests start fresh.
        host.close();
    }

    /**
     * The bar's pages live in the container R.id.Fragment, written with a capital F, which is a
     * different id from the settings container R.id.fragment used elsewhere.
     */
    private static Fragment page(Activity dash) {
        return dash.getFragmentManager().findFragmentById(R.id.Fragment);
    }
}
