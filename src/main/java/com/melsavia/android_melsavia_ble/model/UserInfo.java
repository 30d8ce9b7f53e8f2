package com.melsavia.android_melsavia_ble.model;

/**
 * The user profile stored on the band (0x21 reply). gender 0 is male; target is the daily step
 * goal.
 */
public class UserInfo extends Result {

    /**
     * The setters fill this holder. Field names are the keys in toJson and getFieldMap output.
     */
    private int height;
    private int weight;
    private int gender;
    private int age;
    private int target;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
