/*
 * Holds a server reply to a sport-goal query as Gson reads it: a success code, an error text and a
 * list of per-goal records. Each record ties step and calorie targets, a sport type, a reminder
 * time and week days to a band by name and MAC address. Gson matches fields by the JSON keys in
 * each @SerializedName, so the Java field names can change but the annotation strings must match
 * the reply's keys. Both classes are Serializable, so a parsed reply can be written whole with
 * Java serialization.
 */
package ebg.nuband.Model.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetSportGoalDetailResponse implements Serializable {

    /**
     * Stays null when the reply has no error key, because Gson leaves fields that are absent from
     * the JSON at their Java defaults.
     */
    @SerializedName("error")
    private String error;

    /**
     * An int, so a reply without a success key reads as 0; nothing here gives meaning to
     * particular values.
     */
    @SerializedName("success")
    private int success;

    /**
     * Null, not an empty list, when the reply lacks this key, so check for null before iterating.
     */
    @SerializedName("sports_goal_details")
    private List<Sports_goal_details> sports_goal_details;

    public List<Sports_goal_details> getSports_goal_details() {
        return sports_goal_details;
    }

    public void setSports_goal_details(List<Sports_goal_details> sports_goal_details) {
        this.sports_goal_details = sports_goal_details;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Static, so Gson can build each list element without an enclosing reply instance, which it
     * cannot do for a plain inner class.
     */
    public static class Sports_goal_details implements Serializable{

        @SerializedName("band_name")
        private String band_name;

        @SerializedName("mac_address")
        private String mac_address;

        /**
         * Read as an int, so the JSON value must be a number; a JSON true or false here makes Gson
         * throw a JsonSyntaxException.
         */
        @SerializedName("sport_is_reminder")
        private int sport_is_reminder;

        /**
         * Hour and minute are kept as separate ints with no range check; whatever numbers the
         * reply holds are stored as they are.
         */
        @SerializedName("sport_reminder_hour")
        private int sport_reminder_hour;

        @SerializedName("sport_reminder_minute")
        private int sport_reminder_minute;

        @SerializedName("sport_target_calories")
        private int sport_target_calories;

        @SerializedName("sport_target_steps")
        private int sport_target_steps;

        @SerializedName("sport_type_id")
        private int sport_type_id;

        /**
         * A Java byte, so unlike the int fields around it, it can hold only values from -128 to
         * 127.
         */
        @SerializedName("sport_week_days")
        private byte sport_week_days;

        /**
         * The week days also arrive as a String under a separate key; nothing here keeps this
         * value consistent with sport_week_days.
         */
        @SerializedName("sport_target_week_days")
        private String sport_target_week_days;

        public String getSport_target_week_days() {
            return sport_target_week_days;
        }

        public void setSport_target_week_days(String sport_target_week_days) {
            this.sport_target_week_days = sport_target_week_days;
        }

        public byte getSport_week_days() {
            return sport_week_days;
        }

        public void setSport_week_days(byte sport_week_days) {
            this.sport_week_days = sport_week_days;
        }

        public int getSport_reminder_minute() {
            return sport_reminder_minute;
        }

        public void setSport_reminder_minute(int sport_reminder_minute) {
            this.sport_reminder_minute = sport_reminder_minute;
        }

        public int getSport_reminder_hour() {
            return sport_reminder_hour;
        }

        public void setSport_reminder_hour(int sport_reminder_hour) {
            this.sport_reminder_hour = sport_reminder_hour;
        }

        public int getSport_is_reminder() {
            return sport_is_reminder;
        }

        public void setSport_is_reminder(int sport_is_reminder) {
            this.sport_is_reminder = sport_is_reminder;
        }

        public int getSport_target_calories() {
            return sport_target_calories;
        }

        public void setSport_target_calories(int sport_target_calories) {
            this.sport_target_calories = sport_target_calories;
        }

        public int getSport_target_steps() {
            return sport_target_steps;
        }

        public void setSport_target_steps(int sport_target_steps) {
            this.sport_target_steps = sport_target_steps;
        }

        public int getSport_type_id() {
            return sport_type_id;
        }

        public void setSport_type_id(int sport_type_id) {
            this.sport_type_id = sport_type_id;
        }

        public String getBand_name() {
            return band_name;
        }

        public void setBand_name(String band_name) {
            this.band_name = band_name;
        }

        public String getMac_address() {
            return mac_address;
        }

        public void setMac_address(String mac_address) {
            this.mac_address = mac_address;
        }


    }
}
