/*
 * Gathers one sport goal for a sync request: the user, the band's MAC address and name, the sport
 * type, calorie and step targets, a reminder flag with its hour and minute, the week days in two
 * forms, and a sync id with a timestamp. Its field names match the sport_* keys of the sport-goal
 * reply. Here, though, the sport type id and the calorie target are Strings, while the reply holds
 * them as ints, so values copied across must be converted.
 */
package ebg.nuband.Model.SyncRequest;

import java.io.Serializable;

public class SportGoalDetailRequestModel implements Serializable {
    private int user_id;
    private String mac_address;
    private String band_name;
    private String sport_type_id;
    private String sport_target_calories;
    /**
     * The reminder flag is an int, and its getter isSport_is_reminder returns that int as it is.
     */
    private int sport_is_reminder;
    private int sport_reminder_hour;
    private int sport_reminder_minute;
    private int sport_target_steps;
    /**
     * A single byte with a range of -128 to 127, reached through getSport_week_day and
     * setSport_week_day, whose names lack the trailing s.
     */
    private byte sport_week_days;
    private String sport_target_week_days;
    private int sync_id;
    /**
     * The only long field; the sync_id next to it is an int.
     */
    private long timestamp;



    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getBand_name() {
        return band_name;
    }

    public void setBand_name(String band_name) {
        this.band_name = band_name;
    }

    public String getSport_type_id() {
        return sport_type_id;
    }

    public void setSport_type_id(String sport_type_id) {
        this.sport_type_id = sport_type_id;
    }

    public String getSport_target_calories() {
        return sport_target_calories;
    }

    public void setSport_target_calories(String sport_target_calories) {
        this.sport_target_calories = sport_target_calories;
    }

    public int isSport_is_reminder() {
        return sport_is_reminder;
    }

    public void setSport_is_reminder(int sport_is_reminder) {
        this.sport_is_reminder = sport_is_reminder;
    }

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

    public byte getSport_week_day() {
        return sport_week_days;
    }

    public void setSport_week_day(byte sport_week_day) {
        this.sport_week_days = sport_week_day;
    }

    public String getSport_target_week_days() {
        return sport_target_week_days;
    }

    public void setSport_target_week_days(String sport_target_week_days) {
        this.sport_target_week_days = sport_target_week_days;
    }

    public int getSync_id() {
        return sync_id;
    }

    public void setSync_id(int sync_id) {
        this.sync_id = sync_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSport_target_steps() {
        return sport_target_steps;
    }

    public void setSport_target_steps(int sport_target_steps) {
        this.sport_target_steps = sport_target_steps;
    }
}
