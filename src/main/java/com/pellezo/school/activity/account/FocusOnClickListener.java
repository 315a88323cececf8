package com.pellezo.school.activity.account;

import android.content.DialogInterface;

/**
 * OK on the name error dialogs: closes the dialog and puts the focus back on the name field.
 */
final class FocusOnClickListener implements DialogInterface.OnClickListener {
	final InputBasicInfoActivity activity;

	FocusOnClickListener(InputBasicInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.nameEdit.requestFocus();
	}
}
