// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.PieChart (the library is served nowhere here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Slices in the set's colours, clockwise from the rotation angle, with a hole, a centre text and
 * the values (through the formatter) inside the slices or outside on a leader line. A tapped slice
 * moves out by the selection shift.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private int entryLabelColor = Color.WHITE;
    private boolean drawEntryLabels = true;
    private float rotationAngle = 270f;
    private float centerX, centerY, radius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean drawsAxes() {
        return false;
    }

    /** With true the values shown are each slice's percentage of the whole. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Radius in percent of the pie's of the see-through ring drawn around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** Whether the entries' labels are drawn in their slices. */
    public void setDrawSliceText(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** Angle in degrees (clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** This stand-in does not turn the pie by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = getData().getDataSet();
        int n = set.getEntryCount();
        float total = total(set);
        if (total == 0) {
            return;
        }
        RectF c = getContentRect();
        float shift = dp(set.getSelectionShift());
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE && set.isDrawValuesEnabled();
        float p1 = set.getValueLinePart1Length();
        float p2 = p1 * set.getValueLinePart2Length();
        centerX = c.centerX();
        centerY = c.centerY();
        radius = Math.min(c.width(), c.height()) / 2f - shift;
        if (outside) {
            float textWidth = 0;
            for (int j = 0; j < n; j++) {
                textWidth = Math.max(textWidth, valuePaint(set, Paint.Align.LEFT).measureText(text(set, j, total)));
            }
            float textHeight = dp(set.getValueTextSize()) * 1.5f;
            radius = Math.min((c.width() / 2f - shift - textWidth - dp(4)) / (1 + p1 + p2), (c.height() / 2f - shift - textHeight) / (1 + p1));
            radius = Math.max(radius, Math.min(c.width(), c.height()) / 6f);
        }

        float[] start = startAngles(set, total);
        Highlight h = getHighlight();
        float space = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        paint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < n; j++) {
            float sweep = start[j + 1] - start[j];
            double mid = Math.toRadians(start[j] + sweep / 2f);
            float move = h != null && h.getEntryIndex() == j ? shift : 0;
            float cx = centerX + (float) Math.cos(mid) * move;
            float cy = centerY + (float) Math.sin(mid) * move;
            paint.setColor(set.getColor(j));
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius),
                    start[j] + (sweep > space ? space / 2f : 0), sweep > space ? sweep - space : sweep, true, paint);
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTextSize(dp(12));
            // Centre text here is always 12dp, black and centred, and it breaks only at newlines,
            // whereas the library wraps it to fit the hole and lets its size and colour be set.
            textPaint.setTypeface(null);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = textPaint.getFontSpacing();
            float y = centerY - lineHeight * (lines.length - 1) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, centerX, y, textPaint);
                y += lineHeight;
            }
        }

        float inner = radius * ((drawHole ? holeRadius / 100f : 0) + 1) / 2f;
        for (int j = 0; j < n; j++) {
            double mid = Math.toRadians((start[j] + start[j + 1]) / 2f);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            PieEntry e = set.getEntryForIndex(j);
            if (drawEntryLabels && e.getLabel() != null) {
                // Entry labels are 10dp here, while the library's default entry label size is
                // 13dp.
                textPaint.setTextSize(dp(10));
                textPaint.setTypeface(null);
                textPaint.setColor(entryLabelColor);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), centerX + cos * inner, centerY + sin * inner - (outside ? 0 : dp(12)), textPaint);
            }
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            if (!outside) {
                drawValue(canvas, set, 0, e, value(e, total), centerX + cos * inner, centerY + sin * inner);
                continue;
            }
            float r0 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
            float r1 = radius * (1 + p1);
            float x1 = centerX + cos * r1, y1 = centerY + sin * r1;
            float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * p2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(set.getColor(j));
            canvas.drawLine(centerX + cos * r0, centerY + sin * r0, x1, y1, paint);
            canvas.drawLine(x1, y1, x2, y1, paint);
            paint.setStyle(Paint.Style.FILL);
            Paint tp = valuePaint(set, cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(text(set, j, total), x2 + (cos >= 0 ? dp(3) : -dp(3)), y1 - (tp.ascent() + tp.descent()) / 2f, tp);
        }
    }

    private float total(IPieDataSet set) {
        float total = 0;
        for (int j = 0; j < set.getEntryCount(); j++) {
            total += Math.abs(set.getEntryForIndex(j).getY());
        }
        return total;
    }

    /** Start angle of each slice, plus the end of the last one. */
    private float[] startAngles(IPieDataSet set, float total) {
        float[] start = new float[set.getEntryCount() + 1];
        start[0] = rotationAngle;
        for (int j = 0; j < set.getEntryCount(); j++) {
            start[j + 1] = start[j] + 360f * Math.abs(set.getEntryForIndex(j).getY()) / total;
        }
        return start;
    }

    private float value(Entry e, float total) {
        return usePercentValues ? e.getY() / total * 100f : e.getY();
    }

    private String text(IPieDataSet set, int j, float total) {
        Entry e = set.getEntryForIndex(j);
        return formatValue(set, 0, e, value(e, total));
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = getData().getDataSet();
        float total = total(set);
        if (total == 0 || Math.hypot(x - centerX, y - centerY) > radius || !set.isHighlightEnabled()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        angle = ((angle - rotationAngle) % 360 + 360) % 360 + rotationAngle;
        float[] start = startAngles(set, total);
        for (int j = 0; j < set.getEntryCount(); j++) {
            if (angle >= start[j] && angle < start[j + 1]) {
                return new Highlight(0, j, -1);
            }
        }
        return null;
    }

    /** A slice's marker points at the middle of its outer edge. */
    @Override
    protected float[] markerPosition(Highlight h, Entry e) {
        IPieDataSet set = getData().getDataSet();
        float[] start = startAngles(set, total(set));
        double mid = Math.toRadians((start[h.getEntryIndex()] + start[h.getEntryIndex() + 1]) / 2f);
        // The library's pie marker sits inward of the outer edge, halfway between the hole and the
        // rim when a hole is drawn, whereas this stub uses the rim itself.
        return new float[]{centerX + (float) Math.cos(mid) * radius, centerY + (float) Math.sin(mid) * radius};
    }
}
