/*
 * Builds and shows a centered text toast on the thread that runs it. ToastUtil posts it to the
 * main thread. It replaces whatever toast ToastUtil.currentToast last held.
 */
package com.pellezo.school.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.school.R;

/**
 * {@link Runnable} used to show Toast.
 * 
 */
final class ToastRunnable implements Runnable {

	private final Context context;
	private final String message;
	private final int duration;

	ToastRunnable(Context context, String message, int duration) {
		this.context = context;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public final void run() {
		// Cancelling happens before the context check, so even a null context still dismisses the
		// previous toast.
		if (ToastUtil.currentToast != null) {
			ToastUtil.currentToast.cancel();
		}
		if (context == null) {
			return;
		}
		try {
			Toast toast = null;
			// 16 dp of horizontal and 6 dp of vertical padding, converted to pixels for this
			// context's density.
			int padding = (int) ScreenMetrics.dipToPx(context, 16);
			int paddingL = (int) ScreenMetrics.dipToPx(context, 6);

			TextView view = new TextView(context);
			view.setPadding(padding, paddingL, padding, paddingL);
			float textSize = 15;
			view.setTextSize(textSize);
			view.setBackgroundColor(context.getResources().getColor(
					R.color.translucence));
			view.setTextColor(context.getResources().getColor(R.color.white));
			view.setText(message);

			toast = new Toast(context);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(duration);
			// Stored so that the next ToastRunnable can cancel it. Any exception while building is
			// printed, and no toast appears.
			ToastUtil.currentToast = toast;
			ToastUtil.currentToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
