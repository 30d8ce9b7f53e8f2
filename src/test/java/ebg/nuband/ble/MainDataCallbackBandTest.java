package ebg.nuband.ble;

import android.content.Context;
import android.os.Looper;

import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.Power;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.WristBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ebg.nuband.AppConfig;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.ScanningDeviceListener;
import host.BandStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's band link: MainDataCallback finds the band stand-in, connects, and reads its battery
 * and device info.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDataCallbackBandTest {

    @Test
    public void findsConnectsAndReadsBatteryAndDeviceInfo() {
        BandStandIn band = new BandStandIn(1, "C0:22:33:44:55:66").advertise();
        band.battery = 64;
        band.version = new int[]{2, 1, 3, 2};
        AppConfig.preferencePutString("personal_information",
                "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userid\":\"7\",\"stepsGoal\":8000}");
        // the version already known, so no version report goes to the server
        AppConfig.preferencePutString("version", "2.1.3.2");
        Context context = RuntimeEnvironment.getApplication();
        MainDataCallback callback = MainDataCallback.getInstance(context);

        final List<WristBand> found = new ArrayList<WristBand>();
        callback.scanDevices(new ScanningDeviceListener() {
            @Override
            public void onNewDeviceFound(WristBand wristBand) {
                found.add(wristBand);
            }
        });
        // Running the work queued on the main looper delivers the scan result; without it the list
        // would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("iTouch", found.get(0).getName());

        // Connecting stores connection_status as true, checked only after the looper has run
        // again.
        callback.connectDevice(found.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfig.preferenceGetBoolean("connection_status", false));
        assertTrue(callback.isDeviceConnected());

        final List<Result> results = new ArrayList<Result>();
        // The listener keeps results in arrival order, so index 0 must be the Power reply and
        // index 1 the FMdeviceInfo.
        BandDataListener screen = new BandDataListener() {
            @Override
            public void getResultData(int type, Result result) {
                results.add(result);
            }
        };
        callback.getPowerDetails(context, screen);
        callback.getBandInfo(context, screen);
        // Two frames, one per request, must reach the band before the results are read.
        band.awaitFrames(2);
        assertEquals(64, ((Power) results.get(0)).getKeyCode());
        assertEquals("2.1.3.2", ((FMdeviceInfo) results.get(1)).getSwversion());
        assertEquals("IT01", AppConfig.preferenceGetString("BANDModel", ""));
    }
}
