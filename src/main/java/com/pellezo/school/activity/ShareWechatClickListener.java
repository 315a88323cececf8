/*
 * Dismisses the share dialog, then asks its activity to show dialog 10024, the share-target
 * chooser.
 */
package com.pellezo.school.activity;

import android.view.View;

class ShareWechatClickListener implements View.OnClickListener {

	final ShareAppDialog dialog;

	ShareWechatClickListener(ShareAppDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		dialog.activity.showDialogWithBundle(10024, null);
	}
}
