/*
 * A custom View draws a two-state switch and keeps its state in one field. A tap reaches
 * performClick, which goes through setChecked; setChecked repaints and notifies the listener only
 * when the state really changes. onMeasure asks for 48 by 28 dp unless the parent's spec decides
 * otherwise, and onDraw reads the state on every frame to pick the track colour and the knob's
 * side.
 */
package com.weltario.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track (green when on, grey when off) with a white knob at the right or
 * left end. A tap flips it; every change, also one made by setChecked, is reported to the listener.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without being clickable, the view would not turn a tap into a performClick call.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setChecked(boolean checked) {
        // Setting the current state again neither redraws nor calls the listener, so a listener
        // that calls setChecked with the value it was given does not loop.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick runs, so an OnClickListener already sees the
        // new value.
        setChecked(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size under UNSPECIFIED, caps it under AT_MOST and takes the
        // spec under EXACTLY; at density 2 the request is 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (48 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the ends of the rounded track become semicircles and the knob's
        // centre sits r in from either end.
        float w = getWidth(), h = getHeight(), r = h / 2;
        mPaint.setColor(mChecked ? Color.parseColor("#4CD964") : Color.parseColor("#BDBDBD"));
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob radius of r - 3 leaves a 3 px rim of track; on a 96 by 56 px view the checked
        // knob is centred at (68, 28) with radius 25.
        canvas.drawCircle(mChecked ? w - r : r, r, r - 3, mPaint);
    }
}
