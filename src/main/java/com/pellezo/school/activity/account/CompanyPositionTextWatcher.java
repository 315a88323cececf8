/*
 * Passes every edit of the company or position search box to CompanyPositionInputActivity.search
 * after trimming, so "  abc " searches "abc" and text of only spaces searches "". The other two
 * hooks do nothing.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks for suggestions on every edit of the search box.
 */
final class CompanyPositionTextWatcher implements TextWatcher {
	final CompanyPositionInputActivity activity;

	CompanyPositionTextWatcher(CompanyPositionInputActivity activity) {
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
		activity.search(s.toString().trim());
	}
}
