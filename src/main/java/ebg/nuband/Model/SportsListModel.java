/*
 * Holds one sport goal as the app keeps it locally: a name, a code string, step and calorie
 * targets, a reminder on/off flag with its hour and minute, and a separate repeat flag for each
 * weekday. Unlike the reply and request classes, it uses booleans for the reminder and for each
 * day, where those classes use an int flag and a single byte. Moving data between them therefore
 * needs an explicit conversion. The class has no logic of its own: each method reads or writes a
 * single field.
 */
package ebg.nuband.Model;

import java.io.Serializable;

public class SportsListModel implements Serializable{
    /**
     * Set only through setSpid; neither constructor assigns it, so it starts at 0.
     */
    private int spid;
    private String sport_name;
    /**
     * Kept as a String; nothing here checks or decodes its content.
     */
    private String sport_bytecode;
    private int sport_target_steps;
    /**
     * Calories are a String while steps are an int, so the two targets need different handling
     * wherever they are parsed, compared or summed.
     */
    private String sport_target_calories;
    /**
     * Target days are held as text next to the seven boolean repeat flags below; no method keeps
     * the two in agreement.
     */
    private String sport_target_days;
    private boolean sport_reminder;
    private int sport_reminder_hour;
    private int sport_reminder_minute;
    /**
     * There is one flag for each weekday from Sunday to Saturday. Each starts false and no
     * constructor sets it, so a repeat schedule is built only through the individual setters.
     */
    private boolean sport_repeat_sunday;
    private boolean sport_repeat_monday;
    private boolean sport_repeat_tuesday;
    private boolean sport_repeat_wednesday;
    private boolean sport_repeat_thursday;
    private boolean sport_repeat_friday;
    private boolean sport_repeat_saturday;

    /**
     * Leaves every field at its default of 0, false or null, for code that fills the object
     * through setters.
     */
    public SportsListModel(){

    }

    /**
     * Fills the name, code, targets and reminder fields but not spid or the weekday flags, which
     * stay at 0 and false until set.
     */
    public SportsListModel(String sport_name, String sport_bytecode, int sport_target_steps, String sport_target_calories, String sport_target_days, boolean sport_reminder, int sport_reminder_hour, int sport_reminder_minute) {
        this.sport_name = sport_name;
        this.sport_bytecode = sport_bytecode;
        this.sport_target_steps = sport_target_steps;
        this.sport_target_calories = sport_target_calories;
        this.sport_target_days = sport_target_days;
        this.sport_reminder = sport_reminder;
        this.sport_reminder_hour = sport_reminder_hour;
        this.sport_reminder_minute = sport_reminder_minute;
    }

    public int getSpid() {
        return spid;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public String getSport_name() {
        return sport_name;
    }

    public void setSport_name(String sport_name) {
        this.sport_name = sport_name;
    }

    public String getSport_bytecode() {
        return sport_bytecode;
    }

    public void setSport_bytecode(String sport_bytecode) {
        this.sport_bytecode = sport_bytecode;
    }

    public int getSport_target_steps() {
        return sport_target_steps;
    }

    public void setSport_target_steps(int sport_target_steps) {
        this.sport_target_steps = sport_target_steps;
    }

    public String getSport_target_calories() {
        return sport_target_calories;
    }

    public void setSport_target_calories(String sport_target_calories) {
        this.sport_target_calories = sport_target_calories;
    }

    public String getSport_target_days() {
        return sport_target_days;
    }

    public void setSport_target_days(String sport_target_days) {
        this.sport_target_days = sport_target_days;
    }

    public boolean isSport_reminder() {
        return sport_reminder;
    }

    public void setSport_reminder(boolean sport_reminder) {
        this.sport_reminder = sport_reminder;
    }

    /**
     * Hour and minute are stored without range checks, so any int is accepted.
     */
    public int getSport_reminder_hour() {
        return sport_reminder_hour;
    }

    public void setSport_reminder_hour(int sport_reminder_hour) {
        this.sport_reminder_hour = sport_reminder_hour;
    }

    public int getSport_reminder_minute() {
        return sport_reminder_minute;
    }

    public void setSport_reminder_minute(int sport_reminder_minute) {
        this.sport_reminder_minute = sport_reminder_minute;
    }

    public boolean isSport_repeat_sunday() {
        return sport_repeat_sunday;
    }

    public void setSport_repeat_sunday(boolean sport_repeat_sunday) {
        this.sport_repeat_sunday = sport_repeat_sunday;
    }

    public boolean isSport_repeat_monday() {
        return sport_repeat_monday;
    }

    public void setSport_repeat_monday(boolean sport_repeat_monday) {
        this.sport_repeat_monday = sport_repeat_monday;
    }

    public boolean isSport_repeat_tuesday() {
        return sport_repeat_tuesday;
    }

    public void setSport_repeat_tuesday(boolean sport_repeat_tuesday) {
        this.sport_repeat_tuesday = sport_repeat_tuesday;
    }

    public boolean isSport_repeat_wednesday() {
        return sport_repeat_wednesday;
    }

    public void setSport_repeat_wednesday(boolean sport_repeat_wednesday) {
        this.sport_repeat_wednesday = sport_repeat_wednesday;
    }

    public boolean isSport_repeat_thursday() {
        return sport_repeat_thursday;
    }

    public void setSport_repeat_thursday(boolean sport_repeat_thursday) {
        this.sport_repeat_thursday = sport_repeat_thursday;
    }

    public boolean isSport_repeat_friday() {
        return sport_repeat_friday;
    }

    public void setSport_repeat_friday(boolean sport_repeat_friday) {
        this.sport_repeat_friday = sport_repeat_friday;
    }

    public boolean isSport_repeat_saturday() {
        return sport_repeat_saturday;
    }

    public void setSport_repeat_saturday(boolean sport_repeat_saturday) {
        this.sport_repeat_saturday = sport_repeat_saturday;
    }
}
