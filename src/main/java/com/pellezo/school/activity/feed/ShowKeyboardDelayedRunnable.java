/*
 * Runnable posted 400 ms after the photo dialog closes; it forces the soft keyboard open for the
 * publish screen's contentEdit field.
 */
package com.pellezo.school.activity.feed;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Delayed keyboard request for the publish editor. "input_method" is Context.INPUT_METHOD_SERVICE.
 */
final class ShowKeyboardDelayedRunnable implements Runnable {

	final PhotoPickerClickListener listener;

	ShowKeyboardDelayedRunnable(PhotoPickerClickListener pickerListener) {
		listener = pickerListener;
	}

	public final void run() {
		InputMethodManager imm = (InputMethodManager) this.listener.activity.getSystemService("input_method");
		EditText editText = this.listener.activity.contentEdit;
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
}
