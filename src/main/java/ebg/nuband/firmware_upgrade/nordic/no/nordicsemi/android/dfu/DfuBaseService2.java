package ebg.nuband.firmware_upgrade.nordic.no.nordicsemi.android.dfu;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

import ebg.nuband.Activity.DashBoardActivity;
import no.nordicsemi.android.dfu.DfuServiceInitiator;

/**
 * The app's DFU service: the library flashes the .hex given under EXTRA_FILE_PATH to the band in
 * DFU mode at EXTRA_DEVICE_ADDRESS and reports through the helper's listeners. Its notification
 * opens the dashboard. The connection in use is kept for getGatt.
 */
public class DfuBaseService2 extends DfuBaseService {

    /**
     * The field is static so that getGatt works without the service instance. It holds the current
     * connection, and is null before connect and after close.
     */
    private static BluetoothGatt gatt;

    public static BluetoothGatt getGatt() {
        return gatt;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The app starts this service with a plain intent rather than through DfuServiceInitiator,
        // so the channel its notifications use is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
    }

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DashBoardActivity.class;
    }

    @Override
    protected BluetoothGatt connect(String address) {
        // The connection is kept for getGatt, even when the library returns null.
        gatt = super.connect(address);
        return gatt;
    }

    @Override
    protected void close(BluetoothGatt gatt) {
        super.close(gatt);
        // The parameter shadows the field, so the field is cleared through the class name.
        DfuBaseService2.gatt = null;
    }
}
