/*
 * Shows a full-screen popup holding a list of nine rows over a given view, and tells a callback
 * when it closes. getInstance keeps one instance per activity, and setDialogCallback registers the
 * listener. showDialog inflates fresh content, builds a new popup and hands off to initView, which
 * attaches the list adapter and shows it. Any dismissal reports onCancel while isBackDismiss stays
 * true, which is its starting value.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.support.NutsResUtils;

public class NutsPayDialog {
    private static NutsPayDialog mNutsPayDialog;
    /**
     * Read without a null check when the popup closes, so setDialogCallback must run before the
     * popup can be dismissed.
     */
    private NutsDialogCallback dialogCallbacks;
    static PopupWindow popupWindows;
    private LayoutInflater inflater;
    private Activity mContext;
    private View contentView;
    private View rootview;
    private LayoutInflater mLayoutInflater;
    private boolean isBackDismiss = true;

    public NutsPayDialog(Activity context) {
        super();
        this.mContext = context;
    }

    /**
     * The instance is kept for its activity. A call with another activity (e.g. the screen was
     * recreated) builds a new instance for it.
     */
    public static NutsPayDialog getInstance(Activity context) {
        if (mNutsPayDialog == null || mNutsPayDialog.mContext != context) {
            mNutsPayDialog = new NutsPayDialog(context);
        }
        return mNutsPayDialog;
    }

    /**
     * Each call inflates fresh content, replaces the static popupWindows and shows it over rootview
     * through initView.
     */
    public void showDialog(View rootview) {
        this.rootview = rootview;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(NutsResUtils.getResId(mContext, "nuts_pay_dialog", "layout"), null);
        // Returning false consumes no key event, leaving each one to the default handling.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        popupWindows = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindows.setTouchable(true);
        // Focus lets the popup receive the back key, which dismisses it and so triggers the cancel
        // report below.
        popupWindows.setFocusable(true);
        popupWindows.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindows.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isBackDismiss) {
                    dialogCallbacks.onCancel();
                }
            }
        });
        popupWindows.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        initView(contentView);
    }

    /**
     * Needs rootview from showDialog and the popupWindows it built, so it is meant to run only
     * from showDialog.
     */
    public void initView(View v) {
        ListView paylist = (ListView) v.findViewById(NutsResUtils.getResId(mContext, "payList", "id"));
        paylist.setAdapter(new PayAdapter());
        popupWindows.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    public void setDialogCallback(NutsDialogCallback dialogCallback) {
        this.dialogCallbacks = dialogCallback;
    }

    /**
     * Non-static inner class: its constructor stores an inflater in the outer instance's
     * mLayoutInflater, which getView then uses.
     */
    class PayAdapter extends BaseAdapter {
        public PayAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A fixed nine rows, independent of any data; getItem and getItemId just return the
            // position.
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final       ViewHoleder viewHoleder;
            // Inflates a row only when the list hands back no recycled view, and stores a
            // ViewHoleder in its tag; recycled rows recover the holder from the tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(NutsResUtils.getResId(mContext, "nuts_pay_item", "layout"), null, false);
                viewHoleder = new ViewHoleder();
                convertView.setTag(viewHoleder);
            } else {
                viewHoleder = (ViewHoleder) convertView.getTag();
            }
            // The TextView is looked up again on every call, for new and recycled rows alike.
            viewHoleder.mTv = (TextView) convertView.findViewById(NutsResUtils.getResId(mContext, "payMessage", "id"));

            return convertView;
        }
    }

    static class ViewHoleder {
        TextView mTv;
    }
}
