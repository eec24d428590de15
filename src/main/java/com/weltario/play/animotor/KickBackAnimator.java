package com.weltario.play.animotor;

import android.animation.TypeEvaluator;

/**
 * Evaluator that runs past the end value a little and settles back onto it ("kick back"). The
 * curve is laid over the given duration in milliseconds, the same one as the animator's.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    /** How far the curve overshoots; 1.70158 gives about 10 % past the end value. */
    private static final float OVERSHOOT = 1.70158f;
    private float mDuration = 1f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float time = mDuration * fraction;
        // 0 at the end of the duration, -1 at its start
        float t = time / mDuration - 1;
        float progress = t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1;
        return startValue + (endValue - startValue) * progress;
    }
}
