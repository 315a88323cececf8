/*
 * Wraps an AutoCompleteTextView so callers set text, hint, length, keyboard action and listeners
 * through the bar; each setter passes straight to the input, whose own background is removed so
 * the container's shows.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box: a single-line input inside a container that carries the box's background.
 */
public class JwSearchBar extends LinearLayout {
	public final LinearLayout container;
	public final AutoCompleteTextView input;

	public JwSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		input = new AutoCompleteTextView(context);
		input.setSingleLine(true);
		input.setBackgroundDrawable(null);
		container.addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final EditText getEditText() {
		return input;
	}

	public final String getText() {
		return input.getText().toString();
	}

	public final void setText(String text) {
		input.setText(text);
	}

	public final void clearInput() {
		input.setText("");
	}

	public final void setHint(int resId) {
		input.setHint(resId);
	}

	public final void setMaxLength(int maxLength) {
		// Replaces any filters the input had with this one length limit.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public final void setImeOptions(int imeOptions) {
		input.setImeOptions(imeOptions);
	}

	public final void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		input.setOnEditorActionListener(listener);
	}

	/** The keyboard's action key shows label and reports actionId to listener. */
	public final void setActionButton(String label, int actionId, TextView.OnEditorActionListener listener) {
		// Overwrites the options and the listener set through setImeOptions or
		// setOnEditorActionListener.
		input.setImeOptions(actionId);
		input.setImeActionLabel(label, actionId);
		input.setOnEditorActionListener(listener);
	}

	public final void addTextWatcher(TextWatcher watcher) {
		// Watchers also fire on the changes made by setText and clearInput.
		input.addTextChangedListener(watcher);
	}

	/** Focus changes are those of the input. */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		// The listener goes to the input only; the bar's own focus changes are not reported.
		input.setOnFocusChangeListener(listener);
	}

	/** Focuses the input and opens the soft keyboard for it. */
	public final void requestInputFocus() {
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks this as an implicit request, which the system may decline to act on.
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}
}
