package ebg.nuband.CustomClass;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import ebg.nuband.Utility.Utility;

/**
 * Labels a value in minutes (a sleep pie slice) as a readable duration, the same way the sleep
 * average lines label theirs.
 */
public class TimeAxisValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Only the value is used, so the entry and data set never change the label.
        return Utility.getTimeByMinutes(value);
    }
}
