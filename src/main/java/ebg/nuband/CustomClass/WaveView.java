/*
 * Each draw builds a clip path from the shape and border width, fills two wave polygons inside it,
 * and then strokes the same path as the border. Every setter stores its value and invalidates, so
 * animators that call setWaveShiftRatio and setAmplitudeRatio cause a redraw each frame. Level and
 * amplitude are fractions of the view height.
 */
package ebg.nuband.CustomClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled to a level ratio (0 at the bottom, 1 full) with two sine waves, a light one behind
 * and a dark one in front, inside a circle or a square with an optional border. WaveHelper moves
 * the waves by animating the shift and amplitude ratios.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private ShapeType shapeType = ShapeType.CIRCLE;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0f;
    private float amplitudeRatio = 0.05f;
    private int behindColor = Color.parseColor("#28FFFFFF");
    private int frontColor = Color.parseColor("#3CFFFFFF");
    private int borderWidth = 0;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindColor, int frontColor) {
        this.behindColor = behindColor;
        this.frontColor = frontColor;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A view not yet laid out has nothing to draw, and drawWave would divide by a zero width.
        if (w == 0 || h == 0)
            return;
        // The stroke is centred on the path, so insetting by half its width keeps the border
        // inside the view: a 4 px border on a 100 px square clips to 2..98.
        float inset = borderWidth / 2f;
        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - inset, Path.Direction.CW);
        } else {
            clipPath.addRect(inset, inset, w - inset, h - inset, Path.Direction.CW);
        }
        // Save and restore limit the clip to the waves, so the border drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        // The wave behind runs a quarter period ahead of the one in front.
        drawWave(canvas, w, h, waveShiftRatio + 0.25f, behindColor);
        drawWave(canvas, w, h, waveShiftRatio, frontColor);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int w, int h, float shift, int color) {
        // With level 0.5 and amplitude 0.05 on a 200 px view, the mean surface sits at y 100 and
        // the line runs between y 90 and 110.
        float waterY = h * (1f - waterLevelRatio);
        float amplitude = h * amplitudeRatio;
        wavePath.reset();
        // Starting at the bottom left, following the surface and closing along the bottom fills
        // everything below the wave.
        wavePath.moveTo(0, h);
        // Points are 4 px apart; if the width is not a multiple of 4, the last point falls short
        // and lineTo(w, h) joins from there.
        for (int x = 0; x <= w; x += 4) {
            // One full sine period spans the width, so a shift of 0.25 slides the wave a quarter
            // of the width.
            double angle = 2 * Math.PI * ((float) x / w + shift);
            wavePath.lineTo(x, (float) (waterY + amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
