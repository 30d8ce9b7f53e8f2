package com.melsavia.android_melsavia_ble.model;

/**
 * Battery level in percent (0x01 reply). It is carried in KeyModel's keyCode field, which is the
 * JSON key every reader uses.
 */
public class Power extends KeyModel {

    /**
     * The battery percent is stored as keyCode, so getKeyCode returns the level.
     */
    public Power(int power) {
        super(power);
    }
}
