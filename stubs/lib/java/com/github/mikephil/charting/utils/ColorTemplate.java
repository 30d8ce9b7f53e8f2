// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.ColorTemplate (the library is served nowhere here).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Ready-made colour palettes for data sets. */
public class ColorTemplate {

    /**
     * The colours of these palettes in this stub are not the library's own, so charts coloured
     * from them look different; the holo blue matches.
     */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(33, 150, 243), Color.rgb(76, 175, 80), Color.rgb(255, 152, 0), Color.rgb(233, 30, 99), Color.rgb(103, 58, 183)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 60), Color.rgb(250, 170, 20), Color.rgb(60, 180, 75), Color.rgb(40, 110, 200), Color.rgb(150, 60, 170)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(180, 210, 240), Color.rgb(250, 200, 200), Color.rgb(200, 235, 200), Color.rgb(250, 230, 180), Color.rgb(215, 195, 235)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(240, 90, 120), Color.rgb(255, 200, 60), Color.rgb(110, 210, 120), Color.rgb(90, 170, 240), Color.rgb(255, 130, 70)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(190, 225, 230), Color.rgb(130, 190, 200), Color.rgb(70, 140, 160), Color.rgb(40, 100, 120), Color.rgb(20, 70, 90)
    };
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 240, 150), Color.rgb(250, 250, 160), Color.rgb(255, 210, 150), Color.rgb(150, 220, 255), Color.rgb(255, 160, 160)
    };

    /** The Android holo blue (#33B5E5). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
