/*
 * Click handler that dismisses the dialog it was given, whichever view was clicked.
 */
package com.pellezo.school.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final Dialog dialog;
	
	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
