package ebg.nuband.firmware_upgrade.dialog.dia;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import ebg.nuband.firmware_upgrade.dialog.dia.data.File;

import java.util.UUID;

/**
 * The Dialog SUOTA upgrade. processStep gets each GATT event from DeviceConnectTask and makes the
 * next request, one at a time: enable the status notifications, select SPI flash and an image bank
 * (SPOTA_MEM_DEV, answered by IMG_STARTED), map the flash pins (SPOTA_GPIO_MAP), then for each block
 * its length (SPOTA_PATCH_LEN, sent again only when it changes) and its chunks (SPOTA_PATCH_DATA),
 * each block confirmed by CMP_OK. The end command makes the band check the CRC (CMP_OK again), and
 * the reboot command makes it start the new image, which ends the connection.
 */
public class SuotaManager {
    // Event kinds DeviceConnectTask puts under Constants.STEP, with the GATT status and the UUID
    public static final int EVENT_SERVICES_DISCOVERED = 0;
    public static final int EVENT_DESCRIPTOR_WRITTEN = 1;
    public static final int EVENT_CHARACTERISTIC_WRITTEN = 2;
    public static final int EVENT_STATUS = 3;
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_UUID = "uuid";

    private static final UUID SPOTA_SERVICE = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    private static final UUID SPOTA_MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    private static final UUID SPOTA_GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    private static final UUID SPOTA_PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    private static final UUID SPOTA_PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    private static final UUID SPOTA_SERV_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // SPOTA_MEM_DEV commands: SPI flash (0x13) in bank 0 (the older image), end of image, reboot
    private static final int MEM_DEV_SPI_OLDER_IMAGE = 0x13000000;
    private static final int MEM_DEV_END = 0xFE000000;
    private static final int MEM_DEV_REBOOT = 0xFD000000;
    // Flash pins: MISO P0_5, MOSI P0_6, CS P0_3, SCK P0_0
    private static final int GPIO_MAP_SPI = 0x05060300;
    private static final int STATUS_CMP_OK = 0x02;
    private static final int STATUS_IMG_STARTED = 0x10;
    /**
     * Means no error has been reported yet. Any other value makes processStep ignore every later
     * event.
     */
    private static final int NO_ERROR = -1;

    private final Context context;
    private BluetoothDevice device;
    private File file;
    /**
     * lastPercent starts at -1 so that the first progress value, even 0, is always broadcast.
     */
    private int block, chunk, chunksSent, lastPercent = -1;
    private boolean blockConfirmed, ending, finished;
    private int error = NO_ERROR;

    public SuotaManager(Context context) {
        this.context = context;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * The error that ended the upgrade. Called after a disconnect before the end: with no error
     * reported yet, the disconnect itself is the error and is reported here.
     */
    public int getError() {
        // The disconnect error is reported only once: after this call, error is set and later
        // calls just return it.
        if (error == NO_ERROR && !finished) {
            onError(Constants.ERROR_DEVICE_DISCONNECTED);
        }
        return error;
    }

    public void onError(int errorCode) {
        error = errorCode;
        Intent intent = new Intent(Constants.BROADCAST_ERROR);
        intent.putExtra("error", "Upgrade of " + (device == null ? "band" : device.getAddress())
                + " failed, error 0x" + Integer.toHexString(errorCode));
        intent.putExtra("errorCode", errorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void processStep(Intent intent) {
        // After the end or a failure, later events are dropped, such as the write callback of the
        // reboot command or a status arriving after the disconnect.
        if (finished || error != NO_ERROR) {
            return;
        }
        // The default is success because status notifications come without a status extra.
        int status = intent.getIntExtra(EXTRA_STATUS, BluetoothGatt.GATT_SUCCESS);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(Constants.ERROR_CONNECTION_MASK | status);
            return;
        }
        switch (intent.getIntExtra(Constants.STEP, -1)) {
            case EVENT_SERVICES_DISCOVERED:
                enableStatusNotifications();
                break;
            case EVENT_DESCRIPTOR_WRITTEN:
                // The descriptor write confirms that notifications are on, so the IMG_STARTED
                // reply to this command can reach processStep.
                write(SPOTA_MEM_DEV, MEM_DEV_SPI_OLDER_IMAGE, BluetoothGattCharacteristic.FORMAT_UINT32);
                break;
            case EVENT_CHARACTERISTIC_WRITTEN:
                // Completed writes to SPOTA_MEM_DEV fall through unhandled, because the band's
                // status notification drives the next step.
                UUID uuid = UUID.fromString(intent.getStringExtra(EXTRA_UUID));
                if (SPOTA_GPIO_MAP.equals(uuid)) {
                    writeBlockLength();
                } else if (SPOTA_PATCH_LEN.equals(uuid)) {
                    sendChunk();
                } else if (SPOTA_PATCH_DATA.equals(uuid)) {
                    // chunk counts within the current block and is reset per block. chunksSent
                    // counts over the whole image and only feeds the progress.
                    chunk++;
                    chunksSent++;
                    publishProgress();
                    // For example, a 240-byte block has 12 chunks, so after the 12th write
                    // nextBlock waits for CMP_OK.
                    if (chunk < file.getNumberOfChunks(block)) {
                        sendChunk();
                    } else {
                        nextBlock();
                    }
                }
                break;
            case EVENT_STATUS:
                int value = intent.getIntExtra(Constants.MEM_DEV_VALUE, -1);
                if (value == STATUS_IMG_STARTED) {
                    write(SPOTA_GPIO_MAP, GPIO_MAP_SPI, BluetoothGattCharacteristic.FORMAT_UINT32);
                } else if (value == STATUS_CMP_OK && ending) {
                    // finished is set before the reboot, so the disconnect the reboot causes is
                    // not reported as an error by getError.
                    finished = true;
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.UPGRADE_COMPLETE));
                    write(SPOTA_MEM_DEV, MEM_DEV_REBOOT, BluetoothGattCharacteristic.FORMAT_UINT32);
                } else if (value == STATUS_CMP_OK) {
                    // The confirmation may arrive before or after the last chunk's write callback,
                    // and nextBlock proceeds only when both have happened.
                    blockConfirmed = true;
                    nextBlock();
                } else {
                    // Every other status code ends the upgrade, with the band's code kept in the
                    // low bits.
                    fail(Constants.ERROR_REMOTE_MASK | value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Goes on once the last chunk of the block is written and the band has confirmed the block,
     * whichever of the two comes last.
     */
    private void nextBlock() {
        if (!blockConfirmed || chunk < file.getNumberOfChunks(block)) {
            return;
        }
        block++;
        chunk = 0;
        blockConfirmed = false;
        // block has run past the last block, so every block is sent and confirmed.
        if (block == file.getNumberOfBlocks()) {
            ending = true;
            write(SPOTA_MEM_DEV, MEM_DEV_END, BluetoothGattCharacteristic.FORMAT_UINT32);
        } else if (file.getBlockSize(block) != file.getBlockSize(block - 1)) {
            writeBlockLength();
        } else {
            sendChunk();
        }
    }

    /**
     * Progress is counted in chunks, so that the percentage takes every value on its way for any
     * image of 100 chunks or more; it is sent each time it changes.
     */
    private void publishProgress() {
        int total = file.getTotalChunks();
        // Integer division gives 0 to 100. For example, 50 of 200 chunks gives 25. total is at
        // least 1, because the image always holds the CRC byte.
        int percent = chunksSent * 100 / total;
        if (percent != lastPercent) {
            lastPercent = percent;
            Intent intent = new Intent(Constants.PROGRESS);
            // The extras keep the names blockCounter and numberOfBlocks but carry chunk counts.
            intent.putExtra("blockCounter", chunksSent);
            intent.putExtra("numberOfBlocks", total);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void enableStatusNotifications() {
        BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
        BluetoothGattService service = gatt.getService(SPOTA_SERVICE);
        if (service == null) {
            fail(Constants.ERROR_SERVICE_NOT_FOUND);
            return;
        }
        BluetoothGattCharacteristic status = service.getCharacteristic(SPOTA_SERV_STATUS);
        BluetoothGattDescriptor config = status == null ? null : status.getDescriptor(CLIENT_CONFIG);
        if (config == null) {
            fail(Constants.ERROR_CHARACTERISTICS_NOT_FOUND);
            return;
        }
        // This only enables the notification locally. The band sends notifications only after the
        // descriptor write below.
        gatt.setCharacteristicNotification(status, true);
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(config);
    }

    private void writeBlockLength() {
        // A block is at most 240 bytes, so the length fits in UINT16.
        write(SPOTA_PATCH_LEN, file.getBlockSize(block), BluetoothGattCharacteristic.FORMAT_UINT16);
    }

    private void write(UUID uuid, int value, int format) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        if (characteristic != null) {
            // Android writes the int little-endian, so 0x13000000 goes out as 00 00 00 13.
            characteristic.setValue(value, format, 0);
            BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
        }
    }

    private void sendChunk() {
        BluetoothGattCharacteristic characteristic = getCharacteristic(SPOTA_PATCH_DATA);
        if (characteristic != null) {
            // The next chunk is sent from the write callback, which paces the no-response writes
            // one at a time.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(file.getChunk(block, chunk));
            BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
        }
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic =
                BluetoothGattSingleton.getGatt().getService(SPOTA_SERVICE).getCharacteristic(uuid);
        if (characteristic == null) {
            // The callers then skip their write, and the disconnect started by fail ends the
            // upgrade.
            fail(Constants.ERROR_CHARACTERISTICS_NOT_FOUND);
        }
        return characteristic;
    }

    /**
     * Reports the error and ends the connection; NewDfuService finishes the upgrade on the
     * disconnect.
     */
    private void fail(int errorCode) {
        onError(errorCode);
        // The disconnect makes DeviceConnectTask broadcast ConnectionState, which NewDfuService
        // handles.
        BluetoothGattSingleton.getGatt().disconnect();
    }
}
