/*
 * Dialog button handler for MobileLoginActivity that closes its dialog and does nothing else.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class MobileLoginNoticeOkListener implements DialogInterface.OnClickListener {
	
	final MobileLoginActivity activity;

	MobileLoginNoticeOkListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int i)
	{
		dialog.dismiss();
	}
}
