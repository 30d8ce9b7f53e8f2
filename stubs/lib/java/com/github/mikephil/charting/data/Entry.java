// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.Entry (the library is served nowhere here).
package com.github.mikephil.charting.data;

/** One value of a chart: its x and y, and any object the app attaches to it. */
public class Entry {

    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    /** Moves the entry along x, as grouping bars does. */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * There is no setY here, unlike the library's Entry.
     */
    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
