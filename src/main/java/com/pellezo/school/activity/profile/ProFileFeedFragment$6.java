package com.pellezo.school.activity.profile;

import android.app.AlertDialog;
import android.view.View;

class ProFileFeedFragment$6 implements View.OnClickListener {
	final ProFileFeedFragment fragment;
	private final AlertDialog dialog;

	ProFileFeedFragment$6(ProFileFeedFragment fragment, final AlertDialog dialog) {
		this.dialog = dialog;
		this.fragment = fragment;
	}

	public void onClick(View view) {
		// Dismisses only while the dialog is still showing, so a second tap does nothing.
		if (!ProFileFeedFragment$6.this.dialog.isShowing())
			return;
		ProFileFeedFragment$6.this.dialog.dismiss();
	}
}
