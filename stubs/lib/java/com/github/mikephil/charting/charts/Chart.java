// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.Chart (with BarLineChartBase and
// PieRadarChartBase; the library is served nowhere here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart view that keeps its data and settings and draws them plainly in onDraw: the legend,
 * then (for bar and line charts) axes with their labels through the set formatters, grid and
 * limit lines, then the data (drawn by the subclass), then the marker at the highlighted value.
 * A tap highlights the nearest value. This stand-in neither zooms, drags nor animates.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private IMarker marker;
    private Highlight highlight;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float downX, downY;
    private float xMin, xMax;
    private final float[] leftRange = new float[2];
    private final float[] rightRange = new float[2];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the data sets inside the content rectangle. */
    protected abstract void drawData(Canvas canvas);

    /** The value under a tap, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Pie charts have no axes. */
    protected boolean drawsAxes() {
        return true;
    }

    /** Room left and right of the outer x values, in x units (half a bar for bar charts). */
    protected float xSpace() {
        return 0;
    }

    public void setData(T data) {
        mData = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data: the chart shows its no-data text. */
    public void clear() {
        mData = null;
        highlight = null;
        invalidate();
    }

    /** Redraws after the data changed; ranges are worked out again on every draw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * The description is kept but onDraw never draws it in this stub, unlike MPAndroidChart, which
     * draws an enabled description's text in a corner of the chart.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Highlights the first given value; null or empty clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept in this stub, unlike MPAndroidChart, which highlights
        // every value in the array.
        highlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    protected Highlight getHighlight() {
        return highlight;
    }

    /** This stand-in does not animate: the data is drawn at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Extra space in dp around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /** The chart never zooms or drags, so the view is always the whole data range. */
    public void zoomOut() {
        invalidate();
    }

    public void resetZoom() {
        invalidate();
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, where it turns zooming on a double tap on or
     * off.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, where it makes a pinch zoom both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, where it turns scaling of both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, where it sets how quickly a drag slows down
     * after the finger lifts.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (highlightPerTap && Math.hypot(event.getX() - downX, event.getY() - downY) < dp(10)) {
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                highlight = h == null || h.same(highlight) ? null : h;
                invalidate();
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(noDataText)) {
                textPaint.setTypeface(null);
                textPaint.setTextSize(dp(12));
                textPaint.setColor(Color.rgb(247, 189, 51));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        mData.notifyDataChanged();
        RectF box = new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));

        List<LegendEntry> entries = legend.isEnabled() ? legendEntries() : new ArrayList<LegendEntry>();
        float legendX = 0, legendY = 0;
        boolean column = legend.isRightOfChart();
        if (!entries.isEmpty()) {
            float[] size = legendPass(null, entries, 0, 0, box.width(), column);
            if (column) {
                legendX = box.right - size[0];
                legendY = box.centerY() - size[1] / 2f;
                box.right = legendX - dp(8);
            } else {
                legendX = box.left;
                legendY = box.bottom - size[1];
                box.bottom = legendY - dp(4);
            }
        }

        RectF content = viewPortHandler.getContentRect();
        content.set(box);
        if (drawsAxes()) {
            drawAxes(canvas, content);
        } else {
            drawData(canvas);
        }
        if (!entries.isEmpty()) {
            legendPass(canvas, entries, legendX, legendY, box.width(), column);
        }
        drawMarker(canvas);
    }

    private void drawAxes(Canvas canvas, RectF content) {
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : mData.getXMin() - xSpace();
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : mData.getXMax() + xSpace();
        if (xMax <= xMin) {
            xMin -= 1;
            xMax += 1;
        }
        yRange(axisLeft, leftRange);
        yRange(axisRight, rightRange);
        float[] leftValues = axisValues(axisLeft, leftRange[0], leftRange[1]);
        float[] rightValues = axisValues(axisRight, rightRange[0], rightRange[1]);
        float[] xValues = axisValues(xAxis, xMin, xMax);
        String[] leftLabels = labels(axisLeft, leftValues);
        String[] rightLabels = labels(axisRight, rightValues);
        String[] xLabels = labels(xAxis, xValues);

        Paint.FontMetrics fm = text(xAxis).getFontMetrics();
        float xTextHeight = fm.descent - fm.ascent;
        content.top += dp(6);
        if (xAxis.isEnabled()) {
            content.bottom -= xTextHeight + dp(4);
        }
        if (axisLeft.isEnabled()) {
            content.left += maxWidth(axisLeft, leftLabels) + dp(6);
        }
        if (axisRight.isEnabled()) {
            content.right -= maxWidth(axisRight, rightLabels) + dp(6);
        }
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setPathEffect(null);
        paint.setColor(Color.LTGRAY);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v : xValues) {
                canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
            }
        }
        drawYGrid(canvas, axisLeft, leftValues, leftRange);
        drawYGrid(canvas, axisRight, rightValues, rightRange);

        int saved = canvas.save();
        canvas.clipRect(content);
        paint.setStyle(Paint.Style.FILL);
        drawData(canvas);
        canvas.restoreToCount(saved);

        drawLimitLines(canvas, axisLeft, leftRange);
        drawLimitLines(canvas, axisRight, rightRange);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setPathEffect(null);
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            Paint tp = text(xAxis);
            tp.setTextAlign(Paint.Align.CENTER);
            float shift = xAxis.isCenterAxisLabelsEnabled() && xValues.length > 1 ? (xValues[1] - xValues[0]) / 2f : 0;
            for (int i = 0; i < xValues.length; i++) {
                float x = px(xValues[i] + shift);
                if (x >= content.left - 1 && x <= content.right + 1) {
                    canvas.drawText(xLabels[i], x, content.bottom + dp(2) - fm.ascent, tp);
                }
            }
        }
        drawYLabels(canvas, axisLeft, leftValues, leftLabels, leftRange, content.left);
        drawYLabels(canvas, axisRight, rightValues, rightLabels, rightRange, content.right);
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float[] values, float[] range) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        for (float v : values) {
            float y = py(range, v);
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values, String[] labels, float[] range, float x) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        canvas.drawLine(x, c.top, x, c.bottom, paint);
        Paint tp = text(axis);
        boolean left = axis == axisLeft;
        tp.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float centre = -(tp.ascent() + tp.descent()) / 2f;
        for (int i = 0; i < values.length; i++) {
            canvas.drawText(labels[i], left ? x - dp(3) : x + dp(3), py(range, values[i]) + centre, tp);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis, float[] range) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        for (LimitLine line : axis.getLimitLines()) {
            float y = py(range, line.getLimit());
            if (y < c.top || y > c.bottom) {
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(c.left, y, c.right, y, paint);
            paint.setPathEffect(null);
            if (!TextUtils.isEmpty(line.getLabel())) {
                Paint tp = text(line);
                tp.setStyle(line.getTextStyle());
                tp.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), c.right - dp(4), y - dp(line.getLineWidth()) - dp(2), tp);
                tp.setStyle(Paint.Style.FILL);
            }
        }
    }

    private void drawMarker(Canvas canvas) {
        Highlight h = highlight;
        if (marker == null || h == null || h.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (h.getEntryIndex() >= set.getEntryCount()) {
            return;
        }
        Entry e = set.getEntryForIndex(h.getEntryIndex());
        float[] pos = markerPosition(h, e);
        marker.refreshContent(e, h);
        marker.draw(canvas, pos[0], pos[1]);
    }

    /** Where the marker of a highlighted value points: the value's point (or bar top). */
    protected float[] markerPosition(Highlight h, Entry e) {
        return new float[]{px(e.getX()), py(e.getY())};
    }

    /** The entry whose x is nearest the tap (then whose y is), over all data sets that highlight. */
    protected Highlight nearestEntry(float x, float y) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(i, j, -1);
                }
            }
        }
        return best;
    }

    /** Legend entries: the app's custom ones, or one per data set (per slice, per stack label). */
    private List<LegendEntry> legendEntries() {
        if (legend.getCustom() != null) {
            return legend.getCustom();
        }
        List<LegendEntry> entries = new ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (set instanceof IPieDataSet) {
                for (int j = 0; j < set.getEntryCount(); j++) {
                    entries.add(legendEntry(((PieEntry) set.getEntryForIndex(j)).getLabel(), set.getColor(j), Float.NaN));
                }
            } else if (set instanceof IBarDataSet && ((IBarDataSet) set).getStackLabels().length > 1) {
                String[] labels = ((IBarDataSet) set).getStackLabels();
                for (int k = 0; k < labels.length; k++) {
                    entries.add(legendEntry(labels[k], set.getColor(k), set.getFormSize()));
                }
            } else {
                entries.add(legendEntry(set.getLabel(), set.getColor(), set.getFormSize()));
            }
        }
        return entries;
    }

    private static LegendEntry legendEntry(String label, int color, float formSize) {
        LegendEntry entry = new LegendEntry();
        entry.label = label;
        entry.formColor = color;
        entry.formSize = formSize;
        return entry;
    }

    /**
     * Lays out (and with a canvas draws) the legend entries from (left, top): in rows wrapping at
     * width, or in a column. Returns the {width, height} used.
     */
    private float[] legendPass(Canvas canvas, List<LegendEntry> entries, float left, float top, float width, boolean column) {
        Paint tp = text(legend);
        Paint.FontMetrics fm = tp.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float gap = dp(4);
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        float lineHeight = Math.max(textHeight, dp(legend.getFormSize()));
        float x = left, y = top, maxWidth = 0;
        paint.setStyle(Paint.Style.FILL);
        for (LegendEntry e : entries) {
            float form = dp(Float.isNaN(e.formSize) ? legend.getFormSize() : e.formSize);
            boolean hasLabel = !TextUtils.isEmpty(e.label);
            float w = form + (hasLabel ? gap + tp.measureText(e.label) : 0);
            if (!column && x > left && x + w > left + width) {
                x = left;
                y += lineHeight + ySpace;
            }
            if (canvas != null) {
                float mid = y + lineHeight / 2f;
                paint.setColor(e.formColor);
                canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, paint);
                if (hasLabel) {
                    canvas.drawText(e.label, x + form + gap, mid - (fm.ascent + fm.descent) / 2f, tp);
                }
            }
            maxWidth = Math.max(maxWidth, x - left + w);
            if (column) {
                y += lineHeight + ySpace;
            } else {
                x += w + xSpace;
            }
        }
        return new float[]{maxWidth, column ? y - top : y - top + lineHeight};
    }

    /** The y range of an axis: set by the app, or from 0 (or the lowest value) to the highest plus 10 %. */
    private void yRange(YAxis axis, float[] out) {
        float min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : Math.min(0, mData.getYMin());
        float max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : mData.getYMax() + (mData.getYMax() - min) * 0.1f;
        if (max <= min) {
            max = min + 1;
        }
        out[0] = min;
        out[1] = max;
    }

    /** Label values: with forced labels exactly the count, else the round step (1, 2, 5 x 10^n) nearest range / count. */
    private static float[] axisValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + i * (max - min) / (count - 1);
            }
            return values;
        }
        double raw = (max - min) / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double interval = magnitude;
        for (int m : new int[]{2, 5, 10}) {
            if (Math.abs(m * magnitude - raw) < Math.abs(interval - raw)) {
                interval = m * magnitude;
            }
        }
        List<Float> list = new ArrayList<>();
        for (double v = Math.ceil(min / interval) * interval; v <= max + interval * 1e-3; v += interval) {
            list.add((float) v);
        }
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
        return values;
    }

    private static String[] labels(AxisBase axis, float[] values) {
        String[] labels = new String[values.length];
        float interval = values.length > 1 ? Math.abs(values[1] - values[0]) : 1;
        int digits = interval >= 1 ? 0 : (int) Math.ceil(-Math.log10(interval));
        DecimalFormat format = new DecimalFormat(digits == 0 ? "#,##0" : "#,##0." + new String(new char[digits]).replace('\0', '0'));
        for (int i = 0; i < values.length; i++) {
            labels[i] = axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(values[i], axis)
                    : format.format(values[i] == 0 ? 0 : values[i]);
        }
        return labels;
    }

    private float maxWidth(AxisBase axis, String[] labels) {
        Paint tp = text(axis);
        float max = 0;
        for (String label : labels) {
            max = Math.max(max, tp.measureText(label));
        }
        return max;
    }

    /** The text paint set to a component's size, typeface and colour. */
    protected Paint text(ComponentBase component) {
        textPaint.setTextSize(dp(component.getTextSize()));
        textPaint.setTypeface(component.getTypeface());
        textPaint.setColor(component.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        return textPaint;
    }

    /** Draws a value's text centred at (x, y) through the set's formatter. */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, int setIndex, Entry e, float value, float x, float y) {
        canvas.drawText(formatValue(set, setIndex, e, value), x, y, valuePaint(set, Paint.Align.CENTER));
    }

    protected String formatValue(IDataSet<? extends Entry> set, int setIndex, Entry e, float value) {
        IValueFormatter formatter = set.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, e, setIndex, viewPortHandler)
                : new DecimalFormat("#,##0.0").format(value);
    }

    protected Paint valuePaint(IDataSet<? extends Entry> set, Paint.Align align) {
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTypeface(null);
        textPaint.setColor(set.getValueTextColor());
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(align);
        return textPaint;
    }

    protected RectF getContentRect() {
        return viewPortHandler.getContentRect();
    }

    protected float px(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xMin) / (xMax - xMin) * c.width();
    }

    /** Pixel y of a value on the left axis, against which the data is drawn. */
    protected float py(float y) {
        return py(leftRange, y);
    }

    private float py(float[] range, float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - range[0]) / (range[1] - range[0]) * c.height();
    }

    /** The left-axis value at a pixel y. */
    protected float yValue(float py) {
        RectF c = viewPortHandler.getContentRect();
        return leftRange[0] + (c.bottom - py) / c.height() * (leftRange[1] - leftRange[0]);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
