package ebg.nuband.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import ebg.nuband.Activity.ConnectionActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import ebg.nuband.standin.ShadowGifViewUtils;
import host.BandStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGifViewUtils.class, qualifiers = "w360dp-h720dp")
public class HomeFragmentSyncTest {

    static {
        try {
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Calendar today = Calendar.getInstance();
    private final int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);

    @Test
    public void explore() throws Exception {
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:57").advertise();
        band.day(y, m, d, 5432, 3870, 2150, 75);
        band.sleep(y, m, d, 4, 60, 120).sleep(y, m, d, 3, 120, 200).sleep(y, m, d, 1, 200, 400);
        int h = today.get(Calendar.HOUR_OF_DAY);
        band.heartHour(y, m, d, h == 0 ? 0 : h - 1, 70, 72, 75);
        Activity dash = openDashboard(band);
        awaitFrame(band, 0x21);
        print(band);
        TabLayout tabs = (TabLayout) dash.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        Host.idle(6000);
        print(band);
        RecyclerView rv = (RecyclerView) dash.findViewById(R.id.rvHeartRate);
        System.out.println("XX hr items " + rv.getAdapter().getItemCount() + " low " + text(dash, R.id.tv_low_hr) + " high " + text(dash, R.id.tv_high_hr) + " avg " + text(dash, R.id.tv_avg_hr));
        Host.screenshot(dash, new File("/tmp/pairing/hr.png"));
        tabs.getTabAt(2).select();
        Host.idle(6000);
        print(band);
        System.out.println("XX sleep total " + text(dash, R.id.tv_total_sleep) + " fall " + text(dash, R.id.tv_fall_asleep) + " wake " + text(dash, R.id.tv_wake_up) + " deep " + text(dash, R.id.tv_deep_sleep) + " light " + text(dash, R.id.tv_light_sleep));
        Host.screenshot(dash, new File("/tmp/pairing/sleep.png"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void print(BandStandIn band) {
        StringBuilder b = new StringBuilder();
        for (byte[] f : band.frames) b.append(Integer.toHexString(f[2] & 0xff)).append(' ');
        System.out.println("XX frames " + b);
    }

    /** A signed-in user with a profile whose band is not connected is routed to the scan (TrackTypeSelectionActivity); picks the band there. */
    static Activity openDashboard(BandStandIn band) throws Exception {
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        AppConfig.preferencePutString("personal_information", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\",\"isMale\":false,"
                + "\"age\":30,\"height\":168,\"weight\":61,\"stepsGoal\":6000}");
        AppConfig.preferencePutInteger("user_device_model", band.model);
        AppConfig.preferencePutBoolean("band_not_connected", true);
        Bundle extras = new Bundle();
        extras.putBoolean("make_selection", false);
        extras.putBoolean("from_signup", true);
        Host host = new Host();
        Activity scan = host.start(new Intent(RuntimeEnvironment.getApplication(), ConnectionActivity.class).putExtras(extras));
        Host.idle(500);
        ((RecyclerView) scan.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.loRow).performClick();
        return host.next(5000);
    }

    static void awaitFrame(BandStandIn band, int code) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Host.idle(100);
            for (byte[] f : band.frames.toArray(new byte[0][])) {
                if ((f[2] & 0xFF) == code) {
                    Host.idle(300);
                    return;
                }
            }
        }
        throw new AssertionError("the band got no frame 0x" + Integer.toHexString(code));
    }
}
