package com.melsavia.android_melsavia_ble.model;

/**
 * One alarm as the band stores it (0x15 reply): flag 1 on, 0 off; repeat is the week mask.
 */
public class Alerm extends Result {

    private int id;
    /**
     * Same meaning as the flag writeAlarm sends. closeAlarm writes 0.
     */
    private int flag;
    private int repeat;
    private int hour;
    private int min;

    public void setId(int id) {
        this.id = id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Week mask, as passed to writeAlarm.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
