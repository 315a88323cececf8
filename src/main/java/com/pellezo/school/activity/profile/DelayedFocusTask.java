package com.pellezo.school.activity.profile;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens the soft keyboard for the comment input; posted with a delay so the input is shown and
 * focused first.
 */
final class DelayedFocusTask implements Runnable {
	final ProFileFeedFragment fragment;
	final EditText editText;

	DelayedFocusTask(ProFileFeedFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public final void run() {
		// The fragment may have left its activity during the delay.
		if (fragment.getActivity() != null) {
			((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		}
	}
}
