package ebg.nuband.CustomClass;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

import ebg.nuband.Model.StepsChartObject;
import ebg.nuband.R;

/**
 * Step bars coloured by their day's goal: a bar whose entry carries a StepsChartObject is green
 * when its steps reach the target and red below it, matching the "Target achieved" and "Target
 * under achieved" legend. Other bars keep the set's colours. The chart asks a set for a colour per
 * bar only when it has more than one colour, which is why callers set several.
 */
public class StepsBarDataSet extends BarDataSet {

    private int colorAchieved;
    private int colorUnderAchieved;

    public StepsBarDataSet(List<BarEntry> yVals, String label, Context context) {
        super(yVals, label);
        colorAchieved = ContextCompat.getColor(context, R.color.colorGreen);
        colorUnderAchieved = ContextCompat.getColor(context, R.color.colorRed);
    }

    @Override
    public int getColor(int index) {
        // Entries without a StepsChartObject, and indexes past the entries, keep the set's own
        // colours.
        if (index < getEntryCount() && getEntryForIndex(index).getData() instanceof StepsChartObject) {
            StepsChartObject day = (StepsChartObject) getEntryForIndex(index).getData();
            // Reaching the target exactly counts as achieved, so 8000 steps against a target of
            // 8000 is green.
            return day.getSteps() >= day.getTarget() ? colorAchieved : colorUnderAchieved;
        }
        return super.getColor(index);
    }
}
