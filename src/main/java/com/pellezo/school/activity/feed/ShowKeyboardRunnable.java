/*
 * Runnable that forces the soft keyboard open on the forward activity's content editor through the
 * input method system service.
 */
package com.pellezo.school.activity.feed;

import android.view.inputmethod.InputMethodManager;

/**
 * 转发分享
 *
 */
final class ShowKeyboardRunnable implements Runnable {

	final FeedForwardActivity activity;

	ShowKeyboardRunnable(final FeedForwardActivity feedForwardActivity) {
		super();
		this.activity = feedForwardActivity;
	}

	/**
	 * SHOW_FORCED keeps the keyboard shown until it is closed explicitly.
	 */
	@Override
	public final void run() {
		((InputMethodManager) this.activity.getSystemService("input_method"))
				.showSoftInput(activity.contentEdit, InputMethodManager.SHOW_FORCED);
	}
}
