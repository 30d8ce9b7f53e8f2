package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Per-minute positions (0x62 reply, type 1): bytes 5-6 index, 7-9 date, 10 hour, 11 minute, then
 * 8 bytes per fix: latitude and longitude in millionths of a degree (signed, 4 bytes each).
 */
public class GnssMinData extends Result {

    /**
     * Index and date describe the first fix; the rest of the frame is fixes in order.
     */
    private int index;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private List<double[]> fixes = new ArrayList<double[]>();

    /**
     * Fills this instance and returns it. Parsing twice into one instance appends the second
     * frame's fixes to the first.
     */
    public GnssMinData parse(byte[] data) {
        // Bytes 5 and 6 form the index, low byte first.
        index = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 5, 7));
        year = (data[7] & 0xFF) + 2000;
        month = (data[8] & 0xFF) + 1;
        day = (data[9] & 0xFF) + 1;
        hour = data[10] & 0xFF;
        minute = data[11] & 0xFF;
        // The loop stops before a partial fix, so up to 7 trailing bytes are dropped. A 12-byte
        // frame gives no fixes.
        for (int i = 12; i + 8 <= data.length; i += 8) {
            // bytesToInt fills all 32 bits, so a 4-byte value with its top bit set comes out
            // negative. For example, 31,230,000 gives 31.23 degrees, and FF FF FF FF gives
            // -0.000001.
            fixes.add(new double[]{ByteUtil.bytesToInt(Arrays.copyOfRange(data, i, i + 4)) / 1e6,
                    ByteUtil.bytesToInt(Arrays.copyOfRange(data, i + 4, i + 8)) / 1e6});
        }
        return this;
    }
}
