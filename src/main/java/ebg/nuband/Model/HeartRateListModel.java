/*
 * Mutable holder for one heart rate reading, filled field by field through its setters after the
 * no-arg constructor. Nothing checks the values, so any int is kept as given.
 */
package ebg.nuband.Model;

/**
 * One heart rate reading: the date, the hour and minute it was taken, and the beats per minute
 * in detail_data.
 */
public class HeartRateListModel {
    private int day;
    private int month;
    private int year;
    private int hours;
    private int minute;
    private int detail_data;

    /**
     * Every field starts at 0 until its setter runs, so a reading with no date set shows day,
     * month and year as 0.
     */
    public HeartRateListModel() {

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

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(int detail_data) {
        this.detail_data = detail_data;
    }
}
