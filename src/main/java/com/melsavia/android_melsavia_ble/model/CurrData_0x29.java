/*
 * Turns one daily-totals frame into a record by reading fixed byte offsets, with no check of the
 * command byte or length. Each multi-byte field is cut out with Arrays.copyOfRange and combined by
 * ByteUtil.bytesToInt. Steps, distance and calories are kept as decimal strings, the other fields
 * as ints. The getters and setters only copy values; parse never sets uid, so it stays 0 until
 * setUid is called.
 */
package com.melsavia.android_melsavia_ble.model;

import android.content.Context;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Daily totals (0x29 reply). Frame bytes: 4 year-2000, 5 month-1, 6 day-1, 7 sport type, 8-11
 * steps, 12-15 distance in metres, 16-19 calories in 0.1 kcal, 20-21 activity minutes, 22-23 start
 * and 24-25 end minute of the day, 26 count. The last record of a stream has date bytes 0xFF and
 * carries today's running totals; its date stays 255 so the app can tell it.
 */
public class CurrData_0x29 extends Result {

    private int year;
    private int month;
    private int day;
    private int sportType;
    private String sportSteps;
    private String sportDistances;
    private String sportCalories;
    private int activityTime;
    private int startTime;
    private int endTime;
    private int count;
    /**
     * Not read from the frame; only setUid assigns it.
     */
    private long uid;

    /**
     * The frame must be at least 27 bytes, since bytes 4 to 7 and 26 are read directly and a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static CurrData_0x29 parse(byte[] data, Context context) {
        CurrData_0x29 d = new CurrData_0x29();
        int y = data[4] & 0xFF, m = data[5] & 0xFF, dd = data[6] & 0xFF;
        // All three date bytes must be 0xFF; if only one is, the date is converted as usual, so a
        // year byte of 0xFF alone gives 2255.
        boolean isEnd = y == 0xFF && m == 0xFF && dd == 0xFF;
        // Example: date bytes 0x18, 0x02, 0x0E give year 2024, month 3, day 15.
        d.year = isEnd ? 0xFF : y + 2000;
        d.month = isEnd ? 0xFF : m + 1;
        d.day = isEnd ? 0xFF : dd + 1;
        d.sportType = data[7] & 0xFF;
        d.sportSteps = String.valueOf(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 8, 12)));
        d.sportDistances = String.valueOf(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 16)));
        // Dividing by 10.0 gives a decimal string, so a raw value of 1234 becomes "123.4" and 1230
        // becomes "123.0".
        d.sportCalories = String.valueOf(ByteUtil.bytesToInt(Arrays.copyOfRange(data, 16, 20)) / 10.0);
        d.activityTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 20, 22));
        // Start and end are minutes since midnight, so 480 means 08:00 and 1050 means 17:30.
        d.startTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 22, 24));
        d.endTime = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 24, 26));
        // Masked with 0xFF so the count runs 0 to 255 instead of going negative above 127.
        d.count = data[26] & 0xFF;
        return d;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getSportSteps() {
        return sportSteps;
    }

    public void setSportSteps(String sportSteps) {
        this.sportSteps = sportSteps;
    }

    public String getSportDistances() {
        return sportDistances;
    }

    public void setSportDistances(String sportDistances) {
        this.sportDistances = sportDistances;
    }

    public String getSportCalories() {
        return sportCalories;
    }

    public void setSportCalories(String sportCalories) {
        this.sportCalories = sportCalories;
    }

    public int getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(int activityTime) {
        this.activityTime = activityTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
