/*
 * Dialog button handler for MobileRegetPasswordActivity that closes its dialog and does nothing
 * else.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class MobileRegetPasswordTipOkListener implements DialogInterface.OnClickListener {
    
	final MobileRegetPasswordActivity activity;

    MobileRegetPasswordTipOkListener(MobileRegetPasswordActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int i)
	{
		dialog.dismiss();
	}
}
