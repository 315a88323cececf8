/*
 * Closes the dialog whose button was clicked and does nothing more, leaving the
 * InputMobileActivity screen as it was.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	final InputMobileActivity activity;

	DismissOnClickListener(InputMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
