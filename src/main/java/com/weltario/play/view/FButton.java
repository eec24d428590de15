/*
 * Draws its background in code each time colour, shadow height or corner radius changes: refresh
 * derives a darker shade, puts pressed and normal faces in a state list, and picks a text colour
 * by brightness. Both constructors call refresh, so the defaults apply from the start.
 */
package com.weltario.play.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Flat button: a rounded face in one colour over an optional darker shadow edge. Pressed, the
 * face turns darker; the text is dark on light colours and white on dark ones.
 */
public class FButton extends Button {
    private int mButtonColor = Color.parseColor("#3498db");
    private int mShadowHeight = 0;
    private int mCornerRadius = 0;

    public FButton(Context context) {
        super(context);
        refresh();
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setButtonColor(int color) {
        mButtonColor = color;
        refresh();
    }

    public void setShadowHeight(int shadowHeight) {
        mShadowHeight = shadowHeight;
        refresh();
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        refresh();
    }

    private void refresh() {
        // Each channel is cut to 4/5 by integer division, e.g. (52,152,219) becomes (41,121,175);
        // the pressed face and the shadow both use it.
        int darker = Color.rgb(Color.red(mButtonColor) * 4 / 5, Color.green(mButtonColor) * 4 / 5, Color.blue(mButtonColor) * 4 / 5);
        StateListDrawable states = new StateListDrawable();
        // Pressed is added first because StateListDrawable takes the first matching entry, and the
        // empty set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, face(darker, darker));
        states.addState(new int[0], face(mButtonColor, darker));
        setBackground(states);
        // Weighted brightness times 1000, up to 255000; the default (52,152,219) gives
        // 15548+89224+24966 = 129738, not above 160000, so its text is white.
        int light = Color.red(mButtonColor) * 299 + Color.green(mButtonColor) * 587 + Color.blue(mButtonColor) * 114;
        setTextColor(light > 160000 ? Color.BLACK : Color.WHITE);
    }

    private Drawable face(int color, int shadowColor) {
        GradientDrawable top = shape(color);
        if (mShadowHeight <= 0) {
            return top;
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{shape(shadowColor), top});
        // The face is lifted by the shadow height at the bottom, leaving that strip of the shadow
        // shape visible.
        layers.setLayerInset(1, 0, 0, 0, mShadowHeight);
        return layers;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(mCornerRadius);
        return d;
    }
}
