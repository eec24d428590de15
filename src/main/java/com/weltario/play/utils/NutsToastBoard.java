/*
 * Shows a message with a confirm button in a centred toast that stays up for a long time.
 * ToastShow inflates the layout, uses reflection on the toast's internal window parameters to set
 * full-screen flags and an animation, and then starts showMyToast. A repeating timer keeps the
 * toast on screen, and a touch on the button cancels both the toast and the timer once the first
 * repeat has run.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weltario.play.support.NutsResUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class NutsToastBoard {

	private Toast toast;
	private static NutsToastBoard toastCommom;

	private NutsToastBoard() {
	}

	/**
	 * Each call creates a new instance, so the toast field starts null and a new Toast is made for
	 * each instance.
	 */
	public static NutsToastBoard getInstence() {
		toastCommom = new NutsToastBoard();
		return toastCommom;
	}

	public void ToastShow(Context context, String message) {
		View layout = LayoutInflater.from(context).inflate(NutsResUtils.getResId(context, "nuts_tost_board", "layout"), null);
		Button dismissButton = (Button) layout.findViewById(NutsResUtils.getResId(context, "board_dismiss", "id"));
		TextView messages = (TextView) layout.findViewById(NutsResUtils.getResId(context, "board_message", "id"));
		messages.setText(message);
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// The button text is set in code, not taken from the layout.
		dismissButton.setText("确定");
		if (toast == null) {
			toast = new Toast(context);
		}
		dismissButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// isShowToast becomes true only after the timer's first run, so an earlier touch
				// does not cancel anything.
				if (isShowToast) {
					toast.cancel();
					timer.cancel();
				}
				// Returning false lets the button handle the touch normally as well.
				return false;
			}
		});
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);

		try {
			Object mTN = getField(toast, "mTN");
			if (mTN != null) {
				Object mParams = getField(mTN, "mParams");
				if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
					// This is an assignment, so any flags the toast had already set are replaced
					// by FLAG_FULLSCREEN alone.
					params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
					params.windowAnimations = NutsResUtils.getResId(context, "NutsToast", "style");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The toast stays up for 100000 ms unless the button is touched first.
		showMyToast(toast, 100000);
	}

	private static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		Field field = object.getClass().getDeclaredField(fieldName);
		if (field != null) {
			field.setAccessible(true);
			return field.get(object);
		} else {
			return null;
		}
	}

	private Timer timer;
	/**
	 * Set by the repeating task and not reset anywhere in this class.
	 */
	private boolean isShowToast;

	/**
	 * show() repeats every 1 ms. After durationMs the toast is cancelled and the repeating timer is
	 * stopped and cleared.
	 */
	private void showMyToast(final Toast toast, final int durationMs) {
		 timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				toast.show();
				isShowToast = true;
			}
		}, 0, 1);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
				// Clearing the field marks that the repeating timer has ended.
				timer = null;
			}
		}, durationMs);
	}

}
