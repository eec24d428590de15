/*
 * Static logging helpers that write under the tag "Stay" only while the DEBUG flag is true; show
 * displays a short toast whatever the flag.
 */
package com.weltario.play.db.utilities;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Function: 日志信息打印类<br>
 */
public class Trace {
	
	public static final String TAG = "Stay";
	/**
	 * Public and not final, so any caller can turn logging off at runtime.
	 */
	public static boolean DEBUG = true;
	public static void d(String content) {
		if (DEBUG) {
			Log.d(TAG, content);
		}
	}
	/**
	 * Logs at warning level, the same as w.
	 */
	public static void i(String content) {
		if (DEBUG) {
			Log.w(TAG, content);
		}
	}
	public static void w(String content) {
		if (DEBUG) {
			Log.w(TAG, content);
		}
	}

	public static void e(String content) {
		if (DEBUG) {
			Log.e(TAG, content);
		}
	}

	public static void show(Context mContext, String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}
}
