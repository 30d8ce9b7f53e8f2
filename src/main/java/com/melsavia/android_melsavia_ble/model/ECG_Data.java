/*
 * Fills an ECG record from one frame and returns it; byte 4 is not read.
 */
package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An ECG recording (0x64 reply, type 1): bytes 5-6 index, 7-9 date, 10 hour, 11 minute, then
 * samples of 2 bytes.
 */
public class ECG_Data extends Result {

    private int index;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private List<Integer> samples = new ArrayList<Integer>();

    /**
     * Works on this object in place, so calling it twice on one instance appends a second set of
     * samples to the first.
     */
    public ECG_Data parse(byte[] data) {
        index = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 7));
        year = (data[7] & 0xFF) + 2000;
        month = (data[8] & 0xFF) + 1;
        day = (data[9] & 0xFF) + 1;
        hour = data[10] & 0xFF;
        minute = data[11] & 0xFF;
        // The loop stops before a trailing odd byte; a 17-byte frame gives samples from bytes
        // 12-13 and 14-15 and drops byte 16.
        for (int i = 12; i + 2 <= data.length; i += 2) {
            samples.add(ByteUtil.bytesToInt(Arrays.copyOfRange(data, i, i + 2)));
        }
        return this;
    }
}
