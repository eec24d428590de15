/*
 * Shows text messages as toasts through a lazily created singleton. ToastShow hands the text to
 * Toasty in one of four styles chosen by type. ToastShows inflates a custom layout with an
 * optional cached logo and uses reflection on the toast's internal mTN.mParams to set a window
 * animation. A length above 5 switches to a timer that shows the toast repeatedly for a fixed
 * period.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.view.toast.Toasty;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class NutsToast {

	/**
	 * Reused across ToastShows calls; each call replaces its view and settings.
	 */
	private Toast toast;
	private static NutsToast toastCommom;

	private NutsToast() {
	}

	public static NutsToast getInstence() {
		if (toastCommom == null) {
			toastCommom = new NutsToast();
		}
		return toastCommom;
	}

	/**
	 * Uses the custom-layout path with LENGTH_LONG.
	 */
	public void  ToastShows(Context context, final String tvString) {
		ToastShows(context, tvString, Toast.LENGTH_LONG);
	}

	public void ToastShow(Context context, final String tvString, int type) {
		ToastShow(context, tvString, Toast.LENGTH_LONG, type);
	}

	/**
	 * type 1 gives success, 2 info, 3 warning and 4 error; any other value falls back to info.
	 */
	public void ToastShow(Context context, final String tvString, int Toast_Length, int type) {
		switch (type) {
			case 1:
				Toasty.success(context, tvString, Toast_Length, true).show();
				break;
			case 2:
				Toasty.info(context, tvString, Toast_Length, true).show();
				break;
			case 3:
				Toasty.warning(context, tvString, Toast_Length, true).show();
				break;
			case 4:
				Toasty.error(context, tvString, Toast_Length, true).show();
				break;
			default:
				Toasty.info(context, tvString, Toast_Length, true).show();
				break;
		}
	}

	public void ToastShows(Context context, final String tvString, int Toast_Length) {
		View layout = LayoutInflater.from(context).inflate(NutsResUtils.getResId(context, "nuts_toast", "layout"), null);
		LinearLayout toast_layout_root = (LinearLayout) layout.findViewById(NutsResUtils.getResId(context, "toast_layout_root", "id"));
		toast_layout_root.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		TextView text = (TextView) layout.findViewById(NutsResUtils.getResId(context, "text", "id"));
		ImageView iv = (ImageView) layout.findViewById(NutsResUtils.getResId(context, "iv", "id"));
		// The logo is set only if its URL is non-empty and the bitmap is already in the LRU cache;
		// nothing is downloaded here.
		if (!StringUtils.isEmptyString(NutsSDKConfig.getLogoSmallUrl()) && NutsBitmapLruCache.getInstance().getImg(NutsSDKConfig.getLogoSmallUrl()) != null) {
			iv.setImageBitmap(NutsBitmapLruCache.getInstance().getImg(NutsSDKConfig.getLogoSmallUrl()));
		}
		text.setText(tvString);
		if (toast == null) {
			toast = new Toast(context);
		}
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(Toast_Length);
		toast.setView(layout);
		// Any reflection failure is printed and ignored, so the toast still shows with its default
		// animation.
		try {
			Object mTN = getField(toast, "mTN");
			if (mTN != null) {
				Object mParams = getField(mTN, "mParams");
				if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
					params.windowAnimations = NutsResUtils.getResId(context, "NutsToast", "style");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The standard constants LENGTH_SHORT (0) and LENGTH_LONG (1) use show(); for example, 6
		// uses the repeating timer, which always runs for 100000 ms whatever the given value.
		if (Toast_Length <= 5) {
			toast.show();
		} else {
			showMyToast(toast, 100000);
		}
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses; a missing field
	 * throws NoSuchFieldException to the caller.
	 */
	private static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		Field field = object.getClass().getDeclaredField(fieldName);
		if (field != null) {
			field.setAccessible(true);
			return field.get(object);
		} else {
			return null;
		}
	}

	/**
	 * The toast is re-shown every 1 ms from a timer thread. After durationMs (100000 means about 100
	 * s) a second timer cancels both the toast and the repeating timer.
	 */
	private void showMyToast(final Toast toast, final int durationMs) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				toast.show();
			}
		}, 0, 1);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, durationMs);
	}
}
