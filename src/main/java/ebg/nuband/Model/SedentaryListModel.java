/*
 * Mutable record filled through setters after the no-arg constructor. Each field is a plain int
 * with no range check, so the day flags and hours hold whatever the caller sets, and unset fields
 * read 0.
 */
package ebg.nuband.Model;

/**
 * The sedentary reminder as logged to the CSV: the active hours, the idle minutes before a
 * reminder, and one flag (1 on, 0 off) for each weekday and for repeat.
 */
public class SedentaryListModel {
    private int id;
    private int startHour;
    /**
     * Kept apart from startHour with no ordering check, so an end hour before the start is stored
     * as given.
     */
    private int endhours;
    private int duration;
    /**
     * The seven weekdays are separate fields rather than a bit mask, so each day is read through
     * its own getter, for example getDay_mon() == 1 when Monday is on.
     */
    private int day_sun;
    private int day_mon;
    private int day_tue;
    private int day_wed;
    private int day_thu;
    private int day_fri;
    private int day_sat;
    /**
     * Repeat is a flag of its own, set apart from the weekday flags.
     */
    private int day_repeat;

    public SedentaryListModel() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndhours() {
        return endhours;
    }

    public void setEndhours(int endhours) {
        this.endhours = endhours;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDay_sun() {
        return day_sun;
    }

    public void setDay_sun(int day_sun) {
        this.day_sun = day_sun;
    }

    public int getDay_mon() {
        return day_mon;
    }

    public void setDay_mon(int day_mon) {
        this.day_mon = day_mon;
    }

    public int getDay_tue() {
        return day_tue;
    }

    public void setDay_tue(int day_tue) {
        this.day_tue = day_tue;
    }

    public int getDay_wed() {
        return day_wed;
    }

    public void setDay_wed(int day_wed) {
        this.day_wed = day_wed;
    }

    public int getDay_thu() {
        return day_thu;
    }

    public void setDay_thu(int day_thu) {
        this.day_thu = day_thu;
    }

    public int getDay_fri() {
        return day_fri;
    }

    public void setDay_fri(int day_fri) {
        this.day_fri = day_fri;
    }

    public int getDay_sat() {
        return day_sat;
    }

    public void setDay_sat(int day_sat) {
        this.day_sat = day_sat;
    }

    public int getDay_repeat() {
        return day_repeat;
    }

    public void setDay_repeat(int day_repeat) {
        this.day_repeat = day_repeat;
    }
}
