/*
 * Overrides the chart's per-bar colour lookup. The bar's y value, cut to an int, picks one of
 * three colours loaded once from resources. Any other height, or an index past the entries, falls
 * back to the set's own colours.
 */
package ebg.nuband.CustomClass;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;

/**
 * The sleep timeline's one-minute bars, coloured by stage from their height: 11 deep, 8 light and
 * 4 awake (AppConstants.SLEEP_VALUES), as in the timeline's legend.
 */
public class SleepBarDataSet extends BarDataSet {

    private int colorDeep;
    private int colorLight;
    private int colorAwake;

    public SleepBarDataSet(List<BarEntry> yVals, String label, Context context) {
        super(yVals, label);
        colorDeep = ContextCompat.getColor(context, R.color.deepSleep);
        colorLight = ContextCompat.getColor(context, R.color.lightSleep);
        colorAwake = ContextCompat.getColor(context, R.color.awake);
    }

    @Override
    public int getColor(int index) {
        if (index < getEntryCount()) {
            // The cast truncates, so a height of 8.7 compares as 8 and only whole stage values
            // match a case.
            switch ((int) getEntryForIndex(index).getY()) {
                case AppConstants.SLEEP_VALUES.DEEP_SLEEP:
                    return colorDeep;
                case AppConstants.SLEEP_VALUES.LIGHT_SLEEP:
                    return colorLight;
                case AppConstants.SLEEP_VALUES.AWAKE:
                    return colorAwake;
            }
        }
        // The base class picks from the colours set on the data set by index modulo their count.
        return super.getColor(index);
    }
}
