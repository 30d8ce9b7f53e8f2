package com.melsavia.android_melsavia_ble.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The band's sedentary reminders (0x17 reply), CALLBACK_ITEM_COUNT items of 6 bytes each.
 */
public class SedentaryInfo extends Result {

    /**
     * This is static and not final, so one value is shared by every SedentaryInfo and can be
     * changed at runtime.
     */
    public static int CALLBACK_ITEM_COUNT = 1;

    private List<Sedentary> list = new ArrayList<Sedentary>();

    /**
     * Returns the live list, so callers add items to it directly.
     */
    public List<Sedentary> getList() {
        return list;
    }

    /**
     * One reminder: repeat is the week mask, duration in minutes, work_counts the steps that
     * count as moving.
     */
    public class Sedentary {

        /**
         * Sedentary is an inner class, so each item is created from an enclosing SedentaryInfo, as
         * in info.new Sedentary().
         */
        private int repeat;
        private int start_hour;
        private int end_hour;
        private int duration;
        private int work_counts;

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public void setStart_hour(int start_hour) {
            this.start_hour = start_hour;
        }

        public void setEnd_hour(int end_hour) {
            this.end_hour = end_hour;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setWork_counts(int work_counts) {
            this.work_counts = work_counts;
        }
    }
}
