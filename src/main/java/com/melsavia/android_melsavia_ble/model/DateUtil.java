/*
 * Formats the current date as yyyyMMdd in the US locale, so the digits stay ASCII whatever the
 * device locale.
 */
package com.melsavia.android_melsavia_ble.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date for log file names.
 */
public class DateUtil {

    public DateUtil() {
    }

    public String getYyyyMMddDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
