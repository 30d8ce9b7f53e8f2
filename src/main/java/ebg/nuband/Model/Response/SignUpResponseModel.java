/*
 * Plain Gson mapping of the reply JSON. @SerializedName binds each field to its JSON key, so a
 * Java field can be renamed freely but its annotation must still match the server key. There are
 * only getters, and Gson fills the fields by reflection. Keys missing from the reply leave ints at
 * 0 and strings and the list null.
 */
package ebg.nuband.Model.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the sign up and login replies. success is 1 when the call worked; otherwise
 * error holds the message to show.
 */
public class SignUpResponseModel {

    /**
     * A missing success key reads as 0, the same value as a failed call.
     */
    @SerializedName("success")
    private int success;

    @SerializedName("error")
    private String error;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("firmware_ver")
    private String firmware_ver;

    @SerializedName("email")
    private String email;

    @SerializedName("fullname")
    private String fullname;

    /**
     * Null when the reply has no customer_details key, so check it before reading an element.
     */
    @SerializedName("customer_details")
    private List<Customer_details> customer_details;

    public int getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public String getEmail() {
        return email;
    }

    public String getFullname() {
        return fullname;
    }

    public List<Customer_details> getCustomer_details() {
        return customer_details;
    }

    /**
     * The stored profile. Weight is in the given weight unit, the birth date is dd-MM-yyyy and
     * gender 1 is male.
     */
    public static class Customer_details {

        @SerializedName("first_name")
        private String first_name;

        @SerializedName("last_name")
        private String last_name;

        @SerializedName("height_unit")
        private String height_unit;

        @SerializedName("weight_unit")
        private String weight_unit;

        /**
         * Weight and height are ints, so a fractional value such as 70.5 in the JSON makes Gson
         * fail to parse the reply.
         */
        @SerializedName("weight")
        private int weight;

        @SerializedName("height")
        private int height;

        @SerializedName("birth_date")
        private String birth_date;

        @SerializedName("steps_goal")
        private int steps_goal;

        @SerializedName("drink_water_goal")
        private int drink_water_goal;

        /**
         * A missing gender key leaves 0, which is not the male value.
         */
        @SerializedName("gender")
        private int gender;

        /**
         * Read from inside customer_details, apart from the top-level user_id key of the reply.
         */
        @SerializedName("user_id")
        private String user_id;

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getHeight_unit() {
            return height_unit;
        }

        public String getWeight_unit() {
            return weight_unit;
        }

        public int getWeight() {
            return weight;
        }

        public int getHeight() {
            return height;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public int getSteps_goal() {
            return steps_goal;
        }

        public int getDrink_water_goal() {
            return drink_water_goal;
        }

        public int getGender() {
            return gender;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
