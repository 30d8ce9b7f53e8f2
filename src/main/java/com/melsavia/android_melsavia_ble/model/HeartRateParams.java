/*
 * Holds five ints that are set only through the setters, with no parser of its own; since there
 * are no getters, Result.toJson and getFieldMap are how the values are read, keyed by these field
 * names.
 */
package com.melsavia.android_melsavia_ble.model;

/**
 * Heart-rate sensor parameters (0x50 reply).
 */
public class HeartRateParams extends Result {

    private int heartrateExist;
    private int strong;
    private int time;
    private int statue;
    private int version;

    public void setHeartrateExist(int heartrateExist) {
        this.heartrateExist = heartrateExist;
    }

    public void setStrong(int strong) {
        this.strong = strong;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
