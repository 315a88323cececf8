package com.pellezo.school.activity.feed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens the soft keyboard for a comment input; posted with a delay so the input is shown and
 * focused first.
 */
final class ShowCommentKeyboardRunnable implements Runnable {

	final Context context;
	final EditText editText;

	ShowCommentKeyboardRunnable(Fragment fragment, EditText editText) {
		this(fragment.getActivity(), editText);
	}

	ShowCommentKeyboardRunnable(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public final void run() {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
}
