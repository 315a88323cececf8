package com.pellezo.school.util;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.pellezo.school.activity.LoadingDialog;

/**
 * One LoadingDialog per activity. Dismissing when none shows does nothing.
 */
public final class LoadingDialogUtil {

	private static final Map<Activity, LoadingDialog> dialogs = new HashMap<Activity, LoadingDialog>();

	public static void show(Activity activity) {
		LoadingDialog dialog = dialogs.get(activity);
		if (dialog == null) {
			dialog = new LoadingDialog(activity);
			dialogs.put(activity, dialog);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** Dismisses and forgets the activity's dialog, so a destroyed activity is not kept. */
	public static void dismiss(Activity activity) {
		LoadingDialog dialog = dialogs.remove(activity);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void showLoading(Activity activity) {
		show(activity);
	}

	public static void dismissLoading(Activity activity) {
		dismiss(activity);
	}

	public static void hideLoading(Activity activity) {
		dismiss(activity);
	}
}
