/*
 * Closes the dialog held by the ShareMenuDialog's menu on click, the same action as the cancel
 * listener.
 */
package com.pellezo.school.activity.feed;

import android.view.View;

class ShareMenuRootClickListener implements View.OnClickListener {
	final ShareMenuDialog dialog;

	ShareMenuRootClickListener(ShareMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.menu.dialog.dismiss();
	}
}
