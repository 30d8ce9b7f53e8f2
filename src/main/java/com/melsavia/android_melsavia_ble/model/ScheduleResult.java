package com.melsavia.android_melsavia_ble.model;

/**
 * Outcome of a schedule command (0x1D: result 1 done, 0 not found), or the band's step, time and
 * level figures (0x1E).
 */
public class ScheduleResult extends Result {

    private int result;
    private int step;
    private int time;
    private int level;

    public ScheduleResult() {
    }

    /**
     * Used for 0x1E figures. result stays 0 here.
     */
    public ScheduleResult(int step, int time, int level) {
        this.step = step;
        this.time = time;
        this.level = level;
    }

    /**
     * Used for 0x1D outcomes. step, time and level stay 0.
     */
    public void setResult(int result) {
        this.result = result;
    }
}
