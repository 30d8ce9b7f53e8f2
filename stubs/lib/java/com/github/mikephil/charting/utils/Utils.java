// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.Utils (the library is served nowhere here).
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** Number formatting and platform helpers used with the charts. */
public abstract class Utils {

    /**
     * Formats a number with digitCount decimals; with separateThousands the thousands are split by
     * separateChar (e.g. 12345.6f, 0, true, ',' gives "12,346").
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands, char separateChar) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(separateChar);
        symbols.setDecimalSeparator(separateChar == '.' ? ',' : '.');
        DecimalFormat format = new DecimalFormat(pattern.toString(), symbols);
        format.setGroupingUsed(separateThousands);
        return format.format(number);
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
