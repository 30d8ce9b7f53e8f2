package com.melsavia.android_melsavia_ble.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.util.SparseBooleanArray;

import com.melsavia.android_melsavia_ble.bluetooth.task.NewAgreementBackgroundThreadManager;
import com.melsavia.android_melsavia_ble.bluetooth.task.WriteOneDataTask;
import com.melsavia.android_melsavia_ble.model.WristBand;
import com.melsavia.android_melsavia_ble.utils.LogUtil;
import com.melsavia.android_melsavia_ble.utils.Util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * The link to the band: LE scan, GATT connection, frame writes and notified frames, all reported
 * to the CallbackHandler as its messages.
 *
 * Frames both ways are [0xAB, 0x00, command, payload length, payload...]. They travel in writes
 * and notifications of at most 20 bytes; a frame is complete when 4 + length bytes have arrived.
 * Numbers are unsigned, low byte first; dates are year-2000, month-1, day-1. The command methods
 * returning byte[] only build a frame, which the caller queues; the void ones queue their frame.
 */
public class WristBandDevice {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Default ATT MTU of 23 minus the 3-byte header.
     */
    private static final int PACKET_SIZE = 20;
    private static final String TAG = "WristBandDevice";

    private static WristBandDevice instance;
    private Context context;
    private CallbackHandler callbackHandler;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean isScanning;
    private boolean isConnected;
    private final LinkedList<byte[]> packets = new LinkedList<byte[]>();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    public static synchronized WristBandDevice getInstance(Context context) {
        if (instance == null) {
            instance = new WristBandDevice();
        }
        // Keeps only the application context, and the first non-null one wins.
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * The model code of an advertised name: 1 iTouch, 7 Flash HR, 0 any other band.
     */
    public static int bracelet_type(String name) {
        // Prefix match on the advertised name. A null name gives 0.
        if (name != null && name.startsWith("iTouch")) {
            return 1;
        }
        if (name != null && name.startsWith("FlashHR")) {
            return 7;
        }
        return 0;
    }

    public void setCallbackHandler(CallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    Context getContext() {
        return context;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public boolean isScanning() {
        return isScanning;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The advertised name is preferred over the cached device name, and both may be null.
            String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
            if (name == null) {
                name = result.getDevice().getName();
            }
            post(CallbackHandler.SCAN_FLAG, new WristBand(name, result.getDevice().getAddress(), result.getRssi()));
        }
    };

    /**
     * Each advertisement seen goes to the handler as SCAN_FLAG, until stopLeScan.
     */
    public void startLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            LogUtil.e(TAG, "Bluetooth is off, no scan");
            return;
        }
        isScanning = true;
        // No filters, so every LE advertiser nearby is reported, not only bands.
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
    }

    public void stopLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // The scanner is null while Bluetooth is off. stopScan is only called for a scan this
        // class started.
        if (isScanning && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        isScanning = false;
    }

    /**
     * Starts a GATT connection to the band, closing any earlier one. The result arrives as
     * CONNECT_WITH_STATUS_FLAG once notifications are on (or the link fails).
     */
    public boolean connect(WristBand band) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || band == null || band.getAddress() == null) {
            return false;
        }
        // Closing first means callbacks still arriving from the old gatt fail the g != gatt
        // checks.
        closeGatt();
        gatt = adapter.getRemoteDevice(band.getAddress()).connectGatt(context, false, gattCallback);
        // True means only that a gatt object exists. The outcome comes through the callbacks.
        return gatt != null;
    }

    /**
     * Drops the link, and ends any wait to take it up again; being asked for, it is not reported
     * to the handler.
     */
    public void disconnect() {
        closeGatt();
    }

    private synchronized void closeGatt() {
        BluetoothGatt old = gatt;
        // Cleared before disconnecting, so the old gatt's DISCONNECTED callback is ignored and
        // nothing reaches the handler.
        gatt = null;
        linkDown();
        if (old != null) {
            old.disconnect();
            old.close();
        }
    }

    private synchronized void linkDown() {
        writeCharacteristic = null;
        isConnected = false;
        // Drops unsent packets and any partial incoming frame. The queue's head task stays until
        // its timeout.
        packets.clear();
        incoming.reset();
    }

    /**
     * Writes one frame in packets of 20 bytes; when the last packet is written the task is removed
     * from the queue. Without a link nothing is written and the queue's timeout removes the task.
     */
    public synchronized void writeDataToWristBand(byte[] datas) {
        if (gatt == null || writeCharacteristic == null) {
            LogUtil.e(TAG, "not connected, not written: " + Util.bytesToString(datas));
            return;
        }
        // Packets of an unfinished earlier frame are discarded.
        packets.clear();
        // A 45-byte frame goes as 20, 20 and 5 bytes.
        for (int i = 0; i < datas.length; i += PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(datas, i, Math.min(datas.length, i + PACKET_SIZE)));
        }
        writeNextPacket();
    }

    private synchronized void writeNextPacket() {
        if (packets.isEmpty()) {
            // Removing the head lets the BackgroundThread send the next task.
            NewAgreementBackgroundThreadManager.getInstance().removeTask();
            return;
        }
        writeCharacteristic.setValue(packets.removeFirst());
        // Write with response, so onCharacteristicWrite paces the next packet.
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            LogUtil.e(TAG, "write refused");
            // removeTask is not called here, so the task leaves the queue only by its timeout.
            packets.clear();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Callbacks of a gatt that was replaced or closed are ignored.
            if (g != gatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // isConnected becomes true only after the CCCD write succeeds. A link that drops
                // during setup is closed, not retried.
                if (isConnected) {
                    // A link that was up and that the app did not drop (the band went out of
                    // range or restarted): connect() on the same gatt takes it up again once the
                    // band is back, until disconnect() or connect(band) ends the wait.
                    linkDown();
                    g.connect();
                } else {
                    closeGatt();
                }
                // Posted for both branches, including the retry wait.
                post(CallbackHandler.CONNECT_FLAG, false);
                post(CallbackHandler.CONNECT_WITH_STATUS_FLAG, false, status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Posted before the status is checked, so the handler sees failures too.
            post(CallbackHandler.SERVICESDISCOVERED, status);
            BluetoothGattService service = g.getService(SERVICE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                LogUtil.e(TAG, "band service not found");
                // This leads to DISCONNECTED with isConnected false, which closes the gatt.
                g.disconnect();
                return;
            }
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            // Both the local switch and the CCCD write are needed before notifications arrive.
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // The CCCD write is the only descriptor write, so its status decides the link state.
            isConnected = status == BluetoothGatt.GATT_SUCCESS;
            post(CallbackHandler.CONNECT_FLAG, isConnected);
            post(CallbackHandler.CONNECT_WITH_STATUS_FLAG, isConnected, status);
            if (isConnected) {
                post(CallbackHandler.CHARACTIC_FLAG);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Write completions from an old gatt must not advance the current packet list.
            if (g == gatt) {
                writeNextPacket();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            received(characteristic.getValue());
        }
    };

    /**
     * Joins notified packets into frames; each complete frame goes to the handler as DATA_FLAG
     * with its command byte.
     */
    private synchronized void received(byte[] packet) {
        incoming.write(packet, 0, packet.length);
        byte[] frame = incoming.toByteArray();
        // Length byte read unsigned. A length of 30 needs 34 bytes, so two packets of 20 and 14.
        if (frame.length < 4 || frame.length < 4 + (frame[3] & 0xFF)) {
            return;
        }
        incoming.reset();
        // The command byte arrives boxed as Byte, before the whole frame.
        post(CallbackHandler.DATA_FLAG, frame[2], frame);
    }

    private void post(int what, Object... obj) {
        if (callbackHandler != null) {
            // The message obj is the Object[] of arguments. With no handler set, the event is
            // dropped.
            callbackHandler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private static byte[] frame(int command, byte... payload) {
        // Byte 1 stays 0. The payload must not exceed 255 bytes, or the length byte wraps.
        byte[] frame = new byte[4 + payload.length];
        frame[0] = (byte) 0xAB;
        frame[2] = (byte) command;
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        return frame;
    }

    /**
     * The fields, then the text in UTF-8, shortened to fit the 255-byte payload.
     */
    private static byte[] frame(int command, byte[] fields, String text) {
        String t = text == null ? "" : text;
        byte[] bytes = t.getBytes(Charset.forName("UTF-8"));
        // Trims one char at a time until fields plus UTF-8 text fit in 255 bytes.
        while (fields.length + bytes.length > 255) {
            t = t.substring(0, t.length() - 1);
            bytes = t.getBytes(Charset.forName("UTF-8"));
        }
        byte[] payload = Arrays.copyOf(fields, fields.length + bytes.length);
        System.arraycopy(bytes, 0, payload, fields.length, bytes.length);
        return frame(command, payload);
    }

    private void queue(Context ctx, byte[] frame) {
        NewAgreementBackgroundThreadManager.getInstance().addTask(new WriteOneDataTask(ctx, frame));
    }

    private static byte[] join(byte[] a, int... b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        for (int i = 0; i < b.length; i++) {
            // Keeps the low 8 bits. Two-byte values are passed as v, v >> 8, so 10000 sends 0x10,
            // 0x27.
            r[a.length + i] = (byte) b[i];
        }
        return r;
    }

    public byte[] getFmVersionInfo() {
        return frame(0x00);
    }

    public byte[] getPower() {
        return frame(0x01);
    }

    /**
     * Sets the band clock to the phone's time.
     */
    public byte[] writeWristBandDateNew() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is already 0-based, so only the day is reduced by 1.
        return frame(0x10, join(new byte[0], c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1,
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
    }

    public byte[] readWristBandTime() {
        return frame(0x11);
    }

    public byte[] getDeviceStateDate() {
        return frame(0x19);
    }

    /**
     * Byte 4 holds the eight switches, bit i from array index i (0 light, 1 palming gesture, 2
     * unit, 3 24-hour time, 4 sleep monitor), then the back-light hours. The band's language is
     * left as it is.
     */
    public byte[] setWristBandGestureAndLight(SparseBooleanArray array, int backLightStart, int backLightEnd) {
        int flags = 0;
        for (int i = 0; i < 8; i++) {
            // Keys missing from the array read as false, so their switches are sent off.
            flags |= array.get(i) ? 1 << i : 0;
        }
        return frame(0x18, (byte) flags, (byte) backLightStart, (byte) backLightEnd);
    }

    /**
     * As above, plus the band's own language code.
     */
    public byte[] setWristBandGestureAndLight(SparseBooleanArray array, int backLightStart, int backLightEnd, int language) {
        byte[] frame = setWristBandGestureAndLight(array, backLightStart, backLightEnd);
        // Reuses the 3-byte payload of the overload above and appends the language byte.
        return frame(0x18, join(Arrays.copyOfRange(frame, 4, frame.length), language));
    }

    /**
     * type 2 plays modeIndex count times; type 3 stores each list entry's vibration (index, number)
     * for its reminder type.
     */
    public byte[] setPhoneStatue(int type, int modeIndex, int count, ArrayList<Map<String, Integer>> list) {
        byte[] payload = new byte[]{(byte) type, (byte) modeIndex, (byte) count};
        if (list != null) {
            for (Map<String, Integer> m : list) {
                // Each map needs the keys type, index and number. A missing key unboxes null.
                payload = join(payload, m.get("type"), m.get("index"), m.get("number"));
            }
        }
        return frame(0x0C, payload);
    }

    public byte[] setWristBandSelfie(boolean open) {
        return frame(0x0D, (byte) (open ? 1 : 0));
    }

    public byte[] readPersonalInformation() {
        return frame(0x21);
    }

    /**
     * Same layout as the 0x21 reply: height, weight, gender (0 male), age, step goal.
     */
    public byte[] writeWristBandUserNew(int height, int weight, boolean isMale, int age, int stepsGoal) {
        // Gender byte is 0 for male and 1 otherwise. The step goal is two bytes, low first.
        return frame(0x20, join(new byte[0], height, weight, isMale ? 0 : 1, age, stepsGoal, stepsGoal >> 8));
    }

    /**
     * Sets sedentary reminder id: week mask, hours, duration in minutes (sent in units of 5) and
     * the steps that count as moving.
     */
    public void writeDataToPedomater(int id, int weekMask, int startHour, int endHour, int durationMin, int workCount) {
        // Duration in units of 5 minutes, rounded down: 60 sends 12, and 7 sends 1.
        queue(context, frame(0x16, join(new byte[0], id, weekMask, startHour, endHour, durationMin / 5, workCount, workCount >> 8)));
    }

    public void readSedentaryReminder() {
        queue(context, frame(0x17));
    }

    /**
     * The payload is the list as the app builds it: weekday slot, then (steps low, steps high,
     * sport code) per sport.
     */
    public byte[] setSportGole(ArrayList<Byte> list) {
        byte[] payload = new byte[list.size()];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = list.get(i);
        }
        return frame(0x1B, payload);
    }

    /**
     * Restarts the band into firmware-update mode.
     */
    public byte[] updateDevice() {
        return frame(0x0F);
    }

    public byte[] getSportGoles(int weekdaySlot) {
        return frame(0x1C, (byte) weekdaySlot);
    }

    /**
     * Schedule operations share command 0x1D: 1 add (date, time, text), 2 delete (date, time),
     * 3 delete all. The band answers each with a 0x1D result.
     */
    public void writeSchedule(int year, int month, int day, int hour, int minute, String text) {
        // Op 1 adds the 5 date and time bytes, then the text trimmed to fit the payload.
        queue(context, frame(0x1D, join(new byte[]{1}, year - 2000, month - 1, day - 1, hour, minute), text));
    }

    public void closeSchedule(int year, int month, int day, int hour, int minute) {
        queue(context, frame(0x1D, join(new byte[]{2}, year - 2000, month - 1, day - 1, hour, minute)));
    }

    public void clearAllSchedule() {
        queue(context, frame(0x1D, (byte) 3));
    }

    /**
     * Alarm id switched on (flag 1) with its week mask, time and text.
     */
    public void writeAlarm(int id, int weekMask, int hour, int minute, String text) {
        queue(context, frame(0x14, join(new byte[0], id, 1, weekMask, hour, minute), text));
    }

    public void closeAlarm(int id) {
        // Flag 0 switches the alarm off, with mask and time zeroed.
        queue(context, frame(0x14, join(new byte[0], id, 0, 0, 0, 0)));
    }

    public byte[] readWristBandClock(int id) {
        return frame(0x15, (byte) id);
    }

    /**
     * Shows a message on the band: type (2 a message), then the text.
     */
    public void writeWristBandFontLibrary(Context context, int type, String text) {
        queue(context, frame(0x0E, new byte[]{(byte) type}, text));
    }

    /**
     * 1 starts the stream of daily totals (0x29), 0 stops it.
     */
    public byte[] setWristBand_3BVersion_DialydataCurr(int startStop) {
        return frame(0x29, (byte) startStop);
    }

    /**
     * 1 starts the stream of sleep and sport segments (0x28) from record index, 0 stops it.
     */
    public byte[] setWristBand_3BVersion_Dialydata(int startStop, boolean flag, int index) {
        // The record index goes as two bytes, low first.
        return frame(0x28, join(new byte[0], startStop, flag ? 1 : 0, index, index >> 8));
    }

    public byte[] syncHeartRateHoursData(int startStop) {
        return frame(0x53, (byte) startStop);
    }

    public byte[] syncHeartRateData(int startStop) {
        return frame(0x51, (byte) startStop);
    }

    public byte[] unbindWristband() {
        return frame(0x0B);
    }
}
