package com.melsavia.android_melsavia_ble.utils;

/**
 * Byte helpers for band frames. Multi-byte numbers in frames are unsigned, low byte first; the
 * firmware version alone is high byte first so that a larger version compares larger.
 */
public class ByteUtil {

    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        // Low byte first: {0x34, 0x12} gives 0x1234 = 4660. An empty array gives 0. With more than
        // 4 bytes, only the first 4 count.
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int bytesToIntForVersion(byte[] bytes) {
        int value = 0;
        // High byte first: {0x01, 0x02} gives 258.
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Returns a new array and leaves the input as it was.
     */
    public static byte[] reverseArray1(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }

    /**
     * Formats an address as colon-separated upper-case hex, e.g. "C0:11:22:33:44:55".
     */
    public static String byteArrayToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // An empty array gives "".
            sb.append(i == 0 ? "" : ":").append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] bytes) {
        return Util.bytesToString(bytes);
    }
}
