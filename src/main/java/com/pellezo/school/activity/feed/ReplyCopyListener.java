/*
 * Action that copies the text of ReplyCommentActivity's contentEditText to the clipboard via
 * ClipboardUtil, passing the field itself as the first argument.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.util.ClipboardUtil;
import com.pellezo.school.view.ActivityActionListener;

final class ReplyCopyListener implements ActivityActionListener {

	final ReplyCommentActivity activity;

	ReplyCopyListener(ReplyCommentActivity replyCommentActivity) {
		activity = replyCommentActivity;
	}

	@Override
	public final void onAction() {
		ClipboardUtil.copy(activity.contentEditText, activity.contentEditText.getText().toString());
	}
}
