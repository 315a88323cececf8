/*
 * TextWatcher for SetPasswordActivity whose three callbacks all ignore the change, so attaching it
 * alters neither the text nor any screen state.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 默认文本输入检测
 * 
 */
final class SetPasswordNoOpTextWatcher implements TextWatcher {

	final SetPasswordActivity activity;

	SetPasswordNoOpTextWatcher(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// ignore

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// ignore

	}

	@Override
	public void afterTextChanged(Editable s) {
		// ignore

	}
}
