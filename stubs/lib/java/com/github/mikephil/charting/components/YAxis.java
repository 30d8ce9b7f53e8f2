// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.YAxis (the library is served nowhere here).
package com.github.mikephil.charting.components;

/** A vertical axis, drawn on the left or the right of the data. */
public class YAxis extends AxisBase {
}
