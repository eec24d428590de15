/*
 * Adds an overlay window at the bottom right of the screen that holds a ball and two hidden round
 * items. toggle grows that window and animates the items out, or animates them back and then
 * shrinks it. startFloatView builds all of this once; later calls return at once while a view
 * exists. The window parameters, the items and the open flag are shared by the click handlers and
 * a delayed runnable, all running on the UI thread.
 */
package com.weltario.play.floats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltario.play.activity.NutsPayActivity;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.view.anim.AnimUtils;

/**
 * Floating SDK ball over the game. A tap fans out its items on a quarter circle (AnimUtils) and
 * a second tap folds them back; the items open the user centre and customer service.
 */
public class FloatMenuManager {
    private static FloatMenuManager mFloatMenuManager;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private FrameLayout mFloatView;
    private TextView[] mItems;
    /**
     * The delayed runnable in toggle reads this again to tell whether the menu was reopened in the
     * meantime.
     */
    private boolean mOpen;
    /**
     * Both are in pixels, derived from dp in startFloatView.
     */
    private int mBallSize, mRadius;

    public static synchronized FloatMenuManager getInstance() {
        if (mFloatMenuManager == null) {
            mFloatMenuManager = new FloatMenuManager();
        }
        return mFloatMenuManager;
    }

    public void startFloatView(final Activity activity) {
        final Context context = activity.getApplicationContext();
        // an overlay needs the user's "draw over other apps" grant from Android 6 on
        if (mFloatView != null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context))) {
            // No grant is requested here; since mFloatView stays null, a later call made after the
            // grant builds the view.
            return;
        }
        float dp = context.getResources().getDisplayMetrics().density;
        // At density 2 the ball is 96 px and the radius 220 px.
        mBallSize = (int) (48 * dp);
        mRadius = (int) (110 * dp);
        mFloatView = new FrameLayout(context);
        // item() adds each item to the frame before the ball is added, so the ball draws on top
        // and covers them while the menu is folded.
        mItems = new TextView[]{
                item(activity, "lansavel_viewstring_usercenter", null),
                item(activity, "lansavel_viewstring_cscenter", new Intent(context, NutsPayActivity.class).putExtra("Action", "CostomerHome"))};
        ImageView ball = new ImageView(context);
        ball.setImageResource(NutsResUtils.getResId(context, "nuts_logo", "drawable"));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        mFloatView.addView(ball, new FrameLayout.LayoutParams(mBallSize, mBallSize, Gravity.BOTTOM | Gravity.END));

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window starts ball-sized. From API 26 on it must use TYPE_APPLICATION_OVERLAY, and
        // FLAG_NOT_FOCUSABLE leaves key input with the game.
        mParams = new WindowManager.LayoutParams(mBallSize, mBallSize,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // anchored at the bottom right, so the ball stays put while the window grows up and left
        mParams.gravity = Gravity.END | Gravity.BOTTOM;
        // Measured up from the bottom edge because of BOTTOM gravity: 240 px at density 2.
        mParams.y = (int) (120 * dp);
        mWindowManager.addView(mFloatView, mParams);
    }

    /** An item that starts the intent; with none, the user centre under NutsGameSDK.showUserCenter's rule. */
    private TextView item(final Activity activity, String textKey, final Intent intent) {
        final Context context = activity.getApplicationContext();
        TextView item = new TextView(context);
        item.setText(NutsLangConfig.getInstance().findMessage(textKey));
        item.setTextColor(Color.WHITE);
        item.setTextSize(11);
        item.setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#E0199CF4"));
        item.setBackground(round);
        // Hidden until the first open; toggle shows them again on each open.
        item.setVisibility(View.INVISIBLE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Folds the menu before leaving it.
                toggle();
                if (intent == null) {
                    NutsGameSDK.showUserCenter(activity);
                } else {
                    // Starting an activity from an application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        mFloatView.addView(item, new FrameLayout.LayoutParams(mBallSize, mBallSize, Gravity.BOTTOM | Gravity.END));
        return item;
    }

    /** Opens or closes the menu; the window grows to hold the open items and shrinks after. */
    private void toggle() {
        mOpen = !mOpen;
        if (mOpen) {
            // At density 2 this is 96 + 220 = 316 px, room for items placed up to the radius away
            // from the ball.
            mParams.width = mParams.height = mBallSize + mRadius;
            // Enlarged before the open animation starts, so the items are not clipped by the
            // ball-sized window.
            mWindowManager.updateViewLayout(mFloatView, mParams);
        }
        for (int i = 0; i < mItems.length; i++) {
            if (mOpen) {
                mItems[i].setVisibility(View.VISIBLE);
                AnimUtils.doAnimateOpen(mItems[i], i, mItems.length, mRadius);
            } else {
                AnimUtils.doAnimateClose(mItems[i], i, mItems.length, mRadius);
            }
        }
        if (!mOpen) {
            // Hiding and shrinking wait 400 ms so the close animation plays out inside the large
            // window.
            mFloatView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the ball is tapped again within the 400 ms, mOpen is true and the
                    // reopened items are left alone: a close at 0 ms and a reopen at 200 ms make
                    // this check skip at 400 ms.
                    if (!mOpen) {
                        for (TextView item : mItems) {
                            item.setVisibility(View.INVISIBLE);
                        }
                        mParams.width = mParams.height = mBallSize;
                        mWindowManager.updateViewLayout(mFloatView, mParams);
                    }
                }
            }, 400);
        }
    }
}
