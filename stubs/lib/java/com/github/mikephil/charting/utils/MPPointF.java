// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.MPPointF (the library is served nowhere here).
package com.github.mikephil.charting.utils;

/** A point in pixels, e.g. the offset at which a marker is drawn from the touched value. */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
