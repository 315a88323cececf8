package com.pellezo.school.view;

import android.text.TextWatcher;

/**
 * TextWatcher base for watchers that only act after a change, such as filtering out characters.
 */
public abstract class CharFilterWatcher implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
