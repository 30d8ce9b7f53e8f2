/*
 * Stores an on/off flag and start and end hour and minute, filled only through setters; with no
 * getters, the values leave through Result.toJson or getFieldMap under these field names.
 */
package com.melsavia.android_melsavia_ble.model;

/**
 * The band's do-not-disturb window (0x06 reply).
 */
public class QuietModeInfo extends Result {

    private int opened;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }
}
