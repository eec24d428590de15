/*
 * Builds a centred progress dialog from the "nuts_dialog" layout and the "NutsDialogStyle" style,
 * with an optional message. The two-argument factory stores the message and delegates to the
 * one-argument factory. Each call creates a fresh dialog and keeps it and its views in static
 * fields.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltario.play.support.NutsResUtils;
import com.weltario.play.view.anim.FlipCardAnimation;

public class NutsProgrssDialog extends Dialog {

	private static NutsProgrssDialog progrssDialog = null;
	static FlipCardAnimation mFlipCardAnimation;
	private static LinearLayout progress_dialog;
	
	/**
	 * Static, so a message stored by one call remains and is shown again by later calls to the
	 * one-argument factory.
	 */
	private static String mMessage;
	private static TextView tv;
	private static boolean switchAccounts;
	private static Activity mActivity;
	private static Context mContext;

	private NutsProgrssDialog(Context context, int theme) {
		super(context, theme);
	}

	public static NutsProgrssDialog createProgrssDialog(Context context, String message) {
		mMessage = message;
		return createProgrssDialog(context);
	}

	public static NutsProgrssDialog createProgrssDialog(Context context) {
		mContext = context;
		// The theme is looked up by name at run time rather than through a generated resource
		// constant.
		progrssDialog = new NutsProgrssDialog(context, NutsResUtils.getResId(mContext, "NutsDialogStyle", "style"));
		progrssDialog.setContentView(NutsResUtils.getResId(context, "nuts_dialog", "layout"));
		ProgressBar bar = (ProgressBar) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "progress_bar", "id"));
		// Changing the attributes object in place centres the window without calling
		// setAttributes.
		progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progress_dialog = (LinearLayout) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "progress_dialog", "id"));
		tv = (TextView) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "nuts_dialog_info", "id"));
		if (mMessage != null) {
			tv.setText(mMessage);
		}
		// The listener does nothing, so cancelling with back only closes the dialog.
		progrssDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		return progrssDialog;
	}
	
}
