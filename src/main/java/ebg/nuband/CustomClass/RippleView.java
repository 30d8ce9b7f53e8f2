/*
 * Records where a touch goes down and lets the normal click or long-click handling run. It then
 * grows a fading white circle from that point over the children for 300 ms, and at the end it
 * clears its state and calls the completion listener. touchX, touchY and fraction are shared
 * between onTouchEvent, animateRipple and dispatchDraw. A touch position of -1 means no point is
 * recorded, and a fraction of 0 means nothing is drawn.
 */
package ebg.nuband.CustomClass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout used as a button: a tap (or long press) draws a ripple growing from the touch point over
 * the children, and when the ripple has finished the OnRippleCompleteListener is told. Click and
 * long-click listeners run first, so they can set state the completion reads.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final int RIPPLE_DURATION = 300;

    private OnRippleCompleteListener onCompletionListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * -1 marks no recorded touch, and the end of every ripple sets them back to -1.
     */
    private float touchX = -1, touchY = -1;
    private float fraction;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Without this a plain layout would not handle the tap in super.onTouchEvent, so
        // performClick would never run from a touch.
        setClickable(true);
        paint.setColor(Color.WHITE);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept, so the ripple starts where the finger landed even if it
        // moved before lifting.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The click listener runs before the ripple starts, so its work is done before onComplete
        // fires about 300 ms later.
        boolean handled = super.performClick();
        animateRipple();
        return handled;
    }

    @Override
    public boolean performLongClick() {
        boolean handled = super.performLongClick();
        animateRipple();
        return handled;
    }

    /**
     * One ripple at a time: a tap while a ripple runs gives no second completion.
     */
    private void animateRipple() {
        if (animator != null && animator.isRunning())
            return;
        // A click with no recorded touch, such as performClick called from code, ripples from the
        // centre: a 200 by 100 view starts at (100, 50).
        if (touchX < 0) {
            touchX = getWidth() / 2f;
            touchY = getHeight() / 2f;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the listener is told, so nothing of this ripple stays drawn and
                // the next tap records a fresh point.
                fraction = 0f;
                touchX = touchY = -1;
                invalidate();
                if (onCompletionListener != null)
                    onCompletionListener.onComplete(RippleView.this);
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the circle lies over them.
        super.dispatchDraw(canvas);
        if (fraction > 0f) {
            // In a 200 by 100 view at fraction 0.5 the radius is 100 and alpha is 45; alpha falls
            // to 0 as the radius reaches 200.
            float radius = Math.max(getWidth(), getHeight()) * fraction;
            paint.setAlpha((int) (90 * (1f - fraction)));
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }
}
