/*
 * Builds two ObjectAnimators that drive the WaveView's setWaveShiftRatio and setAmplitudeRatio
 * through their property names. It plays them together and starts or cancels them as one set.
 */
package ebg.nuband.CustomClass;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the waves of a WaveView moving: the shift runs round endlessly and the amplitude swells
 * and settles. The water level is left as the callers set it.
 */
public class WaveHelper {

    private WaveView mWaveView;
    private AnimatorSet mAnimatorSet;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        List<Animator> animators = new ArrayList<>();

        // Linear and restarting every second: the sine in WaveView repeats when the shift grows by
        // 1, so the jump from 1 back to 0 is not seen.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // Reverses every 4 s, so on a 200 px tall view the swing above and below the level moves
        // between 4 and 10 px.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.02f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(4000);
        animators.add(amplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    public void start() {
        // Repeated start calls leave a running set as it is instead of starting it over.
        if (!mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }
}
