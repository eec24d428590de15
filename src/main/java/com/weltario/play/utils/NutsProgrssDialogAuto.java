/*
 * Builds a full-screen progress dialog from the "nuts_dialog_auto" layout and the
 * "Dialog_Fullscreen" style, showing an optional message. The three-argument factory stores the
 * message and a LogOutCallback in static fields and then delegates to the one-argument factory.
 * That factory creates a new dialog on each call and keeps it and its views in statics.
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

import com.weltario.play.callback.LogOutCallback;
import com.weltario.play.support.NutsResUtils;

public class NutsProgrssDialogAuto extends Dialog {
	private static LinearLayout progress_dialog;
	
	/**
	 * Static, so a message stored earlier is still shown by a later one-argument call.
	 */
	private static String mMessage;
	private static TextView tv;
	private static Context mContext;
	private static NutsProgrssDialogAuto progrssDialog = null;
	/**
	 * Kept across calls until the three-argument factory replaces it.
	 */
	static LogOutCallback mLogOutCallback;

	private NutsProgrssDialogAuto(Activity context,int theme) {
		super(context,theme);
	}

	public static NutsProgrssDialogAuto createProgrssDialog(Activity context, String message,LogOutCallback logOutCallback) {
		mLogOutCallback = logOutCallback;
		mMessage = message;
		return createProgrssDialog(context);
	}

	public static NutsProgrssDialogAuto createProgrssDialog(Activity context) {
		mContext = context;
		progrssDialog = new NutsProgrssDialogAuto(context,NutsResUtils.getResId(mContext, "Dialog_Fullscreen", "style"));
		progrssDialog.setContentView(NutsResUtils.getResId(context, "nuts_dialog_auto", "layout"));
		ProgressBar bar = (ProgressBar) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "progress_bar", "id"));
		// Changing the attributes object in place centres the window.
		progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progress_dialog = (LinearLayout) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "progress_dialog", "id"));
		tv = (TextView) progrssDialog.findViewById(NutsResUtils.getResId(mContext, "nuts_dialog_info", "id"));
		if (mMessage != null) {
			tv.setText(mMessage);
		}
		// The listener is empty, so a cancel only closes the dialog.
		progrssDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		return progrssDialog;
	}
	
}
