/*
 * Animates by posting a Runnable that advances activeDot every 300 ms and then reposts itself.
 * onDraw paints five dots and enlarges the dot at activeDot only while running is true.
 * startAnimation and stopAnimation switch the flag and the pending step. Attaching to a window
 * restarts the loop if running is true, and detaching drops the pending step without changing the
 * flag.
 */
package ebg.nuband.CustomClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import ebg.nuband.R;

/**
 * A row of dots in which one bigger, coloured dot walks from left to right while scanning runs.
 * It runs from the start; stopAnimation leaves all dots plain until startAnimation.
 */
public class DotedProgressBar extends View {

    private static final int DOT_COUNT = 5;
    private static final int STEP_DELAY = 300;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int activeColor;
    private final int inactiveColor;
    private int activeDot = 0;
    private boolean running = true;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps around, so after dot 4 the walk begins again at dot 0.
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            postDelayed(this, STEP_DELAY);
        }
    };

    public DotedProgressBar(Context context) {
        this(context, null);
    }

    public DotedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = ContextCompat.getColor(context, R.color.colorPrimary);
        inactiveColor = ContextCompat.getColor(context, R.color.colorLightGray);
    }

    public void startAnimation() {
        running = true;
        // Removing any pending step first keeps repeated calls from queuing parallel loops, which
        // would make the dot move faster.
        removeCallbacks(step);
        postDelayed(step, STEP_DELAY);
        invalidate();
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(step);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running)
            startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so no loop runs while the view is off-screen; onAttachedToWindow
        // resumes it.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) DOT_COUNT;
        // For a 500 by 40 view each slot is 100 wide, the radius is 10 and the active dot's radius
        // is 15.
        float radius = Math.min(slot, getHeight()) / 4f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // When stopped, no dot is active, so all five are drawn plain.
            boolean active = running && i == activeDot;
            dotPaint.setColor(active ? activeColor : inactiveColor);
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, active ? radius * 1.5f : radius, dotPaint);
        }
    }
}
