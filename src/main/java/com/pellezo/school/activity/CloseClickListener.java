/*
 * Click handler that dismisses the ShareAppDialog it was built with, whichever view was clicked.
 */
package com.pellezo.school.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final ShareAppDialog dialog;
	
	CloseClickListener(ShareAppDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
