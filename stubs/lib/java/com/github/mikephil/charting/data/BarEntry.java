// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.BarEntry (the library is served nowhere here).
package com.github.mikephil.charting.data;

/** A bar; a stacked bar keeps its segment values, and its y is their sum. */
public class BarEntry extends Entry {

    private float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] yVals, Object data) {
        super(x, sum(yVals), data);
        this.yVals = yVals;
    }

    /** The segment values of a stacked bar, bottom first; null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }
}
