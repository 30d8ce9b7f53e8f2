package ebg.nuband.fragment;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.WaterDetailModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;

import static ebg.nuband.Activity.PairingRulesTest.click;
import static ebg.nuband.Activity.PairingRulesTest.text;
import static ebg.nuband.fragment.HomeFragmentSyncTest.noUpdatesOnOffer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dashboard's Water tab: the user logs water drunk today in litres and sees goal, drunk and
 * remaining; the input is checked; past days can only be looked at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class HomeFragmentWaterTest {

    @Test
    public void waterDrunkTodayIsCheckedStoredAndShownAndPastDaysHaveNoAdd() throws Exception {
        Activity dash = openWaterTab();
        // Water rows are keyed by this yyyyMMdd string.
        String today = AppConstants.yyyyMMdd.format(Calendar.getInstance().getTime());
        // The 2500 ml goal shows as 2.5 Litre; remaining is the goal minus what was drunk.
        assertEquals(Arrays.asList("Today", "2.5 Litre", "0 Litre", "2.5 Litre"), shown(dash));
        TextInputLayout input = (TextInputLayout) dash.findViewById(R.id.inputWaterData);
        assertEquals(View.GONE, input.getVisibility());

        tap(dash, R.id.rpvSave); // Add opens the input
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(dash.getString(R.string.save), text(dash, R.id.tvSave));
        // An empty entry, a lone dot and zero are each refused with their own error, and none is
        // stored.
        for (String[] bad : new String[][]{{"", "Water (In Litre) Cannot be empty"}, {".", "Enter valid input"}, {"0", "Enter valid input"}}) {
            ((EditText) dash.findViewById(R.id.etWater)).setText(bad[0]);
            tap(dash, R.id.rpvSave);
            assertEquals(bad[1], String.valueOf(input.getError()));
        }
        assertTrue(DataBaseHelper.getInstance(dash).getWaterDetail(today).isEmpty());

        ((EditText) dash.findViewById(R.id.etWater)).setText("0.75");
        tap(dash, R.id.rpvSave);
        List<WaterDetailModel> rows = DataBaseHelper.getInstance(dash).getWaterDetail(today);
        assertEquals(1, rows.size());
        // Litres are stored as whole millilitres: 0.75 becomes 750, leaving 2.5 − 0.75 = 1.75.
        assertEquals(750, rows.get(0).getData());
        assertEquals(Arrays.asList("Today", "2.5 Litre", "0.75 Litre", "1.75 Litre"), shown(dash));
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(dash.getString(R.string.add), text(dash, R.id.tvSave));

        click(dash, R.id.img_previous);
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DATE, -1);
        assertEquals(Arrays.asList(AppConstants.date.format(before.getTime()), "2.5 Litre", "0 Litre", "2.5 Litre"), shown(dash));
        // On a past day the Add button is gone, so that day's water can only be looked at.
        assertEquals(View.GONE, dash.findViewById(R.id.rpvSave).getVisibility());
        assertEquals(View.GONE, input.getVisibility());
    }

    /**
     * A signed-in user with a steps goal of 6000 and the given water goal (ml), no band connected:
     * the app is launched and shows the dashboard.
     */
    public static Activity signedIn(Host host, int waterGoal) throws Exception {
        noUpdatesOnOffer();
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("personal_information", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\","
                + "\"stepsGoal\":6000,\"waterGoal\":" + waterGoal + ",\"unitHeight\":\"cm\",\"unitWeight\":\"kg\"}");
        host.launch();
        Activity dash = host.next(5000);
        // Lets the dashboard finish laying out before callers look up views.
        Host.idle(300);
        return dash;
    }

    /** A signed-in user with a water goal of 2.5 litres, no band connected, on the dashboard's Water tab. */
    private static Activity openWaterTab() throws Exception {
        Activity dash = signedIn(new Host(), 2500);
        // The dashboard bar item must be selected before its tabs exist.
        click(dash, R.id.loSelectedDashboard);
        TabLayout tabs = (TabLayout) dash.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount()); // steps, sleep, water
        tabs.getTabAt(2).select();
        Host.idle(300);
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ll_water).getVisibility());
        return dash;
    }

    private static List<String> shown(Activity dash) {
        return Arrays.asList(text(dash, R.id.tv_date), text(dash, R.id.tv_goal), text(dash, R.id.tv_goal_archived), text(dash, R.id.tv_goal_remain));
    }

    /** A tap on a ripple button: its action runs when the ripple has finished. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Host.idle(1000);
    }
}
