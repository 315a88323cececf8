/*
 * Enables MobileLoginActivity's enter button only when the account field is a mobile number or an
 * email address and the password field is not empty. Every edit rechecks both fields.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class MobileLoginButtonStateWatcher implements TextWatcher {
    
    final MobileLoginActivity activity;

    MobileLoginButtonStateWatcher(MobileLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onTextChanged(CharSequence s, int i, int j, int k)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int i, int j, int k)
	{
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// The password is checked only after the account passes. For example, a valid email with
		// an empty password disables the button, and so does a bad account with a password.
		if(!InputValidator.matchesMobileNumber(activity.accountInput.getEditText().getText() + "") && !InputValidator.isEmail(activity.accountInput.getEditText().getText() + ""))
			activity.enterButton.setEnabled(false);
		else
		if(!TextUtils.isEmpty(activity.passwordInput.getEditText().getText() + ""))
			activity.enterButton.setEnabled(true);
		else
			activity.enterButton.setEnabled(false);
	}
}
