/*
 * Dismiss handler that cancels MobileLoginActivity's pending login callback whenever the dialog
 * closes.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class MobileLoginDismissListener implements DialogInterface.OnDismissListener {
    final MobileLoginActivity activity;

    MobileLoginDismissListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The null check covers a dismissal that happens before any login request has started.
		if(activity.loginCallback != null)
			activity.loginCallback.cancel();
	}
}
