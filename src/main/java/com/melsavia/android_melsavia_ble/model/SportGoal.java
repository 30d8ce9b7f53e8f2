package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sport goals of one weekday slot (0x1C reply): byte 4 the slot (Sunday 0, Saturday 1 ...
 * Monday 6), then 3 bytes per goal: target steps (2 bytes) and sport code.
 */
public class SportGoal extends Result {

    private int weekday;
    private List<int[]> goals = new ArrayList<int[]>();

    public SportGoal parse0x1C(byte[] data) {
        weekday = data[4] & 0xFF;
        // Each goal is {target steps, sport code}. Steps are low byte first, from 0 to 65535. A
        // partial goal at the end is dropped.
        for (int i = 5; i + 3 <= data.length; i += 3) {
            goals.add(new int[]{ByteUtil.bytesToInt(Arrays.copyOfRange(data, i, i + 2)), data[i + 2] & 0xFF});
        }
        return this;
    }
}
