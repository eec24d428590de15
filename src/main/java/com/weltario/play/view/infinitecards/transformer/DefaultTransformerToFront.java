/*
 * Places a card view during its move from fromPos toward toPos as fraction runs from 0 to 1. The
 * card is flipped about its X axis from 180 to 0 degrees, scaled, and raised by an arc that peaks
 * halfway. Only transformAnimation does anything; the interpolated variant is empty.
 */
package com.weltario.play.view.infinitecards.transformer;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.weltario.play.view.infinitecards.AnimationTransformer;

public class DefaultTransformerToFront implements AnimationTransformer {
    @Override
    public void transformAnimation(View view, float fraction,
                                   int width, int height,
                                   int fromPos, int toPos) {

        int deltaPos = fromPos - toPos;
        // Scale runs from 0.8 - 0.1*fromPos to 0.8 - 0.1*toPos; for example, fromPos 2 and toPos 0
        // grow from 0.6 to 0.8.
        float scale = 0.8f - fromPos * 0.1f + deltaPos * fraction * 0.1f;
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
        ViewHelper.setRotationX(view, 180 * (1 - fraction));

        // The lift is height*fraction in the first half and height*(1-fraction) in the second, so
        // it rises to half the height at 0.5 and returns. The per-position width offset eases
        // toward toPos only in the second half.
        if(fraction < 0.5) {
            ViewHelper.setTranslationY(
                    view,
                    - height * (0.8f - scale) * 0.5f
                            - width * 0.02f * fromPos
                            - height * fraction);
        } else {
            ViewHelper.setTranslationY(
                    view,
                    - height * (0.8f - scale) * 0.5f
                            - width * (0.02f * fromPos - deltaPos * 0.02f * fraction)
                            - height * (1 - fraction)
            );
        }
    }

    @Override
    public void transformInterpolatedAnimation(View view, float interpolatedFraction,
                                               int width, int height,
                                               int fromPos, int toPos) {

    }
}
