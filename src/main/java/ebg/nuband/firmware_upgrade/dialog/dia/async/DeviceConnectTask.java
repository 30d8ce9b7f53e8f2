package ebg.nuband.firmware_upgrade.dialog.dia.async;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import ebg.nuband.firmware_upgrade.dialog.dia.Constants;
import ebg.nuband.firmware_upgrade.dialog.dia.SuotaManager;

/**
 * Opens the GATT connection for a SUOTA upgrade and hands it out through onProgressUpdate. Every
 * GATT event goes out as a local broadcast, inside this app: "ConnectionState" with the int extra "state", and
 * "BluetoothGattUpdate" with the event kind under Constants.STEP, which SuotaManager.processStep
 * reads.
 */
public class DeviceConnectTask extends AsyncTask<Void, BluetoothGatt, Boolean> {

    private final Context context;
    private final BluetoothDevice device;

    /**
     * The manager is not called from here: it gets every event through the broadcasts.
     */
    public DeviceConnectTask(Context context, BluetoothDevice device, SuotaManager suotaManager) {
        this.context = context;
        this.device = device;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        BluetoothGatt gatt = device.connectGatt(context, false, callback);
        publishProgress(gatt);
        return gatt != null;
    }

    private void sendUpdate(int event, int status, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent("BluetoothGattUpdate");
        intent.putExtra(Constants.STEP, event);
        intent.putExtra(SuotaManager.EXTRA_STATUS, status);
        if (characteristic != null) {
            intent.putExtra(SuotaManager.EXTRA_UUID, characteristic.getUuid().toString());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ConnectionState").putExtra("state", newState));
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            sendUpdate(SuotaManager.EVENT_SERVICES_DISCOVERED, status, null);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            sendUpdate(SuotaManager.EVENT_DESCRIPTOR_WRITTEN, status, descriptor.getCharacteristic());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            sendUpdate(SuotaManager.EVENT_CHARACTERISTIC_WRITTEN, status, characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only SPOTA_SERV_STATUS notifies; its first byte is the band's status code.
            Intent intent = new Intent("BluetoothGattUpdate");
            intent.putExtra(Constants.STEP, SuotaManager.EVENT_STATUS);
            intent.putExtra(Constants.MEM_DEV_VALUE,
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    };
}
