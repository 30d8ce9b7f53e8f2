// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.formatter.IAxisValueFormatter (the library is served nowhere here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into the label drawn beside the axis. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
