/*
 * Splits the width into seven equal slots and draws a circle with a centred letter in each. An
 * active day is filled in colorPrimary with white text, and an inactive one is outlined in
 * colorGray. setActiveOrDeactive changes one entry of a seven-element array and redraws.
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
 * The seven days of the week, Sunday first, as letters in circles; active days are filled.
 */
public class WeekBar extends View {

    private static final String[] DAYS = {"S", "M", "T", "W", "T", "F", "S"};

    /**
     * Index 0 is Sunday, matching DAYS; every day starts inactive.
     */
    private final boolean[] active = new boolean[7];
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int activeColor;
    private final int inactiveColor;

    public WeekBar(Context context) {
        this(context, null);
    }

    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = ContextCompat.getColor(context, R.color.colorPrimary);
        inactiveColor = ContextCompat.getColor(context, R.color.colorGray);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // A stroke of 2 dp, also subtracted from the radius so outlined circles stay inside their
        // slot.
        circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param day 1 for Sunday through 7 for Saturday
     */
    public void setActiveOrDeactive(int day, boolean isActive) {
        // Day must be 1 to 7; 0 or 8 throws ArrayIndexOutOfBoundsException.
        active[day - 1] = isActive;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / 7f;
        // The circle fits the smaller of slot width and height: on a 350 by 40 px view at density
        // 2, the slot is 50 and the radius is 40/2 - 4 = 16.
        float radius = Math.min(slot, getHeight()) / 2f - circlePaint.getStrokeWidth();
        float cy = getHeight() / 2f;
        textPaint.setTextSize(radius);
        for (int i = 0; i < 7; i++) {
            float cx = slot * i + slot / 2f;
            if (active[i]) {
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(activeColor);
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            } else {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(inactiveColor);
                textPaint.setColor(inactiveColor);
            }
            canvas.drawCircle(cx, cy, radius, circlePaint);
            // Moving the baseline by half of ascent plus descent centres the letter vertically on
            // cy.
            canvas.drawText(DAYS[i], cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }
}
