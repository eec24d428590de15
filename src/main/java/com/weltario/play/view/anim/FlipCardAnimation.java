package com.weltario.play.view.anim;

import android.view.animation.Animation;

/**
 * Card-flip animation type. The screens only keep fields of this type; none is started.
 */
public class FlipCardAnimation extends Animation {
}
