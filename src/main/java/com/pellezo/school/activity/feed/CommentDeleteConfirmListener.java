/*
 * Handles the confirm button of the comment-deletion dialog. It closes the dialog, then asks
 * FeedApi to delete the comment for the fragment's userId, and hands the comment to a
 * FeedFindCommentDeleteCallback for the result.
 */
package com.pellezo.school.activity.feed;

import android.app.AlertDialog;
import android.view.View;

import com.pellezo.net.FeedApi;
import com.pellezo.school.model.entity.HomeComments;

class CommentDeleteConfirmListener implements View.OnClickListener {
	final FeedFindFragment fragment;
	private final AlertDialog dialog;
	private final HomeComments comments;

	CommentDeleteConfirmListener(FeedFindFragment fragment,
			AlertDialog alertDialog, HomeComments comments) {
		this.fragment = fragment;
		this.dialog = alertDialog;
		this.comments = comments;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		String commentId = comments.getId() + "";
		String feedId = comments.getFeedId() + "";
		FeedApi.deleteComment(fragment.userId, commentId,
				new FeedFindCommentDeleteCallback(this, comments));
	}
}
