/*
 * Focus listener for MobileRegetPasswordActivity whose callback has an empty body, so focus
 * changes trigger nothing here.
 */
package com.pellezo.school.activity.account;

import android.view.View;

final class MobileRegetPasswordFocusListener implements View.OnFocusChangeListener {
	
    final MobileRegetPasswordActivity activity;

    MobileRegetPasswordFocusListener(MobileRegetPasswordActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onFocusChange(View view, boolean flag) {}

}
