// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.LegendEntry (the library is served nowhere here).
package com.github.mikephil.charting.components;

/** One legend item: a coloured square and its label. */
public class LegendEntry {

    public String label;
    public int formColor;
    /** Size of the square in dp; NaN means the legend's form size. */
    public float formSize = Float.NaN;
}
