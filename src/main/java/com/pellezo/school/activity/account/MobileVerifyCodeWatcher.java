/*
 * Enables MobileVerifyActivity's next button only when the code field holds exactly four
 * characters, rechecked after every edit.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class MobileVerifyCodeWatcher implements TextWatcher {

    final MobileVerifyActivity activity;

    MobileVerifyCodeWatcher(MobileVerifyActivity activity) {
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
		// For example, "123" or "12345" disables the button and "1234" enables it. isEmpty runs
		// first, which also guards length() against null text.
		if(TextUtils.isEmpty(activity.verifyCodeInput.getEditText().getText())|| activity.verifyCodeInput.getEditText().getText().length() != 4)
			activity.nextButton.setEnabled(false);
		else
			activity.nextButton.setEnabled(true);
	}
}
