/*
 * Recomputes whether SetPasswordActivity's start button is enabled after any edit: it is on only
 * while both password and confirm fields are non-empty, so clearing either turns it off.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextUtils;

import com.pellezo.school.view.OnTextEditedListener;

/**
 * 普通输入框字符变化处理
 * 
 */
final class PasswordFieldWatcher implements OnTextEditedListener {

	final SetPasswordActivity activity;

	PasswordFieldWatcher(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextEdited(Editable s) {
		if (!TextUtils.isEmpty(activity.passwordInput.getText())
				&& !TextUtils.isEmpty(activity.confirmInput.getText())) {
			activity.startButton.setEnabled(true);
		} else {
			activity.startButton.setEnabled(false);
		}
	}
}
