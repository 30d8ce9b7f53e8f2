package ebg.nuband.firmware_upgrade.dialog.dia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers NewDfuService registers for the "BluetoothGattUpdate" and "ConnectionState"
 * broadcasts of DeviceConnectTask; the subclasses do the work.
 */
public class BluetoothGattReceiver extends BroadcastReceiver {

    /**
     * Does nothing here; each subclass overrides it to handle its own broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
