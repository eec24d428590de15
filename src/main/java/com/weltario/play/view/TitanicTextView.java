package com.weltario.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose letters fill up like water: below the water line the text has its full colour,
 * above it a faint one. Titanic moves the line; left alone the text is full (a plain TextView).
 */
public class TitanicTextView extends TextView {
    /** Water line: 0 = empty, 1 = full. */
    private float mLevel = 1f;

    public TitanicTextView(Context context) {
        super(context);
    }

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setLevel(float level) {
        mLevel = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLevel >= 1f) {
            super.onDraw(canvas);
            return;
        }
        int color = getCurrentTextColor();
        float line = getHeight() * (1f - mLevel);
        int faint = Color.argb(70, Color.red(color), Color.green(color), Color.blue(color));
        getPaint().setShader(new LinearGradient(0, line - 2, 0, line + 2, faint, color, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
        getPaint().setShader(null);
    }
}
