/*
 * Keeps MobileCreateActivity's next button enabled only while the number field passes
 * InputValidator.matchesMobileNumber, and rechecks this after every edit.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class MobileCreateInputWatcher implements TextWatcher {

    final MobileCreateActivity activity;

    MobileCreateInputWatcher(MobileCreateActivity activity) {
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
		// The whole field is checked rather than the changed part, and + "" turns the Editable
		// into a String for the validator.
		if(!InputValidator.matchesMobileNumber(activity.numberInput.getEditText().getText() + ""))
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
