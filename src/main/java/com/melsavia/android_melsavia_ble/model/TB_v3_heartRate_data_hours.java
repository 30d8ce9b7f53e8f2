/*
 * Plain data holder for one hour of heart-rate readings with no parsing of its own; every value
 * arrives through the setters, and data_from, reserved and uid have getters only, so they keep
 * their default 0 on an object built through the setters.
 */
package com.melsavia.android_melsavia_ble.model;

/**
 * One hour of heart rate (0x53 reply): 60 per-minute values, 255 meaning no reading. The parser
 * in BluetoothDataParseBiz fills it; the frame layout is described there.
 */
public class TB_v3_heartRate_data_hours extends Result {

    private int index;
    private int year;
    private int month;
    private int day;
    /**
     * Set by the caller; unlike the sleep and sport records, nothing here derives it from the
     * date.
     */
    private int week;
    private int hours;
    private int _uploaded;
    private long time_stamp;
    /**
     * setDetail_data stores the caller's array reference and getDetail_data hands the same one
     * back, so a change made through either is seen by both; it is null until set.
     */
    private Integer[] detail_data;
    private int data_from;
    private int reserved;
    private long uid;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int get_uploaded() {
        return _uploaded;
    }

    public void set_uploaded(int _uploaded) {
        this._uploaded = _uploaded;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public Integer[] getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(Integer[] detail_data) {
        this.detail_data = detail_data;
    }

    public int getData_from() {
        return data_from;
    }

    public int getReserved() {
        return reserved;
    }

    public long getUid() {
        return uid;
    }
}
