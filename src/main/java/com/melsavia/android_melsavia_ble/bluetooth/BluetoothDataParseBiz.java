/*
 * Turns raw notification packets from the wristband into model objects and hands each result to
 * getData together with its command code. dataFromWristband switches on that code and reads fixed
 * byte offsets, with most fields starting at index 4. It either fills the model inline or passes
 * the whole packet to a parse method on the model class. A failure inside any case becomes
 * getData(255, null), and in debug builds a stack dump is written to a log file. Codes 8, 40, 41,
 * 81 and 83 also drive the shared SyncData singleton: code 8 records address ranges and starts a
 * sync, the record codes report their current index and whether the end marker arrived, and code
 * 41 can stop the sync.
 */
package com.melsavia.android_melsavia_ble.bluetooth;

import android.content.Context;

import com.melsavia.android_melsavia_ble.common.Constants;
import com.melsavia.android_melsavia_ble.model.Alerm;
import com.melsavia.android_melsavia_ble.model.BandTime;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.CustomDevSettings;
import com.melsavia.android_melsavia_ble.model.DeviceSetting;
import com.melsavia.android_melsavia_ble.model.ECG_Data;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.GnssMinData;
import com.melsavia.android_melsavia_ble.model.HealthDailyData;
import com.melsavia.android_melsavia_ble.model.HealthMinData;
import com.melsavia.android_melsavia_ble.model.HeartRateDetial;
import com.melsavia.android_melsavia_ble.model.HeartRateParams;
import com.melsavia.android_melsavia_ble.model.HeartWarning;
import com.melsavia.android_melsavia_ble.model.IndexTable;
import com.melsavia.android_melsavia_ble.model.KeyModel;
import com.melsavia.android_melsavia_ble.model.Power;
import com.melsavia.android_melsavia_ble.model.QuietModeInfo;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.ScheduleResult;
import com.melsavia.android_melsavia_ble.model.SedentaryInfo;
import com.melsavia.android_melsavia_ble.model.SportGoal;
import com.melsavia.android_melsavia_ble.model.SportType;
import com.melsavia.android_melsavia_ble.model.StoredDataInfoTotal;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;
import com.melsavia.android_melsavia_ble.model.UserInfo;
import com.melsavia.android_melsavia_ble.utils.ByteUtil;
import com.melsavia.android_melsavia_ble.utils.LogUtil;
import com.melsavia.android_melsavia_ble.utils.Util;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 解析来自蓝牙的数据
 */
public class BluetoothDataParseBiz extends CallbackHandler {

    // 保存LOG 的目录和文件
    private final String LOG_FILE_DIR = "Melsavia/";
    /**
     * Error dumps from the catch blocks in dataFromWristband are appended to this file, inside the
     * directory held in LOG_FILE_DIR.
     */
    private final String ERROR_FILE = "error.txt";
    private final String WRITE_FILE = "write.txt";
    private final String NOTIFY_FILE = "notify.txt";
    /**
     * Receives the range and per-group traces written by parse08Data while Constants.Debug.DEBUG
     * is set.
     */
    private final String BLE_FILE = "ble.txt";

    /**
     * Passed on to the model parsers of codes 26, 40, 41 and 81. When the object is created
     * through getInstance, the contexts given to later calls are ignored and this field keeps the
     * first one.
     */
    private Context context;

    /**
     * Lazily created shared instance returned by getInstance; the constructor stays public, so
     * other objects can exist beside it.
     */
    private static BluetoothDataParseBiz instance;

    /**
     * Registers the new object through WristBandDevice.setCallbackHandler as part of construction.
     * An object built directly with new is registered in the same way, apart from the static
     * instance.
     */
    public BluetoothDataParseBiz(Context context) {
        this.context = context;
        WristBandDevice.getInstance(context).setCallbackHandler(this);
    }

    /**
     * Returns the shared instance, building it on first use with the given context; once it
     * exists, the context argument has no effect.
     */
    public static BluetoothDataParseBiz getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothDataParseBiz(context);
        }
        return instance;
    }

    @Override
    public void discoveredServices(int result) {
        // Hands service discovery to the parent unchanged; no packet parsing happens on this path.
        super.discoveredServices(result);
    }


    /**
     * Entry point for incoming packets: what selects the layout, and the offsets below index into
     * data as received. Arrays.copyOfRange pads with zero bytes when its end index passes the
     * array end, and throws only when its start index exceeds the length. A somewhat short packet
     * can therefore yield zero-filled fields instead of reaching the catch. Direct indexing such
     * as data[10] throws at once.
     */
    @Override
    public void dataFromWristband(int what, byte[] data) {

        switch (what) {
            case 0:
                try {
                    // A first byte of 0x25 marks an NFC packet. It goes to getNFCData without its
                    // first five bytes, and the return skips the device-info parse. getNFCData has
                    // an empty body here, so such packets produce no getData call in this class.
                    if (data[0] == 0x25) { // NFC
                        byte[] bybuf = Arrays.copyOfRange(data, 5, data.length);
                        getNFCData(what, bybuf);
                        return;
                    }
                    // Device-info layout: model text at 6 to 9, two bytes at 10 and 11, four
                    // version bytes at 12 to 15 and the BLE address at 16 to 21.
                    FMdeviceInfo device = new FMdeviceInfo();
                    byte[] byModel = Arrays.copyOfRange(data, 6, 10);
                    // The four model bytes are read as ASCII text through Util.ascii2String.
                    String modelName = Util.ascii2String(byModel);
                    device.setModel(modelName);
                    // Combines the raw Java byte values as data[10] * 255 + data[11]; bytes 1 and
                    // 2 give 257.
                    device.setOadmode(data[10] * 255 + data[11]);
                    device.setSwversion(data[12] + "." + data[13] + "." + data[14] + "." + data[15]);
                    device.setIntSwversion(ByteUtil.bytesToIntForVersion(Arrays.copyOfRange(data, 12, 16)));
                    byte[] byBleAddr = Arrays.copyOfRange(data, 16, 22);
                    // The six address bytes are reversed before formatting, so the byte at index
                    // 21 comes first in the resulting string.
                    byte[] byBleAddr1 = ByteUtil.reverseArray1(byBleAddr);
                    String str = ByteUtil.byteArrayToString(byBleAddr1);
                    device.setBleAddr(str);
                    // Delivered under code 0 only after every field above is set. A packet too
                    // short for the direct reads at 10 to 15 throws before this point and ends in
                    // the 255 report instead.
                    getData(what, device);
                } catch (Exception e) {
                    // Any exception in the case, such as an index past the end of a short packet,
                    // is reported as code 255 with a null result. This happens before any logging,
                    // so the receiver hears of the failure even if logging fails. The same pattern
                    // repeats in each case below.
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            // Writes the packet length, its bytes as text from Util.bytesToString
                            // and the current thread name, then one line per stack frame, all to
                            // ERROR_FILE under LOG_FILE_DIR.
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            // A failure while writing the dump is printed and swallowed, so it
                            // cannot escape the device callback after the 255 report has gone out.
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 1:
                try {
                    // Battery level is the single byte at index 4, wrapped in Power.
                    int power = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    Power p = new Power(power);
                    getData(what, p);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 6:
                try {
                    QuietModeInfo quietModeInfo = null;
                    // The combined test lets through only packets of 8 bytes or more. Its five
                    // fields are single bytes from index 4 to 8: on/off, start hour, start minute,
                    // end hour, end minute.
                    if (4 <= data.length && 8 <= data.length) {
                        quietModeInfo = new QuietModeInfo();
                        int enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                        quietModeInfo.setOpened(enable);

                        int startHour = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                        quietModeInfo.setStartHour(startHour);

                        int startMinute = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                        quietModeInfo.setStartMin(startMinute);

                        int endHour = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                        quietModeInfo.setEndHour(endHour);

                        // For an 8-byte packet this slice starts exactly at the array end, so
                        // Arrays.copyOfRange returns one zero byte rather than throwing.
                        int endMinute = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                        quietModeInfo.setEndMin(endMinute);
                    } else {
                        LogUtil.i("06数据：" + data.length);
                    }
                    // quietModeInfo is still null when the length test failed, and it is delivered
                    // under code 6 anyway. A null result with code 6 is therefore distinct from
                    // the 255 error report.
                    getData(what, quietModeInfo);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 8:
                try {
                    // StoredDataInfoTotal parses the whole packet and is delivered before any sync
                    // work, so the listener receives the totals first.
                    StoredDataInfoTotal storedDataInfo = new StoredDataInfoTotal().parse08Data(data);
                    getData(what, storedDataInfo);
                    // The same packet feeds parse08Data only when SyncData reports that progress
                    // is needed. parse08Data then clears and rebuilds the stored address ranges
                    // and starts the sync.
                    if (SyncData.getInstance().isNeedProgress()) {
                        parse08Data(data);
                    }
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 17:
                try {
                    BandTime bandTime = new BandTime();
                    // The year is stored as an offset from 2000, and month and day count from
                    // zero, so bytes 24, 2, 14 become 15 March 2024. Hour, minute and second are
                    // taken as they are.
                    bandTime.setYear(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5)) + 2000);
                    bandTime.setMonth(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6)) + 1);
                    bandTime.setDay(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)) + 1);
                    bandTime.setHour(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                    bandTime.setMinute(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)));
                    bandTime.setSecond(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 9, 10)));
                    getData(what, bandTime);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 21:
                //闹钟
                try {
                    Alerm alerm = new Alerm();
                    // Byte 3 selects the alarm layout. With any value other than 0x04, the id sits
                    // at index 4 and flag, repeat, hour and minute follow at 5 to 8. With 0x04
                    // there is no id byte, those four fields move one index left to 4 to 7, and
                    // the id is set to 0.
                    if (data[3] != 0x04) {
                        alerm.setId(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5)));
                        alerm.setFlag(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6)));
                        alerm.setRepeat(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)));
                        alerm.setHour(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                        alerm.setMin(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)));
                    } else if (data[3] == 0x04) {
                        alerm.setId(0);
                        alerm.setFlag(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5)));
                        alerm.setRepeat(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6)));
                        alerm.setHour(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)));
                        alerm.setMin(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                    }

                    getData(what, alerm);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 23:
                try {
                    SedentaryInfo info = new SedentaryInfo();
                    // Reads SedentaryInfo.CALLBACK_ITEM_COUNT entries of six bytes each, starting
                    // at index 4. Entry i occupies 4 + 6i to 9 + 6i, so entry 1 spans bytes 10 to
                    // 15 and holds repeat, start hour and end hour in its first three bytes.
                    for (int i = 0; i < SedentaryInfo.CALLBACK_ITEM_COUNT; i++) {
                        SedentaryInfo.Sedentary item = info.new Sedentary();
                        item.setRepeat(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6 * i + 4, 6 * i + 5)));
                        item.setStart_hour(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6 * i + 5, 6 * i + 6)));
                        item.setEnd_hour(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6 * i + 6, 6 * i + 7)));
                        // The duration byte is multiplied by 5, so a stored 6 becomes 30.
                        item.setDuration(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6 * i + 7, 6 * i + 8)) * 5);
                        // The work count is the two-byte value at 8 + 6i and 9 + 6i, the last pair
                        // of each entry.
                        item.setWork_counts(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6 * i + 8, 6 * i + 10)));
                        info.getList().add(item);
                    }
                    getData(what, info);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 25:
                try {
                    // The packet length picks the layout. Below 15 bytes only the first seven
                    // fields are read. Lengths 15, 16, 18, 19 and 20 each add trailing fields and
                    // call the DeviceSetting constructor with the matching argument count. Lengths
                    // 17 and above 20 match no branch, and null is delivered under code 25.
                    DeviceSetting deviceSetting = null;
                    // 第 9 字节不解析
                    if (data.length < 15) {
                        // A packet shorter than 11 bytes makes the slice starting at 11 throw,
                        // which ends in the 255 report. At exactly 11 bytes that slice is
                        // zero-filled instead.
                        int screenTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                        int screenLight = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                        int viewTYPE = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                        int enterSleepTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                        int testTimeInterval = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                        int target_sleepTime_hh = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                        int target_sleepTime_mm = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                        deviceSetting = new DeviceSetting(screenTime, screenLight, viewTYPE, enterSleepTime, testTimeInterval
                                , target_sleepTime_hh, target_sleepTime_mm);
                    } else if (data.length == 15) {
                        int screenTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                        int screenLight = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                        int viewTYPE = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                        int enterSleepTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                        int testTimeInterval = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                        int target_sleepTime_hh = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                        int target_sleepTime_mm = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                        int UIstyle = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                        int heart_ECGHRV_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                        int fatigue_sport_test_dis_enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                        deviceSetting = new DeviceSetting(screenTime, screenLight, viewTYPE, enterSleepTime, testTimeInterval
                                , target_sleepTime_hh, target_sleepTime_mm, UIstyle, heart_ECGHRV_time, fatigue_sport_test_dis_enable);
                    } else if (data.length == 16) {
                        int screenTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                        int screenLight = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                        int viewTYPE = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                        int enterSleepTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                        int testTimeInterval = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                        int target_sleepTime_hh = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                        int target_sleepTime_mm = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                        int UIstyle = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                        int heart_ECGHRV_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                        int fatigue_sport_test_dis_enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                        int heartdetail_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 16));
                        deviceSetting = new DeviceSetting(screenTime, screenLight, viewTYPE, enterSleepTime, testTimeInterval
                                , target_sleepTime_hh, target_sleepTime_mm, UIstyle, heart_ECGHRV_time, fatigue_sport_test_dis_enable, heartdetail_time);
                    } else if (data.length == 18) {
                        int screenTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                        int screenLight = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                        int viewTYPE = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                        int enterSleepTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                        int testTimeInterval = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                        int target_sleepTime_hh = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                        int target_sleepTime_mm = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                        int UIstyle = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                        int heart_ECGHRV_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                        int fatigue_sport_test_dis_enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                        int heartdetail_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 16));
                        int blood_oxygen_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 16, 17));
                        int ram_healthdata_enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 17, 18));

                        deviceSetting = new DeviceSetting(screenTime, screenLight, viewTYPE, enterSleepTime, testTimeInterval
                                , target_sleepTime_hh, target_sleepTime_mm, UIstyle, heart_ECGHRV_time, fatigue_sport_test_dis_enable, heartdetail_time, blood_oxygen_time, ram_healthdata_enable);
                    } else if (data.length == 19) {
                        int screenTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                        int screenLight = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                        int viewTYPE = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                        int enterSleepTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                        int testTimeInterval = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                        int target_sleepTime_hh = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                        int target_sleepTime_mm = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                        int UIstyle = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                        int heart_ECGHRV_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                        int fatigue_sport_test_dis_enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                        int heartdetail_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 16));
                        int blood_oxygen_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 16, 17));
                        int ram_healthdata_enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 17, 18));
                        int watch_dial_ui_style = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 18, 19));
                        deviceSetting = new DeviceSetting(screenTime, screenLight, viewTYPE, enterSleepTime, testTimeInterval
                                , target_sleepTime_hh, target_sleepTime_mm, UIstyle, heart_ECGHRV_time, fatigue_sport_test_dis_enable, heartdetail_time, blood_oxygen_time,
                                ram_healthdata_enable, watch_dial_ui_style);
                    } else if (data.length == 20) {
                        int screenTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                        int screenLight = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                        int viewTYPE = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                        int enterSleepTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8));
                        int testTimeInterval = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9));
                        int target_sleepTime_hh = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                        int target_sleepTime_mm = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 12));
                        int UIstyle = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 13));
                        int heart_ECGHRV_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 14));
                        int fatigue_sport_test_dis_enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 15));
                        int heartdetail_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 16));
                        int blood_oxygen_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 16, 17));
                        int ram_healthdata_enable = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 17, 18));
                        int watch_dial_ui_style = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 18, 19));
                        int set_watchUI_type = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 19, 20));
                        deviceSetting = new DeviceSetting(screenTime, screenLight, viewTYPE, enterSleepTime, testTimeInterval
                                , target_sleepTime_hh, target_sleepTime_mm, UIstyle, heart_ECGHRV_time, fatigue_sport_test_dis_enable, heartdetail_time, blood_oxygen_time,
                                ram_healthdata_enable, watch_dial_ui_style, set_watchUI_type);
                    }
                    // Reached with a null deviceSetting when no length branch matched.
                    getData(what, deviceSetting);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 26:
                try {
                    // SportType.parse receives the whole packet and the stored context, and its
                    // return value is delivered directly.
                    getData(what, SportType.parse(data, context));
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 28:
                try {
                    getData(what, new SportGoal().parse0x1C(data));
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 29:
                try {
                    // The single byte at index 4 becomes the result of a ScheduleResult. Case 30
                    // builds the same class through its three-value constructor instead.
                    int moto = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    ScheduleResult info = new ScheduleResult();
                    info.setResult(moto);
                    getData(what, info);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 30:
                try {
                    // Step, time and level are the consecutive single bytes at 4, 5 and 6.
                    int step = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    int time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                    int level = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                    ScheduleResult scheduleResult = new ScheduleResult(step, time, level);
                    getData(what, scheduleResult);

                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 33:
                try {
                    // Height, weight, gender and age are single bytes at 4 to 7; the target is the
                    // two-byte value at 8 and 9.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setHeight(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5)));
                    userInfo.setWeight(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6)));
                    userInfo.setGender(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)));
                    userInfo.setAge(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                    userInfo.setTarget(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 10)));
                    getData(what, userInfo);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 36:
                try {
                    getData(what, new HeartWarning().parse(data));
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 40:
                try {
                    // Bytes 6 to 8 hold the year offset from 2000, a zero-based month and a
                    // zero-based day. When all three are 0xFF, the record marks the end of the
                    // stream; the test below undoes the offsets to detect it.
                    int y = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)) + 2000;
                    int mo = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)) + 1;
                    int d = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)) + 1;
                    boolean isEnd = y - 2000 == 0xFF && mo - 1 == 0xFF && d - 1 == 0xFF;
                    // Bytes 4 and 5 form the record index. It is reported to SyncData with the end
                    // flag before the record is parsed, so the sync position is already updated
                    // even if the parse below throws.
                    int indexKey = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6));
                    SyncData.getInstance().setNowAdd28(indexKey, isEnd);
                    // Byte 9 selects the record kind: zero means a sleep record, any other value a
                    // sport record.
                    if (data[9] == 0x00) {
                        // The whole packet and the context go to the parser. In this branch, the
                        // header values read above serve only for the sync index and the end flag.
                        TB_v3_sleep_data tb_v3_sleep_data = TB_v3_sleep_data.parse(data, context);
                        getData(what, tb_v3_sleep_data);
                    } else {
                        //运动
                        int year = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)) + 2000;
                        int month = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)) + 1;
                        int day = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)) + 1;

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month - 1, day);
                        int week = calendar.get(Calendar.DAY_OF_WEEK);

                        TB_v3_sport_data sport_data = TB_v3_sport_data.parse(data, context, 10000);

                        getData(what, sport_data);
                    }
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 41:
                try {

                    // removeSync29DataTimeTask runs first, before any byte is read, so it takes
                    // effect even when parsing later throws.
                    SyncData.getInstance().removeSync29DataTimeTask();

                    // Bytes 4 to 6 are examined only while SyncData reports a running info sync.
                    // judgeStopSyncData is called each time. If all three bytes are 255,
                    // stopSyncData is called with 2 as well.
                    if (SyncData.getInstance().isSyncDataInfo()) {
                        int idx1 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                        int idx2 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6));
                        int idx3 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7));
                        SyncData.getInstance().judgeStopSyncData();
                        if (idx1 == 255 && idx2 == 255 && idx3 == 255) {
                            SyncData.getInstance().stopSyncData(2);
                        }
                    }
                    // Parsing and delivery under code 41 happen whether or not a sync is running.
                    CurrData_0x29 currData_0x29 = CurrData_0x29.parse(data, context);
                    getData(what, currData_0x29);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 64:
                try {
                    // The key code is the single byte at index 4.
                    int key = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    KeyModel keyModel = new KeyModel(key);
                    getData(what, keyModel);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 79:
                try {
                    getData(what, new CustomDevSettings().parseData(data));
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 80:
                try {
                    HeartRateParams heartRateParams = new HeartRateParams();
                    // Bytes 4 to 7 are single-byte fields. The version is the pair at 8 and 9,
                    // read through bytesToIntForVersion like the firmware version in case 0.
                    heartRateParams.setHeartrateExist(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5)));
                    heartRateParams.setStrong(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 6)));
                    heartRateParams.setTime(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)));
                    heartRateParams.setStatue(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)));
                    heartRateParams.setVersion(ByteUtil.bytesToIntForVersion(Arrays.copyOfRange(data, 8, 10)));
                    getData(what, heartRateParams);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 81:
                try {
                    // HeartRateDetial.parse builds the record first. Its date and index are then
                    // set from the packet header bytes 4 to 8, after the parse.
                    HeartRateDetial detial = HeartRateDetial.parse(data, context);
                    LogUtil.i("心率数据" + detial.toString());
                    int year = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)) + 2000;
                    int month = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)) + 1;
                    int day = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)) + 1;
                    int indexKey = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6));
                    // Same header as code 40: bytes 4 and 5 are the index, and an all-0xFF date is
                    // the end marker, reported with setNowAdd51 before the record is delivered.
                    SyncData.getInstance().setNowAdd51(indexKey, year - 2000 == 0xFF && month - 1 == 0xFF && day - 1 == 0xFF);

                    detial.setYear(year);
                    detial.setMonth(month);
                    detial.setDay(day);
                    // The index comes from the same bytes 4 and 5 as indexKey above.
                    detial.setIndex(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6)));
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, day);
                    int week = calendar.get(Calendar.WEEK_OF_YEAR);


                    // On the end marker the date fields are reset to raw 0xFF, because the offsets
                    // above turned them into 2255, 256 and 256.
                    boolean isEnd = year - 2000 == 0xFF && month - 1 == 0xFF && day - 1 == 0xFF;
                    if (isEnd) {
                        detial.setYear(0xFF);
                        detial.setMonth(0xFF);
                        detial.setDay(0xFF);
                    }

                    getData(what, detial);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 83:
                try {

                    // Hourly heart-rate record: the header matches code 81 plus one more byte, the
                    // hour at index 9, and sixty minute values follow it.
                    TB_v3_heartRate_data_hours detail = new TB_v3_heartRate_data_hours();

                    int year = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 6, 7)) + 2000;
                    int month = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 7, 8)) + 1;
                    int day = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 9)) + 1;
                    int hours = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 9, 10));

                    if (data.length < 6) {
                        LogUtil.i("53datas.length" + data.length);
                        detail = null;
                    } else if (data.length < 10) {
                        LogUtil.i("53datas.length" + data.length);
                        detail = null;
                    } else {
                        detail.setIndex(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6)));
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month - 1, day);
                        // The week is WEEK_OF_YEAR of the packet's date. Calendar.set takes a
                        // zero-based month, hence month - 1, and the week number follows the
                        // default locale's calendar rules.
                        detail.setWeek(calendar.get(Calendar.WEEK_OF_YEAR));

                        detail.setHours(hours);
                        detail.set_uploaded(0);
                        // The time stamp is year * month + day * 25 + hours, plus the uid already
                        // on the new object. For 2024, month 3, day 5, hour 10 that is 6072 + 125
                        // + 10 = 6207 before the uid.
                        detail.setTime_stamp(year * month + day * 25 + hours + detail.getUid());
                        // 第 0-58 分钟从第 11 字节开始, 第 59 分钟在第 10 字节
                        Integer[] a = new Integer[60];
                        // The minute values need indexes 10 to 69, so a full record is 70 bytes
                        // long. i = 0 reads byte 11 and i = 58 reads byte 69. In a shorter packet
                        // the missing minutes come out of Arrays.copyOfRange as zero-filled
                        // slices.
                        for (int i = 0; i < 60; i++) {
                            if (i != 59) {
                                int b = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11 + i, 11 + i + 1));
                                a[i] = b;
                            } else {
                                int c = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 11));
                                a[59] = c;
                            }
                        }
                        detail.setDetail_data(a);
                        boolean isEnd = year - 2000 == 0xFF && month - 1 == 0xFF && day - 1 == 0xFF;
                        // On the end marker, two records go out under code 83. First a copy with
                        // the phone's current date, hour and week, carrying the same index and
                        // minute data. Then, further down, the original record with its date set
                        // to raw 0xFF.
                        if (isEnd) {
                            Calendar cal = Calendar.getInstance();
                            TB_v3_heartRate_data_hours detialEnd = new TB_v3_heartRate_data_hours();
                            detialEnd.setIndex(detail.getIndex());
                            detialEnd.setDetail_data(detail.getDetail_data());
                            detialEnd.setYear(cal.get(Calendar.YEAR));
                            detialEnd.setMonth(cal.get(Calendar.MONTH) + 1);
                            detialEnd.setDay(cal.get(Calendar.DAY_OF_MONTH));
                            detialEnd.setHours(cal.get(Calendar.HOUR_OF_DAY));
                            // The copy takes its date and week from the phone's clock, because the
                            // packet's own date is the 0xFF marker.
                            detialEnd.setWeek(cal.get(Calendar.WEEK_OF_YEAR));

                            getData(what, detialEnd);

                            detail.setYear(0xFF);
                            detail.setMonth(0xFF);
                            detail.setDay(0xFF);
                        } else {
                            detail.setYear(year);
                            detail.setMonth(month);
                            detail.setDay(day);
                        }
                    }
                    // The end flag and index are computed again outside the length branches, so
                    // setNowAdd53 is called on each path that gets this far.
                    boolean isEnd = year - 2000 == 0xFF && month - 1 == 0xFF && day - 1 == 0xFF;
                    int indexKey = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6));
                    SyncData.getInstance().setNowAdd53(indexKey, isEnd);

                    // detail is null on the short-length branches and is still delivered under
                    // code 83 like a normal record.
                    getData(what, detail);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 96:
                try {
                    HealthDailyData healthDailyData = HealthDailyData.parse(data);
                    getData(what, healthDailyData);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 97:
                try {
                    int type = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    // Byte 4 separates the index-table header (0) from a minute-data packet (1);
                    // any other value produces no callback at all. The table parser is given 0x61,
                    // which equals this case's code 97.
                    if (type == 0x00) {
                        //表头
                        getData(what, new IndexTable().parseTable(0X61, data));
                    } else if (type == 0x01) {
                        getData(what, HealthMinData.parse(data));
                    }
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 98:
                try {
                    int type = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    // Same split as code 97, with 0x62 (98) passed to the table parser and
                    // GnssMinData used for the record packets.
                    if (type == 0) {
                        //表头
                        getData(what, new IndexTable().parseTable(0x62, data));
                    } else if (type == 1) {
                        getData(what, new GnssMinData().parse(data));
                    }
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 100:
                try {
                    int type = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                    // Same split again for code 100: 0x64 goes to the table parser and ECG_Data
                    // parses the record packets.
                    if (type == 0) {
                        //表头
                        getData(what, new IndexTable().parseTable(0x64, data));
                    } else if (type == 1) {
                        getData(what, new ECG_Data().parse(data));
                    }
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case 255:
                try {
                    // A 255 code from the device is forwarded with a null result, the same form
                    // this class uses for its own parse failures.
                    getData(what, null);
                } catch (Exception e) {
                    getData(255, null);
                    if (Constants.Debug.DEBUG) {
                        try {
                            LogUtil.file("---" + data.length + "---" + Util.bytesToString(data) + "    Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                LogUtil.file(stackTraceElement.toString(), ERROR_FILE, LOG_FILE_DIR);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;

            // Any other code is dropped without a getData call.
            default:
                break;
        }
    }

    /**
     * 接收nfc數據
     *
     * @param what
     * @param data
     */
    public void getNFCData(int what, byte[] data) {

    }

    /**
     * 同步08处理
     *
     * @param buffer
     */
    private void parse08Data(byte[] buffer) {
        // Expects a 4-byte header followed by 7-byte groups. The length check and the sync-state
        // check below both return before SyncData.clear, so the stored ranges survive a rejected
        // packet.
        int len = buffer.length;
        if (len < 4) {
            if (Constants.Debug.DEBUG) {
                LogUtil.file("08数据异常, 不再往下解析", BLE_FILE, LOG_FILE_DIR);
            }
            return;
        }

        // A second gate: besides isNeedProgress, which the caller checks, the packet is dropped
        // unless isSyncDataInfo is true.
        if (!SyncData.getInstance().isSyncDataInfo()) {
            if (Constants.Debug.DEBUG) {
                LogUtil.file("放弃解析08数据-->mIsSyncDataInfo:" + SyncData.getInstance().isSyncDataInfo(), BLE_FILE, LOG_FILE_DIR);
            }
            return;
        }

        // 每 7 字节一组: 类型, 数量, 起始地址, 结束地址
        int packetCount = (len - 4) / 7;
        // Integer division drops a trailing partial group. A 25-byte packet gives (25 - 4) / 7 = 3
        // groups at 4 to 10, 11 to 17 and 18 to 24, and a 27-byte packet still gives 3. The old
        // ranges are cleared before any group is read.
        SyncData.getInstance().clear();

        for (int i = 0; i < packetCount; i++) {

            // Group i starts at 4 + 7i. Inside it, index 0 is the kind, and count, start and end
            // take indexes 1-2, 3-4 and 5-6.
            byte[] P = Arrays.copyOfRange(buffer, i * 7 + 4, i * 7 + 4 + 7);

            int count = ByteUtil.bytesToInt(Arrays.copyOfRange(P, 1, 3));
            int start = ByteUtil.bytesToInt(Arrays.copyOfRange(P, 3, 5));
            int end = ByteUtil.bytesToInt(Arrays.copyOfRange(P, 5, 7));

            // The kind byte is compared with 81, 40 and 83, the same codes as the record cases of
            // dataFromWristband, which the traces print as 0x51, 0x28 and 0x53. Any other kind is
            // only traced.
            switch (P[0]) {
                case 81:
                    // For each matched kind, the start address, count and end address are stored
                    // in SyncData. A later group of the same kind overwrites an earlier one.
                    SyncData.getInstance().setStarAdd51(start);
                    SyncData.getInstance().setRange51(count);
                    SyncData.getInstance().setEndAdd51(end);
                    if (Constants.Debug.DEBUG) {
                        LogUtil.file("0x51-->start:" + start + "  end:" + end + "  range:" + count, BLE_FILE, LOG_FILE_DIR);
                    }
                    break;
                case 40:
                    SyncData.getInstance().setStarAdd28(start);
                    SyncData.getInstance().setRange28(count);
                    SyncData.getInstance().setEndAdd28(end);
                    if (Constants.Debug.DEBUG) {
                        LogUtil.file("0x28-->start:" + start + "  end:" + end + "  range:" + count, BLE_FILE, LOG_FILE_DIR);
                    }
                    break;
                case 83:
                    SyncData.getInstance().setStarAdd53(start);
                    SyncData.getInstance().setRange53(count);
                    SyncData.getInstance().setEndAdd53(end);
                    if (Constants.Debug.DEBUG) {
                        LogUtil.file("0x53-->start:" + start + "  end:" + end + "  range:" + count, BLE_FILE, LOG_FILE_DIR);
                    }
                    break;
                default:
                    break;
            }
            if (Constants.Debug.DEBUG) {
                LogUtil.file("index : " + i + "  数据 : " + Util.bytesToString(P), BLE_FILE, LOG_FILE_DIR);
            }

        }

        // initMap, save and syncData run in that order after the loop, once every range from the
        // packet has been stored.
        SyncData.getInstance().initMap();
        SyncData.getInstance().save();
        SyncData.getInstance().syncData();
    }

    /**
     * 处理后的数据
     *
     * @param what
     * @param result
     */
    public void getData(int what, Result result) {
    }

}
