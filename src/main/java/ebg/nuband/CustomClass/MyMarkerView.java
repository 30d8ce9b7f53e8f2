package ebg.nuband.CustomClass;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;

import ebg.nuband.Model.HeartRateListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

/**
 * Chart marker showing the touched value in the form of its graph (AppConstants.GRAPH_TYPE):
 * sleep stage and its start-end time, heart rate and its time, deep/light sleep hours, lowest/
 * highest heart rate, water litres and time, or else the plain value. Filler points that carry
 * no reading hide the marker box.
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;
    private RelativeLayout rlo;
    int callerGraph = -1;

    public MyMarkerView(Context context, int layoutResource, int callerGraph) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        rlo = (RelativeLayout) findViewById(R.id.rrMainLO);
        this.callerGraph = callerGraph;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String value = null;
        switch (callerGraph) {
            case AppConstants.GRAPH_TYPE.GRAPH_SLEEP:
                value = Utility.getSleepTypeByValue((int) e.getY());
                if (e.getData() instanceof TB_v3_sleep_data) {
                    TB_v3_sleep_data sleep = (TB_v3_sleep_data) e.getData();
                    // Only entries that carry sleep data get the time range.
                    value += "\n" + getTime(sleep.getStart_time()) + " - " + getTime(sleep.getEnd_time());
                }
                break;
            case AppConstants.GRAPH_TYPE.GRAPH_HEART_RATE:
                // Entries without a heart-rate reading leave the value null, which hides the box.
                if (e.getData() instanceof HeartRateListModel) {
                    HeartRateListModel rate = (HeartRateListModel) e.getData();
                    // Minutes of the day, for example 7:05 is 7 * 60 + 5 = 425.
                    value = rate.getDetail_data() + " bpm\n" + getTime(rate.getHours() * 60 + rate.getMinute());
                }
                break;
            case AppConstants.GRAPH_TYPE.GRAPH_SLEEP_RANGE:
                // data set 0 is deep sleep, 1 light sleep, both in hours
                value = (highlight.getDataSetIndex() == 0 ? AppConstants.SLEEP_TYPES.DEEP_SLEEP : AppConstants.SLEEP_TYPES.LIGHT_SLEEP)
                        + "\n" + Utility.getTimeByMinutes(e.getY() * 60);
                break;
            case AppConstants.GRAPH_TYPE.GRAPH_HEART_RATE_REPORT:
                // data set 0 is the lowest heart rate, 1 the highest
                value = (highlight.getDataSetIndex() == 0 ? "Lowest" : "Highest") + "\n" + (int) e.getY() + " bpm";
                break;
            case AppConstants.GRAPH_TYPE.GRAPH_WATER_REPORT:
                if (e.getData() instanceof Integer) {
                    // Litres with two decimals; the entry's data holds the minute of the day.
                    value = Utils.formatNumber(e.getY(), 2, true, ',') + " L\n" + getTime((Integer) e.getData());
                }
                break;
            default:
                // Other graphs show the value rounded to a whole number.
                value = Utils.formatNumber(e.getY(), 0, true, ',');
        }
        // INVISIBLE keeps the marker's size, so getOffset still places it the same way.
        rlo.setVisibility(value == null ? View.INVISIBLE : View.VISIBLE);
        tvContent.setText(value == null ? "" : value);
        // The super call measures and lays out the marker again, so it must come after the text is
        // set.
        super.refreshContent(e, highlight);
    }

    /** Minutes of the day as HH:mm. */
    private String getTime(int minutes) {
        return Utility.formatTimeSTR(Utility.getHours(minutes)) + ":" + Utility.formatTimeSTR(Utility.getMinutes(minutes));
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally on the point and places it fully above it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
