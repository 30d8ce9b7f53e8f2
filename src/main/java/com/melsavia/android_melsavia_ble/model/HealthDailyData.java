package com.melsavia.android_melsavia_ble.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily health figures (0x60 reply): bytes 4-6 the date (year-2000, month-1, day-1), then one
 * value per byte.
 */
public class HealthDailyData extends Result {

    private int year;
    private int month;
    private int day;
    private List<Integer> values = new ArrayList<Integer>();

    public static HealthDailyData parse(byte[] data) {
        HealthDailyData d = new HealthDailyData();
        // Month and day are stored one less than their value, so a stored 0 means the first month
        // or day.
        d.year = (data[4] & 0xFF) + 2000;
        d.month = (data[5] & 0xFF) + 1;
        d.day = (data[6] & 0xFF) + 1;
        // Each byte after the date is one value from 0 to 255. A 7-byte frame gives an empty list.
        for (int i = 7; i < data.length; i++) {
            d.values.add(data[i] & 0xFF);
        }
        return d;
    }
}
