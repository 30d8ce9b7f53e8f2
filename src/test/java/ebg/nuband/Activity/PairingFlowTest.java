package ebg.nuband.Activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import ebg.nuband.AppConfig;
import ebg.nuband.R;
import ebg.nuband.standin.AppServer;
import ebg.nuband.standin.Host;
import host.BandStandIn;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ebg.nuband.standin.ShadowGifViewUtils.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PairingFlowTest {

    static {
        try {
            AppServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void explore() throws Exception {
        new BandStandIn(1, "C0:00:00:00:00:01").advertise();
        BandStandIn band = new BandStandIn(7, "C0:11:22:33:44:55").advertise();
        java.util.Calendar now = java.util.Calendar.getInstance();
        int y = now.get(java.util.Calendar.YEAR), m = now.get(java.util.Calendar.MONTH) + 1, d = now.get(java.util.Calendar.DAY_OF_MONTH);
        band.day(y, m, d, 5432, 3870, 2150, 75);
        now.add(java.util.Calendar.DATE, -1);
        band.day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH), 8100, 6000, 3000, 95);
        band.sleep(y, m, d, 4, 60, 120).sleep(y, m, d, 3, 120, 200).sleep(y, m, d, 1, 200, 400);
        band.heartHour(y, m, d, 1, 70, 72, 75);
        AppConfig.preferencePutBoolean("IS_LOGGED_IN", true);
        Host host = new Host();
        Activity screen = host.launch();
        screen = host.next(5000);
        System.out.println("XX " + screen);
        screen.findViewById(R.id.rbDevice).performClick();
        screen.findViewById(R.id.rpvNext).performClick();
        screen = host.next(3000);
        System.out.println("XX " + screen);
        Host.idle(500);
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rvActivities);
        System.out.println("XX model " + ((DeviceModelSelectionActivity) screen).selectedBandType + " children " + rv.getChildCount());
        screen.findViewById(R.id.rpvNext).performClick();
        screen = host.next(3000);
        System.out.println("XX " + screen);
        screen.findViewById(R.id.rpvSkip).performClick();
        screen = host.next(3000);
        System.out.println("XX " + screen);
        Host.idle(1000);
        rv = (RecyclerView) screen.findViewById(R.id.rv);
        System.out.println("XX list " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight() + " w " + rv.getWidth() + " dec " + screen.getWindow().getDecorView().getHeight() + " scan " + screen.findViewById(R.id.loScanning).getHeight()+ " cont " + ((BaseActivity) screen).container.getHeight());
        Host.screenshot(screen, new java.io.File("/tmp/pairing/conn.png"));
        ConnectionActivity conn = (ConnectionActivity) screen;
        conn.findViewById(R.id.rpvPause).performClick();
        Host.idle(600);
        System.out.println("XX paused " + ((android.widget.TextView) conn.findViewById(R.id.tvPause)).getText() + " list " + rv.getAdapter().getItemCount() + " scanning " + com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice.getInstance(conn).isScanning());
        conn.findViewById(R.id.rpvPause).performClick();
        Host.idle(600);
        System.out.println("XX resumed " + ((android.widget.TextView) conn.findViewById(R.id.tvPause)).getText() + " list " + rv.getAdapter().getItemCount() + " scanning " + com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice.getInstance(conn).isScanning());
        conn.findViewById(R.id.rpvHelp).performClick();
        screen = host.next(2000);
        System.out.println("XX " + screen);
        screen.findViewById(R.id.rpvRetry).performClick();
        Host.idle(600);
        System.out.println("XX finishing " + screen.isFinishing());
        org.robolectric.Shadows.shadowOf(conn).receiveResult(new android.content.Intent(conn, TroubleshootActivity.class), Activity.RESULT_CANCELED, null);
        Host.idle(600);
        rv = (RecyclerView) conn.findViewById(R.id.rv);
        System.out.println("XX list " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        rv.getChildAt(0).findViewById(R.id.loRow).performClick();
        screen = host.next(5000);
        System.out.println("XX " + screen + " device=" + AppConfig.preferenceGetString("device", "") + " Model=" + AppConfig.preferenceGetInteger("Model", -5));
        for (int i = 0; i < 25; i++) {
            Host.idle(1000);
            StringBuilder b = new StringBuilder();
            for (byte[] f : band.frames) b.append(Integer.toHexString(f[2] & 0xff)).append(' ');
            System.out.println("XX t" + i + " frames " + b);
        }
        Host.screenshot(screen, new java.io.File("/tmp/pairing/dash.png"));
        System.out.println("XX steps " + ((android.widget.TextView) screen.findViewById(R.id.tv_steps)).getText() + " dist " + ((android.widget.TextView) screen.findViewById(R.id.tv_distance)).getText()+ " cal " + ((android.widget.TextView) screen.findViewById(R.id.tv_calories)).getText()+ " time " + ((android.widget.TextView) screen.findViewById(R.id.tv_time)).getText());
        System.out.println("XX band h " + band.height + " w " + band.weight + " goal " + band.stepGoal + " alarms " + band.alarms + " clock " + band.clockOffset + " goals " + band.sportGoals);
    }
}
