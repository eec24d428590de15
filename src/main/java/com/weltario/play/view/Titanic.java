/*
 * An endlessly repeating 1.5 s animator feeds TitanicTextView.setLevel values from 0 to 1 on each
 * pass. A listener on the same view cancels the animator once the view is detached, sets the level
 * back to full and then removes itself.
 */
package com.weltario.play.view;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fills a TitanicTextView from the bottom to the top again and again until the view leaves the
 * window.
 */
public class Titanic {

    public void start(final TitanicTextView textView) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setLevel((Float) animation.getAnimatedValue());
            }
        });
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling stops the updates, and the level of 1 makes the text draw in full
                // again instead of freezing part-filled.
                animator.cancel();
                textView.setLevel(1f);
                // The listener removes itself inside its own callback, so repeated starts do not
                // pile up listeners on the view.
                textView.removeOnAttachStateChangeListener(this);
            }
        });
        animator.start();
    }
}
