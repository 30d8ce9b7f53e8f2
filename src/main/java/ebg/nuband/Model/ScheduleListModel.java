package ebg.nuband.Model;

import java.io.Serializable;

/**
 * One schedule entry as stored in NubandScheduleDetail: the date (month 1-12), the time and the
 * text. It travels between screens as a Serializable extra.
 */
public class ScheduleListModel implements Serializable {
    /**
     * The six-argument constructor does not set scid. It stays 0 until setScid is called.
     */
    private int scid;
    private int year;
    /**
     * 1-12, not Calendar's 0-11.
     */
    private int month;
    private int day;
    private int hours;
    private int minute;
    private String content;

    public ScheduleListModel() {

    }

    /**
     * Minute comes before hours, the order the callers pass them in.
     */
    public ScheduleListModel(int year, int month, int day, int minute, int hours, String content) {
        // Both time arguments are plain ints. A call that swaps minute and hours still compiles
        // and stores the wrong time.
        this.year = year;
        this.month = month;
        this.day = day;
        this.minute = minute;
        this.hours = hours;
        this.content = content;
    }

    public int getScid() {
        return scid;
    }

    public void setScid(int scid) {
        this.scid = scid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
