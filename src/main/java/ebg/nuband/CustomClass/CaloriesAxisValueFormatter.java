/*
 * Formats a chart value label by appending " kcal" to the float's default string, so 120f becomes
 * "120.0 kcal".
 */
package ebg.nuband.CustomClass;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CaloriesAxisValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return value + " kcal";
    }
}
