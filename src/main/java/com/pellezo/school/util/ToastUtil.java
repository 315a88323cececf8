/*
 * Entry points for showing toasts from any thread. Every path except showCustomToast goes through
 * postToast, which queues a ToastRunnable on a main-looper handler. That runnable cancels the
 * toast held in currentToast before showing and storing its own.
 */
package com.pellezo.school.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.school.R;

/**
 * Utility class to simplify showing Toast.
 * 
 * Toast 工具类
 * 
 */
public final class ToastUtil {
	
	/**
	 * Bound to the main looper, so runnables posted from background threads run on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Written only by ToastRunnable. Toasts from showCustomToast are not stored here, so later
	 * toasts do not cancel them.
	 */
	static Toast currentToast;
	private static long lastNoMoreToastTime = 0;

	public static void showToast(Context context, String text) {
		// Passes the application context, so the queued runnable holds no activity. The int
		// overloads pass the given context through as is.
		postToast(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context,
			int text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 发送Toast
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void postToast(Context context, String message, int duration) {
		mainHandler.post(new ToastRunnable(context, message, duration));
	}

	public static void showToast(Context context,
			int text, int duration) {
		postToast(context, context.getString(text), duration);
	}

	/**
	 * 用于提示没有更多内容，5秒内只显示一次
	 * @param context
	 */
	public static void showNoLoadMoreToast(Context context,
			int text, int duration, int delay) {
		// Shows at most once per 5000 ms. A second call 3 s after the first is dropped, and the
		// timestamp is refreshed only when a toast is posted.
		if((System.currentTimeMillis() - lastNoMoreToastTime) > 5000) {
			postToast(context, context.getString(R.string.no_load_more_feed), Toast.LENGTH_SHORT);
			lastNoMoreToastTime = System.currentTimeMillis();
		}
	}

	public static void showCustomToast(Activity context, String text,
			int duration) {
		// Runs directly on the calling thread rather than through mainHandler.
		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.toast,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tv_toast_tip);
		tv.setText(text);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_toast);
		iv.setImageResource(R.drawable.pinglunchenggong);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show();
	}

}
