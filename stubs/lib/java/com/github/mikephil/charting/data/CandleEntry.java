// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.CandleEntry (the library is served nowhere here).
package com.github.mikephil.charting.data;

/** A candle value; only its high is read (by the app's marker view). */
public class CandleEntry extends Entry {

    /**
     * Takes only x and high here; the library's constructor also takes low, open and close.
     */
    public CandleEntry(float x, float high) {
        super(x, high);
    }

    public float getHigh() {
        return getY();
    }
}
