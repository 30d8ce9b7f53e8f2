// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.XAxis (the library is served nowhere here).
package com.github.mikephil.charting.components;

/** The horizontal axis; this stand-in always draws its labels below the data. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        /**
         * The library's enum also has TOP, which is its default, and other positions.
         */
        BOTTOM
    }

    /** BOTTOM is the only place this stand-in draws x labels, so there is nothing to change. */
    public void setPosition(XAxisPosition position) {
    }
}
