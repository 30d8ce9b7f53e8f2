// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.BarDataSet (the library is served nowhere here).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** A series of bars, plain or stacked. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    /**
     * Empty by default here; the library starts with the single label "Stack".
     */
    private String[] stackLabels = new String[0];
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
