/*
 * Shared constants: string keys that all carry one common prefix, and integer error codes built by
 * OR-ing a small code into a mask bit, so code can sort an error into its group with a single bit
 * test.
 */
package ebg.nuband.firmware_upgrade.dialog.dia;

public class Constants {


    /**
     * The strings in this first group are public static but not final, so they are not
     * compile-time constants, cannot be used as switch case labels, and can be reassigned at run
     * time.
     */
    public static String  PROGRESS = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.PROGRESS";
    public static String  UPGRADE_COMPLETE = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.UPGRADE_COMPLETE";

    public static String  DISCONNECT = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.DISCONNECT";
    public static String  OTHER_CONNET_STATUS = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.OTHER_CONNET_STATUS";
    public static String  CONNECT = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.CONNECT";
    public static String  STEP_NOT_SET = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.STEP_NOT_SET";


    public static String  EXTRA_FILE_PATH = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_FILE_PATH";
    public static String  STEP = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.STEP";
    public static String  MEM_DEV_VALUE = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.MEM_DEV_VALUE";

    public static String  EXTRA_DEVICE = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_DEVICE";

    /**
     * Every file and device error sets bit 0x1000. For example, ERROR_FILE_NOT_FOUND is 0x1000 |
     * 0x01 = 0x1001, so (code & ERROR_MASK) != 0 identifies this group.
     */
    public static final int ERROR_MASK = 0x1000;
    /**
     * Has no small code of its own, so it equals ERROR_MASK itself. The small codes 0x01 to 0x0D
     * below are not declared in numeric order.
     */
    public static final int ERROR_DEVICE_DISCONNECTED = ERROR_MASK;
    public static final int ERROR_FILE_ERROR = ERROR_MASK | 0x02;
    public static final int ERROR_FILE_NOT_FOUND = ERROR_MASK | 0x01;
    public static final int ERROR_FILE_INVALID = ERROR_MASK | 0x03;
    public static final int ERROR_FILE_IO_EXCEPTION = ERROR_MASK | 0x04;
    public static final int ERROR_SERVICE_DISCOVERY_NOT_STARTED = ERROR_MASK | 0x05; // 0x1005
    public static final int ERROR_SERVICE_NOT_FOUND = ERROR_MASK | 0x06; // 0x1006
    public static final int ERROR_CHARACTERISTICS_NOT_FOUND = ERROR_MASK | 0x07; // 0x1007
    public static final int ERROR_INVALID_RESPONSE = ERROR_MASK | 0x08; // 0x1008
    public static final int ERROR_FILE_TYPE_UNSUPPORTED = ERROR_MASK | 0x09; // 0x1009
    public static final int ERROR_BLUETOOTH_DISABLED = ERROR_MASK | 0x0A; // 0x100A
    public static final int ERROR_CRC_ERROR = ERROR_MASK | 0x0D; // 0x100D
    public static final int ERROR_FILE_SIZE_INVALID = ERROR_MASK | 0x0C; // 0x100C
    public static final int ERROR_INIT_PACKET_REQUIRED = ERROR_MASK | 0x0B; // 0x100B


    /**
     * These three masks are the separate bits 0x4000, 0x8000 and 0x2000, each distinct from
     * 0x1000, so a code tagged with one of them does not overlap the file and device group.
     */
    public static final int ERROR_CONNECTION_MASK = 0x4000;
    public static final int ERROR_CONNECTION_STATE_MASK = 0x8000;
    public static final int ERROR_REMOTE_MASK = 0x2000;

    /**
     * Unlike the first group of strings, these keys are final, so they are compile-time constants
     * and cannot be reassigned.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_DEVICE_NAME";
    public static final String EXTRA_PART_CURRENT = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_PART_CURRENT";
    public static final String EXTRA_PARTS_TOTAL = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_PARTS_TOTAL";
    public static final String EXTRA_SPEED_B_PER_MS = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_SPEED_B_PER_MS";
    public static final String EXTRA_AVG_SPEED_B_PER_MS = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_AVG_SPEED_B_PER_MS";
    public static final String EXTRA_DATA = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.EXTRA_DATA";

    public static final String BROADCAST_PROGRESS = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "com.example.blackox_android_sdk_demo.firmware_upgrade.dialog.dia.BROADCAST_ERROR";


}
