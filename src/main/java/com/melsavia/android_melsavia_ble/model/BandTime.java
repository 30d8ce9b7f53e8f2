/*
 * Holds the band's clock as plain fields that callers fill through the setters.
 */
package com.melsavia.android_melsavia_ble.model;

/**
 * The band's clock (0x11 reply), full year and 1-based month and day.
 */
public class BandTime extends Result {

    private int year;
    /**
     * Month is 1-based here, unlike java.util.Calendar's 0-based month, so a value taken from a
     * Calendar needs one added.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
