package com.pellezo.school.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Takes the focus from the view and hides the soft keyboard it opened.
 */
final class HideFocusTask implements Runnable {
	final BaseActivity activity;
	private final View view;

	HideFocusTask(BaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		if (view == null || activity.isFinishing()) {
			return;
		}
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
		view.clearFocus();
	}
}
