package com.pellezo.school.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final ShareAppDialog dialog;
	
	DismissClickListener(ShareAppDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
