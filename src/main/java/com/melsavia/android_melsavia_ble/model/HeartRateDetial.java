package com.melsavia.android_melsavia_ble.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart-rate readings (0x51 reply): bytes 4-5 index, 6-8 date, 9 hour, 10 minute of the first
 * reading, then one reading per minute. The parser sets the date and index.
 */
public class HeartRateDetial extends Result {

    private int index;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private List<Integer> rates = new ArrayList<Integer>();

    /**
     * Only hour, minute and readings are read from the frame. Index and date stay 0 until the
     * caller sets them.
     */
    public static HeartRateDetial parse(byte[] data, Context context) {
        HeartRateDetial detial = new HeartRateDetial();
        detial.hour = data[9] & 0xFF;
        detial.minute = data[10] & 0xFF;
        // Readings are for consecutive minutes, starting at hour:minute. Each reading is one byte
        // from 0 to 255.
        for (int i = 11; i < data.length; i++) {
            detial.rates.add(data[i] & 0xFF);
        }
        return detial;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        // Shows only the start time and readings, not the date or index.
        return "HeartRateDetial [" + hour + ":" + minute + " rates=" + rates + "]";
    }
}
