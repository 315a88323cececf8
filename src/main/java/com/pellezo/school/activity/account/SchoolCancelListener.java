/*
 * Cancel listener for a SelectSchoolActivity dialog that does nothing on cancel, so no screen
 * state changes when the dialog is cancelled.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

/**
 * 对话框取消监听器
 * 
 * 
 */
final class SchoolCancelListener implements DialogInterface.OnCancelListener {

	final SelectSchoolActivity activity;

	SchoolCancelListener(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
