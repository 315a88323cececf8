/*
 * Cancel-button handler for a ShareMenuDialog; a click closes the dialog reached through its menu
 * field.
 */
package com.pellezo.school.activity.feed;

import android.view.View;

class ShareMenuCancelClickListener implements View.OnClickListener {
	final ShareMenuDialog dialog;

	ShareMenuCancelClickListener(ShareMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.menu.dialog.dismiss();
	}
}
