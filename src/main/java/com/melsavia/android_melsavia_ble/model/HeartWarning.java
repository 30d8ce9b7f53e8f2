package com.melsavia.android_melsavia_ble.model;

/**
 * The band's heart-rate alarm (0x24 reply): byte 4 on/off, 5 upper and 6 lower limit.
 */
public class HeartWarning extends Result {

    private int open;
    private int upper;
    private int lower;

    /**
     * Each limit is one unsigned byte from 0 to 255. Returns this, so it can chain after the
     * constructor.
     */
    public HeartWarning parse(byte[] data) {
        open = data[4] & 0xFF;
        upper = data[5] & 0xFF;
        lower = data[6] & 0xFF;
        return this;
    }
}
