/*
 * Requests focus for the dialog's tag input first, then asks the input method manager to show the
 * soft keyboard for that view, using SHOW_IMPLICIT rather than a forced request.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the add-tag input and opens the soft keyboard for it.
 */
final class TagDialogShowTask implements Runnable {
	final TagsEditorView.AddTagDialog dialog;

	TagDialogShowTask(TagsEditorView.AddTagDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.tagInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(dialog.tagInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
