/*
 * Dialog button handler for MobileRegetPasswordActivity that closes its dialog and does nothing
 * else.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class MobileRegetPasswordErrorOkListener implements DialogInterface.OnClickListener {
    
	final MobileRegetPasswordActivity activity;

    MobileRegetPasswordErrorOkListener(MobileRegetPasswordActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int i)
	{
		dialog.dismiss();
	}
}
