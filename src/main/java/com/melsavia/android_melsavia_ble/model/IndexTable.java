package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The index table that heads a 0x61, 0x62 or 0x64 transfer (type byte 4 == 0): 5 bytes per entry
 * from byte 5, the record index (2 bytes) and its date (year-2000, month-1, day-1).
 */
public class IndexTable extends Result {

    private int type;
    private List<int[]> entries = new ArrayList<int[]>();

    /**
     * The type is kept as the caller passes it and is not read from the frame.
     */
    public IndexTable parseTable(int type, byte[] data) {
        this.type = type;
        // Each entry is {index, year, month, day}, with the index low byte first. A partial entry
        // at the end is dropped.
        for (int i = 5; i + 5 <= data.length; i += 5) {
            entries.add(new int[]{ByteUtil.bytesToInt(Arrays.copyOfRange(data, i, i + 2)),
                    (data[i + 2] & 0xFF) + 2000, (data[i + 3] & 0xFF) + 1, (data[i + 4] & 0xFF) + 1});
        }
        return this;
    }
}
