/*
 * Closes the comment-deletion dialog when its cancel button is tapped. It checks isShowing first,
 * so a dialog that has already closed is left alone.
 */
package com.pellezo.school.activity.feed;

import android.app.AlertDialog;
import android.view.View;

class CommentDeleteCancelListener implements View.OnClickListener {
	final FeedFindFragment fragment;
	private final AlertDialog dialog;
	
	CommentDeleteCancelListener(FeedFindFragment fragment, AlertDialog alertDialog) {
		this.fragment = fragment;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
