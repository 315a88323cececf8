/*
 * Runnable that forces the soft keyboard open for the publish activity's content editor;
 * contentEdit is read when the runnable runs, not when it is built.
 */
package com.pellezo.school.activity.feed;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Requests the soft keyboard for the content editor. "input_method" is
 * Context.INPUT_METHOD_SERVICE.
 */
final class ShowPublishKeyboardRunnable implements Runnable {
	final FeedPublishActivity activity;

	ShowPublishKeyboardRunnable(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	public final void run () {
		InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
		EditText contentEdit = activity.contentEdit;
		// SHOW_FORCED asks for the keyboard to stay open until it is explicitly hidden.
		inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
	}
}
