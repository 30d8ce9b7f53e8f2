/*
 * Mutable record built through setters, with a nested Detail_data that holds the step, count,
 * distance and activity figures. complete_progress, goal_progress, week, index, reserved and uid
 * have setters but no getters, so they can be filled but not read back through this class. Every
 * field keeps its default until set.
 */
package ebg.nuband.Model;

/**
 * One sport record of the band as stored in NubandSportActivity. Start and end times are minutes
 * of the day; the month is 1-12.
 */
public class SportsActivityModel {
    /**
     * A double, unlike the other figures, so fractional calories are kept.
     */
    private double calorie;
    private int complete_progress;
    private int goal_progress;
    private int day;
    private int month;
    private int year;
    private int week;
    /**
     * Minutes of the day: 90 means 01:30, so an activity from 01:30 to 02:15 gives end_time minus
     * start_time = 45.
     */
    private int start_time;
    private int end_time;
    private int index;
    private int reserved;
    private int sport_type;
    /**
     * The only long field, so it can hold values beyond the int range.
     */
    private long uid;
    /**
     * Null until setDetail_data runs, so getDetail_data() returns null on a record built field by
     * field without it.
     */
    private Detail_data detail_data;

    public SportsActivityModel() {

    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setComplete_progress(int complete_progress) {
        this.complete_progress = complete_progress;
    }

    public void setGoal_progress(int goal_progress) {
        this.goal_progress = goal_progress;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setWeek(int week) {
        this.week = week;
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

    public void setIndex(int index) {
        this.index = index;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Detail_data getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(Detail_data detail_data) {
        this.detail_data = detail_data;
    }

    /**
     * The per-record details; also the Gson target of the band's detail JSON (keys activity,
     * count, distance, step). Activity is in minutes.
     */
    public static class Detail_data {
        /**
         * Minutes, so a stored 75 means an hour and a quarter.
         */
        private int activity;
        private int count;
        /**
         * Text, not a number: Gson reads a numeric JSON value into it as a string, so any
         * arithmetic needs a parse first.
         */
        private String distance;
        private int step;

        public Detail_data() {

        }

        public int getActivity() {
            return activity;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }
}
