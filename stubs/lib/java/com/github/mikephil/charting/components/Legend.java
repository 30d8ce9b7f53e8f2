// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Legend (the library is served nowhere here).
package com.github.mikephil.charting.components;

import java.util.List;

/**
 * The legend: the data sets' labels and colours, or the entries the app set with setCustom. It is
 * drawn below the chart, or in a column right of it with RIGHT_OF_CHART.
 */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        /**
         * Only this position exists here; the library's enum also lists several others.
         */
        RIGHT_OF_CHART
    }

    private LegendPosition position;
    private List<LegendEntry> custom;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;
    private float formSize = 8f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public boolean isRightOfChart() {
        return position == LegendPosition.RIGHT_OF_CHART;
    }

    public void setCustom(List<LegendEntry> entries) {
        custom = entries;
    }

    public void resetCustom() {
        custom = null;
    }

    /** The app's own entries, or null when the data sets give them. */
    public List<LegendEntry> getCustom() {
        return custom;
    }

    /** Space in dp between entries side by side. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /** Space in dp between rows of entries. */
    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}
