/*
 * Keeps MobileForgetActivity's next button enabled while the field holds either a mobile number or
 * an email address, as judged by InputValidator.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class MobileForgetInputWatcher implements TextWatcher {
    final MobileForgetActivity activity;

    MobileForgetInputWatcher(MobileForgetActivity activity) {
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
		// The button is disabled only when both checks fail. For example, a valid email address
		// enables it even though it is not a mobile number.
		if(!InputValidator.matchesMobileNumber(activity.numberInput.getEditText().getText() + "") && !InputValidator.isEmail(activity.numberInput.getEditText().getText() + ""))
		{
			activity.nextButton.setEnabled(false);
			return;
		} else
		{
			activity.nextButton.setEnabled(true);
			return;
		}
	}
}
