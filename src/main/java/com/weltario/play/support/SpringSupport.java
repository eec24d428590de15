package com.weltario.play.support;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Gives a view a springy press: it shrinks a little while touched and bounces back to its size
 * when let go. The touch still reaches the view as usual.
 */
public class SpringSupport {
    private static SpringSupport mSpringSupport;

    public static synchronized SpringSupport getInstance() {
        if (mSpringSupport == null) {
            mSpringSupport = new SpringSupport();
        }
        return mSpringSupport;
    }

    public void SpringOpen(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(100).setInterpolator(null).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(3f)).start();
                }
                return false;
            }
        });
    }
}
