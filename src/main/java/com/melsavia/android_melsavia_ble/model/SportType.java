package com.melsavia.android_melsavia_ble.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The sport codes the band supports (0x1A reply), one byte each from byte 4.
 */
public class SportType extends Result {

    private List<Integer> types = new ArrayList<Integer>();

    public static SportType parse(byte[] data, Context context) {
        SportType sportType = new SportType();
        // Each byte from 4 on is one sport code. A 4-byte frame gives an empty list.
        for (int i = 4; i < data.length; i++) {
            sportType.types.add(data[i] & 0xFF);
        }
        return sportType;
    }
}
