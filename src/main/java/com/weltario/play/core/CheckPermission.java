/*
 * Requests the phone-state runtime permission on Android 6.0 and later when it is not yet granted;
 * on older versions nothing is requested.
 */
package com.weltario.play.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class CheckPermission {
	private Activity mActivity;
	/**
	 * Request code given to requestPermissions; the answer comes back through the wrapped
	 * activity's onRequestPermissionsResult.
	 */
	protected final static int REQUEST_CODE_ASK_CALL_PHONE = 100026;

	public CheckPermission(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	/**
	 * sdk版本检测 ，并申请权限
	 */
	@SuppressLint("NewApi")
	public void checkSDKPermission() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int READPHONESTATE = mActivity
					.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			mActivity
					.checkSelfPermission(Manifest.permission.SEND_SMS);
			// Android6.0申请权限
			if (READPHONESTATE != PackageManager.PERMISSION_GRANTED) {
				mActivity
						.requestPermissions(
								new String[]{Manifest.permission.READ_PHONE_STATE},
								REQUEST_CODE_ASK_CALL_PHONE);
			}
		}
	}
}
