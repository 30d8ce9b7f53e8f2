/*
 * Decodes one sleep frame into a record and keeps it as mutable fields: parse reads every
 * multi-byte number low byte first through ByteUtil.bytesToInt, turns the date bytes into calendar
 * values and a week number, and copies the start and end minutes into the segment fields; the
 * getters and setters then let callers read or adjust any field.
 */
package com.melsavia.android_melsavia_ble.model;

import android.content.Context;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * One sleep segment (0x28 reply with byte 9 == 0). Frame bytes: 4-5 index, 6 year-2000, 7
 * month-1, 8 day-1, 9 zero, 10 sleep type (1 awake, 2 wake up, 3 deep, 4 light, 5 silence), 11-12
 * start and 13-14 end minute of the day, 15-16 minutes in that state.
 */
public class TB_v3_sleep_data extends Result {

    private int index;
    private int year;
    private int month;
    private int day;
    private int week;
    private int sleep_type;
    private int start_time;
    private int end_time;
    private int activity;
    /**
     * parse never sets this, so it stays 0 until setSegment_mode is called.
     */
    private int segment_mode;
    private int segment_start_time;
    private int segment_end_time;
    private int reserved;
    private long uid;

    public static TB_v3_sleep_data parse(byte[] data, Context context) {
        TB_v3_sleep_data s = new TB_v3_sleep_data();
        // Bytes 4-5 low byte first: 0x03 0x01 give 0x0103 = 259.
        s.index = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6));
        s.year = (data[6] & 0xFF) + 2000;
        // Month and day arrive one less than their calendar value: byte 7 = 2 becomes month 3, and
        // Calendar, whose months start at 0, gets it back as 2 below.
        s.month = (data[7] & 0xFF) + 1;
        s.day = (data[8] & 0xFF) + 1;
        // Calendar.getInstance starts from the current moment and set changes only year, month and
        // day; WEEK_OF_YEAR then follows the default locale's first day of week, so the same date
        // can get a different week on another device.
        Calendar calendar = Calendar.getInstance();
        calendar.set(s.year, s.month - 1, s.day);
        s.week = calendar.get(Calendar.WEEK_OF_YEAR);
        s.sleep_type = data[10] & 0xFF;
        // Minute of the day, e.g. 0x1E 0x05 give 0x051E = 1310, which is 21:50.
        s.start_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 11, 13));
        s.end_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 13, 15));
        // copyOfRange pads with zeros when a range runs past the end, so a 16-byte frame reads
        // activity from byte 15 alone.
        s.activity = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 15, 17));
        // the record is its own segment
        s.segment_start_time = s.start_time;
        s.segment_end_time = s.end_time;
        return s;
    }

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

    public int getSleep_type() {
        return sleep_type;
    }

    public void setSleep_type(int sleep_type) {
        this.sleep_type = sleep_type;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getSegment_mode() {
        return segment_mode;
    }

    public void setSegment_mode(int segment_mode) {
        this.segment_mode = segment_mode;
    }

    public int getSegment_start_time() {
        return segment_start_time;
    }

    public void setSegment_start_time(int segment_start_time) {
        this.segment_start_time = segment_start_time;
    }

    public int getSegment_end_time() {
        return segment_end_time;
    }

    public void setSegment_end_time(int segment_end_time) {
        this.segment_end_time = segment_end_time;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
