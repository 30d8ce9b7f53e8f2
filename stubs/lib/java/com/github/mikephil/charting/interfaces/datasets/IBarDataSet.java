// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.interfaces.datasets.IBarDataSet (the library is served nowhere here).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A data set of bars. */
public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Legend labels of the segments of stacked bars. */
    String[] getStackLabels();

    /** Alpha of the dark overlay drawn on a highlighted bar. */
    int getHighLightAlpha();
}
