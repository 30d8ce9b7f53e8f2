/*
 * Holds a server reply that lists water goals as Gson reads it: a success code, an error text and
 * a list of entries, each a target with a date and a timestamp. It uses the same error and success
 * keys as the sport-goal reply, and any field missing from the JSON stays null or 0.
 */
package ebg.nuband.Model.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetWaterGoalResponse implements Serializable{

    @SerializedName("error")
    private String error;

    @SerializedName("success")
    private int success;

    /**
     * Null when the key is absent, so check for null before iterating.
     */
    @SerializedName("water_goal_details")
    private List<Water_goal_details> water_goal_details;

    public List<Water_goal_details> getWater_goal_details() {
        return water_goal_details;
    }

    public void setWater_goal_details(List<Water_goal_details> water_goal_details) {
        this.water_goal_details = water_goal_details;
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

    public static class Water_goal_details implements Serializable{

        /**
         * The date and timestamp stay as raw strings; nothing here parses them or checks their
         * format.
         */
        @SerializedName("timestamp")
        private String timestamp;

        @SerializedName("water_goal_date")
        private String water_goal_date;

        @SerializedName("water_goal_target")
        private int water_goal_target;

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public int getWater_goal_target() {
            return water_goal_target;
        }

        public void setWater_goal_target(int water_goal_target) {
            this.water_goal_target = water_goal_target;
        }

        public String getWater_goal_date() {
            return water_goal_date;
        }

        public void setWater_goal_date(String water_goal_date) {
            this.water_goal_date = water_goal_date;
        }
    }
}
