/*
 * Builds a one-button message popup: the constructor inflates the layout into a full-screen
 * focusable PopupWindow, initView fills in the message and button text, and showDialog centres it
 * over a given view. A tap on the button reports true and a tap on the outer layout reports false
 * to the optional callback, and both then dismiss the popup. The popup is kept in a static field,
 * so building another instance replaces the one those listeners dismiss.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.support.NutsResUtils;

public class NutsInfoDialog {
    private Activity mActivity;
    private LayoutInflater inflater;
    static PopupWindow popupWindows;
    private View contentView;
    private static NutsInfoDialog mMutsInfoDialog;
    private NutsDialogInfoCallback infoCallback;
    /**
     * Creates the shared instance on the first call only; later calls return it unchanged, and
     * their message, button text and colour arguments have no effect.
     */
    public static NutsInfoDialog getInstance(Activity ac, String messages, String buttonText, boolean isBlue) {
        if (mMutsInfoDialog == null) {
            mMutsInfoDialog = new NutsInfoDialog(ac, messages, buttonText, isBlue);
        }
        return mMutsInfoDialog;
    }

    public NutsInfoDialog(Activity mActivity, String messages, String buttonText, boolean isBlue) {
        this.mActivity = mActivity;
        initPopupWindow(messages, buttonText, isBlue);
    }

    public void setCallback(NutsDialogInfoCallback infoCallbacks) {
        this.infoCallback = infoCallbacks;
    }

    public void initPopupWindow(String messages, String buttonText, boolean isBule) {
        inflater = LayoutInflater.from(mActivity);
        contentView = inflater.inflate(
                NutsResUtils.getResId(mActivity, "nuts_account_dialog", "layout"), null);
        popupWindows = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindows.setTouchable(true);
        popupWindows.update();

        popupWindows.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindows.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Returning false lets every touch pass on to the popup's normal handling.
        popupWindows.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        initView(contentView, messages, buttonText, isBule);
    }

    public void initView(View v, String messages, String buttonText, boolean isBule) {
        TextView info = (TextView) v.findViewById(NutsResUtils.getResId(mActivity, "tv_info", "id"));
        info.setText(messages);
        Button yes = (Button) v.findViewById(NutsResUtils.getResId(mActivity, "info_yes", "id"));
        LinearLayout nuts_dialog_all = (LinearLayout) v.findViewById(NutsResUtils.getResId(mActivity, "nuts_dialog_all", "id"));
        // A tap on the outer layout counts as a refusal and reports false before the popup closes.
        nuts_dialog_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoCallback != null) {
                    infoCallback.onResult(false);
                }
                if (popupWindows != null) {
                    popupWindows.dismiss();
                }
            }
        });
        yes.setText(buttonText);
        // The button gets the alternative background only when isBule is true; otherwise the
        // layout's own background stays.
        if (isBule) {
            yes.setBackgroundResource(NutsResUtils.getResId(mActivity, "btn_bg_pre", "drawable"));
        }
        yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoCallback != null) {
                    infoCallback.onResult(true);
                }
                if (popupWindows != null) {
                    popupWindows.dismiss();
                }
            }
        });

    }

    /**
     * Shows the popup built by the most recent constructor call, since popupWindows is static.
     */
    public void showDialog(View rootview) {
        popupWindows.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }
}
