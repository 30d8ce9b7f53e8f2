package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How much data the band holds per record type (0x08 reply): 7 bytes per type from byte 4, the
 * type code, record count, first and last address (2 bytes each).
 */
public class StoredDataInfoTotal extends Result {

    private List<int[]> infos = new ArrayList<int[]>();

    /**
     * Fills this instance. A second call appends to the same list.
     */
    public StoredDataInfoTotal parse08Data(byte[] data) {
        // Each entry is {type, count, first address, last address}, with 2-byte values low byte
        // first. A partial entry at the end is dropped.
        for (int i = 4; i + 7 <= data.length; i += 7) {
            infos.add(new int[]{data[i] & 0xFF, ByteUtil.bytesToInt(Arrays.copyOfRange(data, i + 1, i + 3)),
                    ByteUtil.bytesToInt(Arrays.copyOfRange(data, i + 3, i + 5)), ByteUtil.bytesToInt(Arrays.copyOfRange(data, i + 5, i + 7))});
        }
        return this;
    }
}
