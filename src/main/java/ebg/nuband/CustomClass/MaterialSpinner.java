package ebg.nuband.CustomClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import ebg.nuband.R;

/**
 * A spinner drawn with a material underline: primary colour while enabled, grey when disabled.
 * Positions are the adapter's own; callers add any placeholder row themselves.
 */
public class MaterialSpinner extends AppCompatSpinner {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A spinner is a ViewGroup, which skips onDraw by default; without this the underline
        // would never be drawn.
        setWillNotDraw(false);
        // The line is 1dp thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is chosen on every draw, so an enable or disable shows at the next redraw.
        linePaint.setColor(ContextCompat.getColor(getContext(), isEnabled() ? R.color.colorPrimary : R.color.colorGray));
        // Raised by the stroke width so the line stays inside the view's bounds.
        float y = getHeight() - linePaint.getStrokeWidth();
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
    }
}
