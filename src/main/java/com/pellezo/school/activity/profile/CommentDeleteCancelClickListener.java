/*
 * Closes the comment-delete confirmation dialog without deleting anything, and dismisses it only
 * while it is still showing, so a repeated tap does nothing.
 */
package com.pellezo.school.activity.profile;

import android.app.AlertDialog;
import android.view.View;

class CommentDeleteCancelClickListener implements View.OnClickListener {
	final ProFileFeedFragment fragment;
	private final AlertDialog dialog;

	CommentDeleteCancelClickListener(ProFileFeedFragment fragment, final AlertDialog dialog) {
		this.dialog = dialog;
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if (!CommentDeleteCancelClickListener.this.dialog.isShowing())
			return;
		CommentDeleteCancelClickListener.this.dialog.dismiss();
	}
}
