/*
 * Moves a view along a quarter-circle arc, either fanning it out from its origin or pulling it
 * back in. The item's index out of total sets the angle of its spot. Each method translates,
 * scales and fades the view together over 400 ms.
 */
package com.weltario.play.view.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

public class AnimUtils {

    /**-A---------------------------------------------------------------------
     * 展开动画
     -----------------------------------------------------------------------*/
    public static void doAnimateOpen(final View view, int index, int total, int radius) {
        // The angle goes from 0 at index 0 to 90 degrees at index total-1. For example, total 3,
        // index 1 and radius 100 give 45 degrees and x = y = -70. A total of 1 divides by zero and
        // gives NaN, which casts to 0, so the view stays at its origin.
        double degree = Math.toRadians(90) / (double)(total-1) * index;
        Log.d("degree", "" + degree);
        // The negations send items up and to the left: index 0 ends straight up at (0, -radius),
        // and the last index ends at (-radius, 0).
        int x = -(int) (radius * Math.sin(degree));
        int y = -(int) (radius * Math.cos(degree));

        Log.d("degree", x+":"+y);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, x),
                ObjectAnimator.ofFloat(view, "translationY", 0, y),
                ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1)
        );
        set.setDuration(400).start();

    }

    /**-S---------------------------------------------------------------------
     * 收缩动画
     -----------------------------------------------------------------------*/
    public static void doAnimateClose(final View view, int index, int total, int radius) {
        // This is the same angle as in doAnimateOpen written another way, so the close starts
        // exactly where the open left the view.
        double degree = (Math.PI * index)/(double)(2*(total-1));
        Log.d("degree", "" + degree);
        int x = -(int) (radius * Math.sin(degree));
        int y = -(int) (radius * Math.cos(degree));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", x, 0),
                ObjectAnimator.ofFloat(view, "translationY", y, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.1f),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0)
        );
        set.setDuration(400).start();
    }


}
