// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.LineChart (the library is served nowhere here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Lines through each set's entries in list order, straight or cubic, optionally filled down to 0
 * and with circles. A set with one colour draws its line in it; with several, the segment from
 * entry i to entry i + 1 takes getColor(i).
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        LineData data = getData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] pts = new float[n * 2];
            for (int j = 0; j < n; j++) {
                pts[2 * j] = px(set.getEntryForIndex(j).getX());
                pts[2 * j + 1] = py(set.getEntryForIndex(j).getY());
            }
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int j = 0; j < n - 1; j++) {
                segment(line, set, pts, j);
            }
            if (set.isDrawFilledEnabled()) {
                drawFill(canvas, set, line, pts);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            // A dash set on the data set is never drawn here, while the library draws dashed lines
            // when the set asks for them.
            paint.setPathEffect(null);
            if (set.getColors().size() == 1) {
                paint.setColor(set.getColor());
                canvas.drawPath(line, paint);
            } else {
                // Cubic lines also get per-segment colours here, whereas the library draws a cubic
                // line whole in the set's first colour.
                for (int j = 0; j < n - 1; j++) {
                    Path part = new Path();
                    part.moveTo(pts[2 * j], pts[2 * j + 1]);
                    segment(part, set, pts, j);
                    paint.setColor(set.getColor(j));
                    canvas.drawPath(part, paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < n; j++) {
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(pts[2 * j], pts[2 * j + 1], dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        // The hole is always white and half the circle radius here, unlike the
                        // library, which uses the set's hole colour and hole radius.
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(pts[2 * j], pts[2 * j + 1], dp(set.getCircleRadius()) / 2f, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    // Values sit a fixed 5dp above the point here, whereas the library offsets
                    // them by 1.75 times the circle radius.
                    drawValue(canvas, set, i, set.getEntryForIndex(j), set.getEntryForIndex(j).getY(), pts[2 * j], pts[2 * j + 1] - dp(5));
                }
            }
        }
    }

    /** Adds the part from point j to point j + 1: a straight line, or a cubic curve bent by the neighbours. */
    private static void segment(Path path, ILineDataSet set, float[] pts, int j) {
        int last = pts.length / 2 - 1;
        if (set.getMode() != LineDataSet.Mode.CUBIC_BEZIER) {
            path.lineTo(pts[2 * j + 2], pts[2 * j + 3]);
            return;
        }
        float k = set.getCubicIntensity();
        int prev = Math.max(j - 1, 0);
        int next = Math.min(j + 2, last);
        path.cubicTo(pts[2 * j] + (pts[2 * j + 2] - pts[2 * prev]) * k, pts[2 * j + 1] + (pts[2 * j + 3] - pts[2 * prev + 1]) * k,
                pts[2 * j + 2] - (pts[2 * next] - pts[2 * j]) * k, pts[2 * j + 3] - (pts[2 * next + 1] - pts[2 * j + 1]) * k,
                pts[2 * j + 2], pts[2 * j + 3]);
    }

    /** Fills between the line and 0 with the set's fill drawable, or its fill colour at its fill alpha. */
    private void drawFill(Canvas canvas, ILineDataSet set, Path line, float[] pts) {
        Path fill = new Path(line);
        float zero = py(0);
        fill.lineTo(pts[pts.length - 2], zero);
        fill.lineTo(pts[0], zero);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int saved = canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) getContentRect().left, (int) getContentRect().top, (int) getContentRect().right, (int) getContentRect().bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(saved);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return nearestEntry(x, y);
    }
}
