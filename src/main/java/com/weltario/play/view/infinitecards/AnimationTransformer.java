package com.weltario.play.view.infinitecards;

import android.view.View;

/**
 * Moves one card of a card stack while it changes place, from position fromPos to toPos.
 */
public interface AnimationTransformer {
    /** Called with the raw animation fraction (0..1). */
    void transformAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition);

    /** Called with the fraction after the interpolator has been applied. */
    void transformInterpolatedAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition);
}
