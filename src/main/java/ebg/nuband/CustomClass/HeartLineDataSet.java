package ebg.nuband.CustomClass;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;

/**
 * The heart-rate line, coloured per segment: a segment with an end above the higher limit (100
 * bpm) is red, the rest takes the normal-rate colour. Callers add a point at 100 wherever the line
 * crosses it, so each segment lies wholly on one side. The chart asks for a colour per segment
 * (getColor(i) for entry i to i + 1) only when the set has more than one colour.
 */
public class HeartLineDataSet extends LineDataSet {

    private int colorNormal;
    private int colorHigh;

    public HeartLineDataSet(List<Entry> yVals, String label, Context context) {
        super(yVals, label);
        colorNormal = ContextCompat.getColor(context, R.color.rateNormal);
        colorHigh = ContextCompat.getColor(context, R.color.colorRed);
    }

    @Override
    public int getColor(int index) {
        // The last entry starts no segment, so it gets the normal colour.
        if (index + 1 < getEntryCount()) {
            // A segment from 95 to 100 stays normal because 100 is not above the limit; one from
            // 100 to 120 is red.
            float high = Math.max(getEntryForIndex(index).getY(), getEntryForIndex(index + 1).getY());
            return high > AppConstants.DEFAULT_CONSTANTS.HEART_RATE_HIGHER_LIMIT ? colorHigh : colorNormal;
        }
        return colorNormal;
    }
}
