/*
 * A chart marker popup that shows the highlighted entry's value and is positioned centred above
 * the point. Candle entries show their high value. Other entries show their y value with no
 * decimals and comma grouping. When the marker is built for graph 4, entries are treated as
 * stacked bars whose data is a list of sport ids. The marker then shows the padded sport name and
 * that segment's kcal, and it hides itself for a zero segment.
 */
package ebg.nuband.CustomClass;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import ebg.nuband.R;
import ebg.nuband.Utility.Utility;

import java.util.List;

public class CaloryMarkerView extends MarkerView {
    private TextView tvContent;
    private RelativeLayout rlo;
    /**
     * Stays -1 with the two-argument constructor. Only the value 4 changes how `refreshContent`
     * behaves.
     */
    int callerGraph = -1;

    public CaloryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        rlo = (RelativeLayout) findViewById(R.id.rrMainLO);
    }

    public CaloryMarkerView(Context context, int layoutResource, int callerGraph) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        rlo = (RelativeLayout) findViewById(R.id.rrMainLO);
        this.callerGraph = callerGraph;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The marker is made visible again on every refresh, because an earlier zero segment may
        // have hidden it.
        rlo.setVisibility(View.VISIBLE);
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true, ','));
        } else {
            String value = Utils.formatNumber(e.getY(), 0, true, ',');
            // graph 4 shows stacked sport bars
            if(callerGraph == 4) {
                BarEntry entry = (BarEntry) e;
                // The entry's data must be a `List<Integer>` of sport ids that lines up index by
                // index with the bar's stacked y values.
                List<Integer> sports = (List<Integer>) e.getData();
                int sportIndex = highlight.getStackIndex();
                // A stack index of -1, meaning no single segment is highlighted, falls back to the
                // first segment.
                if(sportIndex == -1) {
                    sportIndex = 0;
                }
                value = getSportNameWithSpace(Utility.getSportNameById(sports.get(sportIndex))) + "\n" + entry.getYVals()[sportIndex] + " kcal";
                // A zero-height segment clears the text and hides the marker's layout.
                if(entry.getYVals()[sportIndex] == 0) {
                    value = "";
                    rlo.setVisibility(View.INVISIBLE);
                }
            }
            tvContent.setText(value);
        }
        super.refreshContent(e, highlight);
    }

    /**
     * Pads short names on both sides so they sit roughly centred within 20 characters. The loop
     * steps by 2 up to half the shortfall and adds one space on each side per step. For example, a
     * 10-character name has padding 10, half is 5, and `a` takes the values 0, 2 and 4, so 3
     * spaces are added on each side and the result is 16 characters long.
     */
    public String getSportNameWithSpace(String name) {
        int padding = 20 - name.length();
        if(padding > 0) {
            for(int a=0; a<(padding / 2); a+=2) {
                name = name + " ";
                name = " " + name;
            }
        }
        return name;
    }

    @Override
    public MPPointF getOffset() {
        // A negative half-width and a negative full height centre the marker horizontally and
        // place its bottom edge on the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
