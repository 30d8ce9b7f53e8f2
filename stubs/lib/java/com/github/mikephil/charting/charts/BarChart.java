// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.BarChart (the library is served nowhere here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars from 0 to each value, stacked bars segment on segment. A set with one colour draws all its
 * bars in it; with several, a plain bar takes getColor(entry index) and a stack segment
 * getColor(segment index).
 */
public class BarChart extends Chart<BarData> {

    private boolean highlightFullBar;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return getData();
    }

    /** Puts the bars of the sets side by side per x group; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With no data this stub does nothing, unlike MPAndroidChart, which throws a
        // RuntimeException when bars are grouped before data is set.
        if (getData() != null) {
            getData().groupBars(fromX, groupSpace, barSpace);
            notifyDataSetChanged();
        }
    }

    /** With true a tap highlights a whole stacked bar rather than the segment touched. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    protected float xSpace() {
        return getData().getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2f;
        Highlight h = getHighlight();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            boolean single = set.getColors().size() == 1;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                float[] vals = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                boolean highlighted = h != null && h.getDataSetIndex() == i && h.getEntryIndex() == j;
                float positive = 0, negative = 0;
                for (int k = 0; k < vals.length; k++) {
                    float from = vals[k] >= 0 ? positive : negative;
                    float to = from + vals[k];
                    if (vals[k] >= 0) {
                        positive = to;
                    } else {
                        negative = to;
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(single ? set.getColor() : set.getColor(e.getYVals() != null ? k : j));
                    canvas.drawRect(left, py(Math.max(from, to)), right, py(Math.min(from, to)), paint);
                    if (highlighted && (h.getStackIndex() < 0 || h.getStackIndex() == k)) {
                        paint.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
                        canvas.drawRect(left, py(Math.max(from, to)), right, py(Math.min(from, to)), paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, i, e, e.getY(), (left + right) / 2f, py(Math.max(e.getY(), 0)) - dp(3));
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight h = nearestEntry(x, y);
        if (h == null || highlightFullBar) {
            return h;
        }
        float[] vals = getData().getDataSetByIndex(h.getDataSetIndex()).getEntryForIndex(h.getEntryIndex()).getYVals();
        if (vals == null) {
            return h;
        }
        float value = yValue(y);
        float top = 0;
        int k = 0;
        for (; k < vals.length - 1; k++) {
            top += Math.max(vals[k], 0);
            if (value <= top) {
                break;
            }
        }
        return new Highlight(h.getDataSetIndex(), h.getEntryIndex(), k);
    }

    /** A stack segment's marker points at the segment's top. */
    @Override
    protected float[] markerPosition(Highlight h, Entry e) {
        float[] vals = ((BarEntry) e).getYVals();
        if (vals == null || h.getStackIndex() < 0) {
            return super.markerPosition(h, e);
        }
        float top = 0;
        for (int k = 0; k <= h.getStackIndex() && k < vals.length; k++) {
            top += Math.max(vals[k], 0);
        }
        return new float[]{px(e.getX()), py(top)};
    }
}
