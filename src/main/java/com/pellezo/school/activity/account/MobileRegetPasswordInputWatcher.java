/*
 * TextWatcher for MobileRegetPasswordActivity in which all three callbacks have empty bodies, so
 * attaching it changes neither the text nor the screen.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class MobileRegetPasswordInputWatcher implements TextWatcher {
    
    final MobileRegetPasswordActivity activity;

    MobileRegetPasswordInputWatcher(MobileRegetPasswordActivity activity) {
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
	}
}
