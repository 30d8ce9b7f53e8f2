/*
 * Decodes one sport frame into a record: parse reads the multi-byte numbers low byte first through
 * ByteUtil.bytesToInt, keeps calories and goal progress as numeric fields, and packs steps,
 * distance, activity and count into a JSON string; the rest of the class only reads the fields
 * back, as there are no setters.
 */
package com.melsavia.android_melsavia_ble.model;

import android.content.Context;

import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One sport segment (0x28 reply with byte 9 != 0). Frame bytes: 4-5 index, 6 year-2000, 7
 * month-1, 8 day-1, 9 sport type, 10-11 start and 12-13 end minute of the day, 14-17 steps, 18-21
 * distance in metres, 22-23 calories in 0.1 kcal, 24-25 activity minutes, 26-27 count. The last
 * record of a stream has date bytes 0xFF, kept as 255.
 */
public class TB_v3_sport_data extends Result {

    private int index;
    private int year;
    private int month;
    private int day;
    private int week;
    private int sport_type;
    private int start_time;
    private int end_time;
    private double calorie;
    private int complete_progress;
    private int reserved;
    private long uid;
    private String detail_data;

    /**
     * complete_progress is the steps as a percentage of goal.
     */
    public static TB_v3_sport_data parse(byte[] data, Context context, int goal) {
        TB_v3_sport_data s = new TB_v3_sport_data();
        s.index = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 6));
        int y = data[6] & 0xFF, m = data[7] & 0xFF, d = data[8] & 0xFF;
        // For the end record no Calendar runs, so week stays 0.
        if (y == 0xFF && m == 0xFF && d == 0xFF) {
            s.year = s.month = s.day = 0xFF;
        } else {
            s.year = y + 2000;
            s.month = m + 1;
            s.day = d + 1;
            Calendar calendar = Calendar.getInstance();
            calendar.set(s.year, s.month - 1, s.day);
            // Calendar.getInstance keeps the current time of day, and WEEK_OF_YEAR follows the
            // default locale's week rules.
            s.week = calendar.get(Calendar.WEEK_OF_YEAR);
        }
        s.sport_type = data[9] & 0xFF;
        s.start_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 10, 12));
        s.end_time = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 12, 14));
        int steps = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 14, 18));
        int distance = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 18, 22));
        // Tenths of a kcal: 0xD2 0x04 give 1234, stored as 123.4.
        s.calorie = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 22, 24)) / 10.0;
        int activity = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 24, 26));
        int count = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 26, 28));
        // Integer percentage, truncated: 7599 steps with a goal of 10000 give 75, and 12000 give
        // 120 since nothing caps it; a goal of 0 or less gives 0 and avoids dividing by zero.
        s.complete_progress = goal > 0 ? steps * 100 / goal : 0;
        // LinkedHashMap keeps insertion order, so Gson writes the keys in the order they are put;
        // distance goes in as a String and appears quoted, e.g. "1500", while the others are JSON
        // numbers.
        Map<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("activity", activity);
        detail.put("count", count);
        detail.put("distance", String.valueOf(distance));
        detail.put("step", steps);
        s.detail_data = new Gson().toJson(detail);
        return s;
    }

    public int getIndex() {
        return index;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public int getSport_type() {
        return sport_type;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public double getCalorie() {
        return calorie;
    }

    public int getComplete_progress() {
        return complete_progress;
    }

    public int getReserved() {
        return reserved;
    }

    public long getUid() {
        return uid;
    }

    /**
     * JSON with the keys activity, count, distance and step.
     */
    public String getDetail_data() {
        return detail_data;
    }
}
