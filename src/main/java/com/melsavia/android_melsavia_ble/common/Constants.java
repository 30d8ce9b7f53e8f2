package com.melsavia.android_melsavia_ble.common;

/**
 * SDK-wide switches and the broadcast that reports data-sync progress.
 */
public class Constants {

    /**
     * Broadcast action for sync progress. Its float extra runs from 0 to 100.
     */
    public static final String INTENT_SYNC_DATA = "com.melsavia.android_melsavia_ble.common.INTENT_SYNC_DATA";
    // The extra is a float from 0 to 100.
    public static final String EXTRA_SYNC_DATA_PORGRESS = "com.melsavia.android_melsavia_ble.common.EXTRA_SYNC_DATA_PORGRESS";

    /**
     * DEBUG is not final and can be switched at runtime.
     */
    public static class Debug {
        // When set, parse failures and frames are also written to log files.
        public static boolean DEBUG = false;
    }
}
