/*
 * Button listener whose click just dismisses the dialog; the activity kept in the field is not
 * touched.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

/**
 * 对话框按钮监听器，点击后关闭对话框
 * 
 */
final class OkDialogListener implements DialogInterface.OnClickListener {

	final SetPasswordActivity activity;

	OkDialogListener(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
