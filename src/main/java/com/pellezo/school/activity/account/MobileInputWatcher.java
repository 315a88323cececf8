/*
 * Recomputes InputMobileActivity's nextButton after every edit using
 * InputValidator.matchesMobileNumber on the untrimmed text, so the button is on only while the
 * whole field matches. The other two hooks are empty.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables nextButton only while the input is a mobile number.
 */
final class MobileInputWatcher implements TextWatcher {
	final InputMobileActivity activity;

	MobileInputWatcher(InputMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.nextButton.setEnabled(InputValidator.matchesMobileNumber(s.toString()));
	}
}
