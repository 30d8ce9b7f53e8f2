/*
 * Reacts to Bluetooth adapter state broadcasts. When the adapter turns on, it asks
 * MainDataCallback to connect. When it turns off, it marks the band disconnected in the device
 * singleton and in preferences, dismisses the progress dialog, closes a reconnection dialog and
 * refreshes the device detail screen if that fragment exists. ACL connect and disconnect
 * broadcasts are only logged.
 */
package ebg.nuband.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.model.WristBand;

import ebg.nuband.AppConfig;
import ebg.nuband.Listener.ScanningDeviceListener;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;
import ebg.nuband.fragment.DeviceDetailFragment;

public class BluetoothReceiver extends BroadcastReceiver implements ScanningDeviceListener {
    private static final String TAG = "BluetoothReceiver";
    Handler handler;
    Context context;
    // Static: the activity sets itself on an instance of its own, and the receiver that
    // NotificationService registers is the one that hears Bluetooth turn off.
    private static StopReconnectionInterface mStopReconnectionInterface;


    /**
     * Writes the static field, so a value set through any instance is seen by every instance.
     */
    public void setmStopReconnectionInterface(StopReconnectionInterface stopReconnectionInterface) {
        mStopReconnectionInterface = stopReconnectionInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Log.e("In", "BluetoothReceiver1");
        String action = intent.getAction();
        // Adapter state broadcasts carry no device extra, so this is null for them; hence the null
        // check.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (null != device) {
            Log.e(TAG, "bluetooth device address -> " + device.getAddress());
        }
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

            Log.e("In", "BluetoothReceiver2");

            // Reads EXTRA_STATE with -1 as the default; the turning-on and turning-off states
            // match neither branch and cause nothing.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                Log.e("In", "BluetoothReceiverON");
                MainDataCallback.getInstance(context).connectViaBluetooth(false, 0);

            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                Log.e("In", "BluetoothReceiverOFF");

                WristBandDevice.getInstance(context).setIsConnected(false);
                // Both flags are cleared here so later preference reads, including the label
                // below, report disconnected.
                AppConfig.preferencePutBoolean("connection_status", false);
                AppConfig.preferencePutBoolean("pairing_status", false);
                Utility.dismissProgressDialog();

                Log.e(TAG, "stop reconnection");
                Log.e(TAG, "rc ended");
                // Set by the latest activity created; null before any.
                if (mStopReconnectionInterface != null)
                    mStopReconnectionInterface.closeReconnectionDialog();

                if (DeviceDetailFragment.detailFragment != null) {
                    try {

                        // connection_status was just set to false, so this label always reads
                        // "Disconnected" here; any exception from the fragment's views is printed
                        // and ignored.
                        DeviceDetailFragment.detailFragment.tvConnection.setText((AppConfig.preferenceGetBoolean("connection_status", false)) ? "Connected" : "Disconnected");
                        DeviceDetailFragment.detailFragment.setDatainView();
                        DeviceDetailFragment.detailFragment.setUIForPair();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            Log.e(TAG, "onReceive: ACTION_ACL_CONNECTED");
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            Log.e(TAG, "onReceive: ACTION_ACL_DISCONNECTED");
        }
    }


    @Override
    public void onDeviceConnected(boolean isConnected) {

    }

    @Override
    public void onNewDeviceFound(final WristBand device) {
        Log.e("In", "onNewDeviceFound1");
        // Uses the context saved by the last onReceive, which is null if no broadcast has arrived
        // yet.
        MainDataCallback.getInstance(context).connectNewDevice(device);

        Log.e("In", "onNewDeviceFound2");
    }


    private void runOnUiThread(Runnable runnable) {
        handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Implemented by whatever shows a reconnection dialog; called when Bluetooth turns off.
     */
    public interface StopReconnectionInterface {
        void closeReconnectionDialog();
    }

}
