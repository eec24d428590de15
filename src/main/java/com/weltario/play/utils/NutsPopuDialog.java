/*
 * Shows a full-screen popup over an Activity with a title and two buttons, and reports through a
 * NutsDialogCallback how it was closed. getInstance keeps one instance per Activity and clears the
 * shared static window when the Activity changes. showDialog inflates the layout, creates the
 * window if needed, swaps in the new content and installs a dismiss listener; initView then fills
 * the texts, wires the buttons and shows the window centred over the anchor. The isBackDismiss
 * flag is reset to true on each show and cleared by either button, and it decides whether a
 * dismissal counts as a cancel. setDialogCallback must be called before the window is dismissed or
 * a button is pressed, because the listeners call the callback directly.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.support.NutsResUtils;

public class NutsPopuDialog {

	private Context mContext;
	private View contentView;
	private View anchor;
	private LayoutInflater inflater;
	/**
	 * Static, so one window is shared by every instance; getInstance sets it to null whenever it
	 * builds an instance for a new Activity.
	 */
	static PopupWindow popupWindows;
	private static NutsPopuDialog mNutsPopuDialog;
	private NutsDialogCallback dialogCallbacks;

	public NutsPopuDialog(Context context) {
		mContext = context;
	}

	/**
	 * The instance is kept for its Activity. A call with another Activity (e.g. the screen was
	 * recreated) builds a new instance and a new window for it.
	 */
	public static NutsPopuDialog getInstance(Activity context) {
		if (mNutsPopuDialog == null || mNutsPopuDialog.mContext != context) {
			mNutsPopuDialog = new NutsPopuDialog(context);
			popupWindows = null;
		}
		return mNutsPopuDialog;
	}

	/**
	 * True means the next dismissal did not come from a button, so onDismiss reports onCancel.
	 */
	private boolean isBackDismiss = true;

	@SuppressWarnings("deprecation")
	public void showDialog(View v, String title, String message1, String message2) {
		anchor = v;
		inflater = LayoutInflater.from(mContext);
		contentView = inflater.inflate(NutsResUtils.getResId(mContext, "nuts_alertdialog", "layout"), null);
		contentView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				return false;
			}
		});
		
		// The window is built on the first call for the Activity and is reused on later calls.
		if (popupWindows==null) {
			popupWindows = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		}
		// A reused window needs this call; without it, it would keep the content from the previous
		// call, whose buttons are bound to views that are no longer current.
		popupWindows.setContentView(contentView);
		isBackDismiss = true;
		
		popupWindows.setTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindows.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Button handlers clear the flag before dismissing, so a button press gives bind()
				// or inGame() but not onCancel().
				if(isBackDismiss){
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
		initView(contentView, title, message1, message2);
	}

	public void initView(View v, String title, String message1, String message2) {
		TextView tv_title = (TextView) v.findViewById(NutsResUtils.getResId(mContext, "txt_msg", "id"));
		tv_title.setText(title);

		// The button found under "btn_neg" shows message1 and triggers bind(); the one under
		// "btn_pos" shows message2 and triggers inGame().
		Button tv_confirm = (Button) v.findViewById(NutsResUtils.getResId(mContext, "btn_neg", "id"));
		Button tv_cancel = (Button) v.findViewById(NutsResUtils.getResId(mContext, "btn_pos", "id"));
		tv_confirm.setText(message1);
		tv_cancel.setText(message2);

		tv_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isBackDismiss = false;
				popupWindows.dismiss();
				dialogCallbacks.bind();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isBackDismiss = false;
				popupWindows.dismiss();
				dialogCallbacks.inGame();
			}
		});
		try {
			// If the window is already visible, the content and listeners are replaced but
			// showAtLocation is not called again.
			if (popupWindows != null && !popupWindows.isShowing()) {
				popupWindows.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDialogCallback(NutsDialogCallback dialogCallback) {
		this.dialogCallbacks = dialogCallback;
	}
	
	/**
	 * This path leaves isBackDismiss true, so closing the dialog from code also reports onCancel.
	 */
	public void dismissNutsPopDialog(){
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
		}
	}
}
