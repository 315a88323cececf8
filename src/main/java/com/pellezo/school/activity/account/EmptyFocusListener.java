/*
 * Focus listener for the set-password screen that ignores every focus gain or loss; the stored
 * activity is never used.
 */
package com.pellezo.school.activity.account;

import android.view.View;

/**
 * 空白焦点事件
 * 
 */
final class EmptyFocusListener implements View.OnFocusChangeListener {

	final SetPasswordActivity activity;

	EmptyFocusListener(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// ignore

	}
}
