/*
 * Builds one record from a frame in a static factory: the index is read low byte first through
 * ByteUtil, the date and start time are unpacked, and each byte after them becomes one unsigned
 * value.
 */
package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Per-minute health values (0x61 reply, type 1): bytes 5-6 index, 7-9 date, 10 hour, 11 minute,
 * then one value per byte.
 */
public class HealthMinData extends Result {

    private int index;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private List<Integer> values = new ArrayList<Integer>();

    public static HealthMinData parse(byte[] data) {
        HealthMinData d = new HealthMinData();
        d.index = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 7));
        d.year = (data[7] & 0xFF) + 2000;
        d.month = (data[8] & 0xFF) + 1;
        d.day = (data[9] & 0xFF) + 1;
        d.hour = data[10] & 0xFF;
        d.minute = data[11] & 0xFF;
        // Every byte from 12 to the end becomes a value, so an n-byte frame yields n - 12 values;
        // a frame shorter than 12 bytes throws before any value is read.
        for (int i = 12; i < data.length; i++) {
            d.values.add(data[i] & 0xFF);
        }
        return d;
    }
}
