/*
 * Handles the confirm button of the comment-delete dialog: it dismisses the dialog, then asks the
 * server to delete the comment on behalf of the fragment's user.
 */
package com.pellezo.school.activity.profile;

import android.app.AlertDialog;
import android.view.View;

import com.pellezo.net.FeedApi;
import com.pellezo.school.model.entity.HomeComments;

class CommentDeleteConfirmClickListener implements View.OnClickListener {
	final ProFileFeedFragment fragment;
	private final AlertDialog dialog;
	private final HomeComments comments;
	CommentDeleteConfirmClickListener(ProFileFeedFragment fragment, final AlertDialog dialog, HomeComments comments) {
		this.dialog = dialog;
		this.fragment = fragment;
		this.comments = comments;

	}

	public void onClick(View view) {
		if (this.dialog.isShowing())
			this.dialog.dismiss();
		// The callback is stored on the fragment before the request starts, so the fragment's
		// onPause can cancel the delete while it is still pending.
		fragment.pendingRequest = new CommentDeleteCallback(this, comments);
		FeedApi.deleteComment(fragment.userId, new StringBuilder(String.valueOf(comments.getId())).toString(),
				fragment.pendingRequest);
	}
}
