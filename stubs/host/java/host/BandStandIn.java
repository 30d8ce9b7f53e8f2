/*
 * Stand-in for the wristband itself (a Nuband iTouch or Flash HR), the device the app talks to
 * over Bluetooth LE. It is a plain stand-in for tests and runs under Robolectric, not the band's
 * firmware: it advertises to the phone's LE scan, takes the GATT connection, keeps what the app's
 * commands set, and answers in the frame layouts BluetoothDataParseBiz parses, from records a run
 * gives it. Frame layout and command codes: see WristBandDevice.
 */
package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.model.SedentaryInfo;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Use: new BandStandIn(7, "C0:11:22:33:44:55").advertise(); give it records (day, sleep, sport,
 * heartHour); let the app scan and connect (idle the main looper); after the app queues n frames
 * call awaitFrames(n), which also delivers the band's answers; pressKey sends a key press;
 * beacon reaches the app's BluetoothAdapter.startLeScan scans (in DFU mode, as the bootloader).
 */
public class BandStandIn {

    public final int model;
    public final String name;
    public final String address;
    public final List<byte[]> frames = new ArrayList<byte[]>();
    /** the Dialog SUOTA service a FlashHR offers for its upgrade, and its characteristics */
    public static final UUID SPOTA_SERVICE = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    static final UUID SPOTA_MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    static final UUID SPOTA_GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    static final UUID SPOTA_PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    static final UUID SPOTA_PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    static final UUID SPOTA_SERV_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    /** the image a SUOTA upgrade wrote, once its CRC (XOR of all bytes, sent last) checked out */
    public byte[] image;
    /** the SPI pin map the upgrade set (SPOTA_GPIO_MAP) */
    public int gpioMap;
    /** the service the Nordic bootloader (legacy DFU) advertises */
    public static final UUID LEGACY_DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");

    // what the app's commands set
    public int battery = 80;
    public String modelCode;
    public int[] version = {1, 0, 0, 0};
    public long clockOffset;
    public boolean light, gesture, unit, hour24, sleepMonitor, camera, unbound, dfu;
    /** while set, a connection attempt fails as the phone's stack reports it (GATT error 133) */
    public boolean unreachable;
    /** out of range since goAway, until advertise or a new connection; a connect on the old link waits */
    private boolean away, waiting;
    public int backLightStart, backLightEnd, language = 1;
    public int height, weight, gender, age, stepGoal;
    public final Map<Integer, int[]> alarms = new HashMap<Integer, int[]>(); // id: on, week, hour, minute
    public final Map<Integer, String> alarmTexts = new HashMap<Integer, String>();
    public final Map<String, String> schedules = new LinkedHashMap<String, String>(); // "yyyy-M-d H:m": text
    public final Map<Integer, int[]> sedentary = new HashMap<Integer, int[]>(); // id: week, start, end, minutes, steps
    public final Map<Integer, byte[]> sportGoals = new HashMap<Integer, byte[]>(); // weekday slot: (steps lo, hi, code)*
    public final Map<Integer, int[]> vibrations = new HashMap<Integer, int[]>(); // reminder type: mode, count
    public int[] lastVibration;
    public String lastMessage;

    // records a run gives
    private final List<int[]> days = new ArrayList<int[]>();
    private final List<int[]> segments = new ArrayList<int[]>();
    private int segmentsSent; // a segment goes out once: the app keeps each one it gets (no update)
    private final List<int[]> heartHours = new ArrayList<int[]>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private final ByteArrayOutputStream suota = new ByteArrayOutputStream();
    private int patchLength, patchFill;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    /**
     * model 1 advertises as "iTouch", 7 as "FlashHR".
     */
    public BandStandIn(int model, String address) {
        this.model = model;
        this.name = model == 7 ? "FlashHR" : "iTouch";
        this.modelCode = model == 7 ? "I6HR" : "IT01";
        this.address = address;
    }

    /**
     * Switches the phone's Bluetooth on and lets every LE scan, running or later, see the band.
     */
    public BandStandIn advertise() {
        away = false;
        if (waiting) {
            waiting = false;
            later(new Runnable() {
                @Override
                public void run() {
                    shadowOf(gatt).notifyConnection(address);
                }
            });
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt g) {
                accept(g);
            }
        });
        byte[] record = join(new byte[]{2, 0x01, 0x06}, ad(0x09, name)); // flags, name
        // Every advertisement reports -60 dBm, where a real scan reports the measured signal.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -60, System.nanoTime());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        // Each registered scan gets the result whatever its filters; Android delivers only results
        // that match them.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return this;
    }

    /**
     * Offers the band's service and, a moment later, reports the link as up. Each write the app
     * makes reaches the band before the app hears that it is done.
     */
    private void accept(final BluetoothGatt g) {
        gatt = g;
        away = waiting = false; // a scan that still sees it found it back
        final ShadowBluetoothGatt shadow = shadowOf(g);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(WristBandDevice.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WristBandDevice.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(WristBandDevice.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(WristBandDevice.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        if (model == 7) {
            shadow.addDiscoverableService(suotaService(shadow));
        }
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (away && newState == BluetoothProfile.STATE_CONNECTED) {
                    waiting = true; // the phone's stack waits until the band advertises again
                    return;
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (c.getService().getUuid().equals(SPOTA_SERVICE)) {
                    suota(g, c);
                } else {
                    // The band's answers to this write reach the app here, before its
                    // onCharacteristicWrite for the write.
                    received(c.getValue());
                }
                app.onCharacteristicWrite(g, c, status);
            }
        });
        later(new Runnable() {
            @Override
            public void run() {
                if (unreachable) {
                    app.onConnectionStateChange(g, 133, BluetoothProfile.STATE_DISCONNECTED);
                } else {
                    shadow.notifyConnection(address);
                }
            }
        });
    }

    private BluetoothGattService suotaService(ShadowBluetoothGatt shadow) {
        BluetoothGattService service = new BluetoothGattService(SPOTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{SPOTA_MEM_DEV, SPOTA_GPIO_MAP, SPOTA_PATCH_LEN, SPOTA_PATCH_DATA}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        BluetoothGattCharacteristic status = new BluetoothGattCharacteristic(SPOTA_SERV_STATUS, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        status.addDescriptor(new BluetoothGattDescriptor(WristBandDevice.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(status);
        shadow.allowCharacteristicNotification(status);
        return service;
    }

    /**
     * The SUOTA side of a Dialog band: SPOTA_MEM_DEV 0x13 (SPI flash) starts an image (status
     * IMG_STARTED 0x10), SPOTA_PATCH_LEN sets the block length, each full block of SPOTA_PATCH_DATA
     * is confirmed (CMP_OK 0x02), 0xFE000000 ends the image (CMP_OK when the CRC checks out, else
     * CRC_ERR 0x04) and 0xFD000000 reboots the band, which drops the link.
     */
    private void suota(final BluetoothGatt g, BluetoothGattCharacteristic c) {
        UUID uuid = c.getUuid();
        byte[] v = c.getValue();
        if (uuid.equals(SPOTA_MEM_DEV)) {
            int command = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);
            // Only the top byte is checked; the rest of the value is ignored.
            if (command >>> 24 == 0x13) {
                suota.reset();
                status(g, 0x10);
            } else if (command == 0xFE000000) {
                byte[] all = suota.toByteArray();
                int crc = 0;
                for (byte b : all) {
                    crc ^= b;
                }
                if (all.length > 0 && crc == 0) {
                    image = Arrays.copyOf(all, all.length - 1);
                    status(g, 0x02);
                } else {
                    status(g, 0x04);
                }
            } else if (command == 0xFD000000) {
                later(new Runnable() {
                    @Override
                    public void run() {
                        shadowOf(g).notifyDisconnection(address);
                    }
                });
            }
        } else if (uuid.equals(SPOTA_GPIO_MAP)) {
            gpioMap = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        } else if (uuid.equals(SPOTA_PATCH_LEN)) {
            patchLength = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            patchFill = 0;
        } else if (uuid.equals(SPOTA_PATCH_DATA)) {
            suota.write(v, 0, v.length);
            patchFill += v.length;
            if (patchFill == patchLength) {
                patchFill = 0;
                status(g, 0x02);
            }
        }
    }

    private void status(final BluetoothGatt g, final int code) {
        later(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic status = g.getService(SPOTA_SERVICE).getCharacteristic(SPOTA_SERV_STATUS);
                status.setValue(new byte[]{(byte) code});
                app.onCharacteristicChanged(g, status);
            }
        });
    }

    /**
     * One advertisement reaches every scan running through BluetoothAdapter.startLeScan. In DFU
     * mode (after the update command 0x0F, or set by a run for a band stuck there) the band runs
     * its Nordic bootloader, which advertises the legacy DFU service under the band's address + 1
     * (last byte, FF to 00); otherwise the band advertises its name under its own address.
     */
    public void beacon() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String from = address;
        byte[] record;
        if (dfu) {
            String[] mac = address.split(":");
            from = address.substring(0, address.lastIndexOf(':') + 1) + String.format("%02X", (hex(mac[5]) + 1) & 0xFF);
            ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            uuid.putLong(LEGACY_DFU_SERVICE.getLeastSignificantBits()).putLong(LEGACY_DFU_SERVICE.getMostSignificantBits());
            record = join(new byte[]{2, 0x01, 0x06, 17, 0x07}, uuid.array(), ad(0x09, "DfuTarg"));
        } else {
            record = join(new byte[]{2, 0x01, 0x06}, ad(0x09, name));
        }
        BluetoothDevice device = adapter.getRemoteDevice(from);
        // Every startLeScan callback hears it, even one started with service UUIDs that would
        // filter it out on Android.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, record);
        }
    }

    private static byte[] ad(int type, String text) {
        byte[] bytes = text.getBytes(Charset.forName("US-ASCII"));
        return join(new byte[]{(byte) (bytes.length + 1), (byte) type}, bytes);
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * The band goes out of range: the link drops.
     */
    public void goAway() {
        away = true;
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    public void pressKey(int keyCode) {
        send(0x40, keyCode);
    }

    /**
     * Daily totals for the 0x29 stream; today's (by the band's clock) are sent last, as the
     * running totals.
     */
    public BandStandIn day(int year, int month, int day, int steps, int distanceM, int calories10, int activeMin) {
        days.add(new int[]{year, month, day, steps, distanceM, calories10, activeMin});
        return this;
    }

    /**
     * A sleep segment (type 1 awake, 2 wake up, 3 deep, 4 light, 5 silence), minutes of the day.
     */
    public BandStandIn sleep(int year, int month, int day, int type, int startMin, int endMin) {
        segments.add(new int[]{year, month, day, 0, type, startMin, endMin});
        return this;
    }

    /**
     * A sport segment (sportType 1 or more), minutes of the day.
     */
    public BandStandIn sport(int year, int month, int day, int sportType, int startMin, int endMin, int steps, int distanceM, int calories10) {
        segments.add(new int[]{year, month, day, sportType, startMin, endMin, steps, distanceM, calories10});
        return this;
    }

    /**
     * An hour of heart rate, one value per minute from minute 0; missing minutes read 255.
     */
    public BandStandIn heartHour(int year, int month, int day, int hour, int... perMinute) {
        int[] r = new int[64];
        Arrays.fill(r, 255);
        r[0] = year;
        r[1] = month;
        r[2] = day;
        r[3] = hour;
        System.arraycopy(perMinute, 0, r, 4, Math.min(60, perMinute.length));
        heartHours.add(r);
        return this;
    }

    /**
     * Runs the main looper (call from the test thread) until the band has received n frames in
     * all, or 10 s have passed, and once more for the answers to the last one.
     */
    public void awaitFrames(int n) {
        long end = System.currentTimeMillis() + 10000;
        while (frameCount() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public synchronized int frameCount() {
        return frames.size();
    }

    public Calendar clock() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return c;
    }

    private synchronized void received(byte[] packet) {
        incoming.write(packet, 0, packet.length);
        byte[] f = incoming.toByteArray();
        if (f.length < 4 || f.length < 4 + (f[3] & 0xFF)) {
            return;
        }
        incoming.reset();
        command(f[2] & 0xFF, Arrays.copyOfRange(f, 4, f.length));
        frames.add(f);
    }

    private void command(int code, byte[] p) {
        int[] v = new int[p.length];
        for (int i = 0; i < p.length; i++) {
            v[i] = p[i] & 0xFF;
        }
        Calendar now = clock();
        switch (code) {
            case 0x00:
                byte[] m = modelCode.getBytes(Charset.forName("US-ASCII"));
                String[] mac = address.split(":");
                send(0x00, 0, 0, m[0], m[1], m[2], m[3], 0, 0, version[0], version[1], version[2], version[3],
                        hex(mac[5]), hex(mac[4]), hex(mac[3]), hex(mac[2]), hex(mac[1]), hex(mac[0]));
                break;
            case 0x01:
                send(0x01, battery);
                break;
            case 0x0B:
                unbound = true;
                break;
            case 0x0C:
                if (v[0] == 3) {
                    for (int i = 3; i + 3 <= v.length; i += 3) {
                        vibrations.put(v[i], new int[]{v[i + 1], v[i + 2]});
                    }
                } else {
                    lastVibration = new int[]{v[1], v[2]};
                }
                break;
            case 0x0D:
                camera = v[0] == 1;
                break;
            case 0x0E:
                lastMessage = text(p, 1);
                break;
            case 0x0F:
                dfu = true;
                later(new Runnable() {
                    @Override
                    public void run() {
                        goAway();
                        // restarted in its bootloader, it advertises at once
                        beacon();
                    }
                });
                break;
            case 0x10:
                Calendar set = Calendar.getInstance();
                set.set(v[0] + 2000, v[1], v[2] + 1, v[3], v[4], v[5]);
                clockOffset = set.getTimeInMillis() - System.currentTimeMillis();
                break;
            case 0x11:
                send(0x11, now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - 1,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
                break;
            case 0x14:
                if (v[1] == 1) {
                    alarms.put(v[0], new int[]{1, v[2], v[3], v[4]});
                    alarmTexts.put(v[0], text(p, 5));
                } else if (alarms.containsKey(v[0])) {
                    alarms.get(v[0])[0] = 0;
                }
                break;
            case 0x15:
                int[] a = alarms.containsKey(v[0]) ? alarms.get(v[0]) : new int[4];
                send(0x15, v[0], a[0], a[1], a[2], a[3]);
                break;
            case 0x16:
                sedentary.put(v[0], new int[]{v[1], v[2], v[3], v[4] * 5, v[5] | v[6] << 8});
                break;
            case 0x17:
                int[] reply = new int[6 * SedentaryInfo.CALLBACK_ITEM_COUNT];
                for (int i = 0; i < SedentaryInfo.CALLBACK_ITEM_COUNT; i++) {
                    int[] s = sedentary.containsKey(i) ? sedentary.get(i) : new int[5];
                    System.arraycopy(new int[]{s[0], s[1], s[2], s[3] / 5, s[4] & 0xFF, s[4] >> 8}, 0, reply, 6 * i, 6);
                }
                send(0x17, reply);
                break;
            case 0x18:
                light = (v[0] & 1) != 0;
                gesture = (v[0] & 2) != 0;
                unit = (v[0] & 4) != 0;
                hour24 = (v[0] & 8) != 0;
                sleepMonitor = (v[0] & 16) != 0;
                backLightStart = v[1];
                backLightEnd = v[2];
                if (v.length > 3) {
                    language = v[3];
                }
                break;
            case 0x19:
                // light, gesture, unit, is24Hour (0 means 24-hour), sleep monitor, reserved,
                // back-light hours, screen, language, connect tip
                send(0x19, bit(light), bit(gesture), bit(unit), hour24 ? 0 : 1, bit(sleepMonitor), 0,
                        backLightStart, backLightEnd, 0, language, 0);
                break;
            case 0x1B:
                sportGoals.put(v[0], Arrays.copyOfRange(p, 1, p.length));
                break;
            case 0x1C:
                byte[] goals = sportGoals.containsKey(v[0]) ? sportGoals.get(v[0]) : new byte[0];
                int[] g = new int[goals.length + 1];
                g[0] = v[0];
                for (int i = 0; i < goals.length; i++) {
                    g[i + 1] = goals[i] & 0xFF;
                }
                send(0x1C, g);
                break;
            case 0x1D:
                boolean done = true;
                if (v[0] == 1) {
                    schedules.put(key(v), text(p, 6));
                } else if (v[0] == 2) {
                    done = schedules.remove(key(v)) != null;
                } else {
                    schedules.clear();
                }
                send(0x1D, done ? 1 : 0);
                break;
            case 0x20:
                height = v[0];
                weight = v[1];
                gender = v[2];
                age = v[3];
                stepGoal = v[4] | v[5] << 8;
                break;
            case 0x21:
                send(0x21, height, weight, gender, age, stepGoal & 0xFF, stepGoal >> 8);
                break;
            case 0x28:
                if (v[0] == 1) {
                    for (int i = Math.max(v[2] | v[3] << 8, segmentsSent); i < segments.size(); i++) {
                        int[] s = segments.get(i);
                        if (s[3] == 0) {
                            send(0x28, join(new int[]{i & 0xFF, i >> 8, s[0] - 2000, s[1] - 1, s[2] - 1, 0, s[4]},
                                    le(s[5], 2), le(s[6], 2), le((s[6] - s[5] + 1440) % 1440, 2)));
                        } else {
                            send(0x28, join(new int[]{i & 0xFF, i >> 8, s[0] - 2000, s[1] - 1, s[2] - 1, s[3]}, le(s[4], 2), le(s[5], 2),
                                    le(s[6], 4), le(s[7], 4), le(s[8], 2), le((s[5] - s[4] + 1440) % 1440, 2), le(0, 2)));
                        }
                    }
                    int end = segments.size();
                    segmentsSent = end;
                    send(0x28, join(new int[]{end & 0xFF, end >> 8, 0xFF, 0xFF, 0xFF, 0xFF}, new int[18]));
                }
                break;
            case 0x29:
                if (v[0] == 1) {
                    int[] today = null;
                    for (int[] d : days) {
                        if (isToday(d, now)) {
                            today = d;
                        } else {
                            send(0x29, dayRecord(d[0] - 2000, d[1] - 1, d[2] - 1, d));
                        }
                    }
                    send(0x29, dayRecord(0xFF, 0xFF, 0xFF, today == null ? new int[7] : today));
                }
                break;
            case 0x53:
                if (v[0] == 1) {
                    int[] current = null;
                    for (int i = 0; i < heartHours.size(); i++) {
                        int[] h = heartHours.get(i);
                        if (isToday(h, now) && h[3] == now.get(Calendar.HOUR_OF_DAY)) {
                            current = h;
                        } else {
                            send(0x53, heartRecord(i, h[0] - 2000, h[1] - 1, h[2] - 1, h[3], h));
                        }
                    }
                    if (current == null) {
                        current = new int[64];
                        Arrays.fill(current, 255);
                    }
                    send(0x53, heartRecord(heartHours.size(), 0xFF, 0xFF, 0xFF, 0xFF, current));
                }
                break;
            default:
                break;
        }
    }

    private static int[] dayRecord(int y, int m, int d, int[] r) {
        return join(new int[]{y, m, d, 1}, le(r[3], 4), le(r[4], 4), le(r[5], 4), le(r[6], 2), le(0, 2), le(0, 2), new int[1]);
    }

    // minute 59 goes first, then minutes 0 to 58
    private static int[] heartRecord(int index, int y, int m, int d, int hour, int[] h) {
        return join(new int[]{index & 0xFF, index >> 8, y, m, d, hour, h[63]}, Arrays.copyOfRange(h, 4, 63));
    }

    private static boolean isToday(int[] r, Calendar now) {
        return r[0] == now.get(Calendar.YEAR) && r[1] == now.get(Calendar.MONTH) + 1 && r[2] == now.get(Calendar.DAY_OF_MONTH);
    }

    private static String key(int[] v) {
        return (v[1] + 2000) + "-" + (v[2] + 1) + "-" + (v[3] + 1) + " " + v[4] + ":" + v[5];
    }

    private static String text(byte[] p, int from) {
        return new String(p, from, Math.max(0, p.length - from), Charset.forName("UTF-8"));
    }

    private static int hex(String s) {
        return Integer.parseInt(s, 16);
    }

    private static int bit(boolean b) {
        return b ? 1 : 0;
    }

    private static int[] le(int value, int n) {
        int[] r = new int[n];
        for (int i = 0; i < n; i++) {
            r[i] = (value >> (8 * i)) & 0xFF;
        }
        return r;
    }

    private static int[] join(int[]... parts) {
        int n = 0;
        for (int[] part : parts) {
            n += part.length;
        }
        int[] r = new int[n];
        n = 0;
        for (int[] part : parts) {
            System.arraycopy(part, 0, r, n, part.length);
            n += part.length;
        }
        return r;
    }

    /**
     * Notifies one frame [0xAB, 0, code, length, payload] in packets of 20 bytes.
     */
    private void send(int code, int... payload) {
        byte[] f = new byte[4 + payload.length];
        f[0] = (byte) 0xAB;
        f[2] = (byte) code;
        f[3] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[4 + i] = (byte) payload[i];
        }
        for (int i = 0; i < f.length; i += 20) {
            byte[] packet = Arrays.copyOfRange(f, i, Math.min(f.length, i + 20));
            notify.setValue(packet);
            app.onCharacteristicChanged(gatt, notify, packet);
        }
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
