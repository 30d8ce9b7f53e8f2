package com.melsavia.android_melsavia_ble.utils;

import android.util.Log;

/**
 * Logcat under the SDK tag, plus appending lines to a log file on external storage.
 */
public class LogUtil {

    private static final String TAG = "melsavia_ble";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Appends one line to dir + fileName on external storage. A failure is only logged, so
     * callers need no try.
     */
    public static void file(String content, String fileName, String dir) {
        try {
            // A newline is added per call. The file is opened in append mode, so it grows with
            // each line.
            Util.write2SDFromInput(dir, fileName, Util.StringTOInputStream(content + "\n"));
        } catch (Exception e) {
            Log.w(TAG, "log file: " + e);
        }
    }
}
