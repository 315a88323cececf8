/*
 * Action that copies the current text of the publish screen's contentEdit field to the clipboard
 * through ClipboardUtil, passing the field itself as the first argument.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.util.ClipboardUtil;
import com.pellezo.school.view.ActivityActionListener;

final class CopyTextListener implements ActivityActionListener {
	final FeedPublishActivity activity;

	CopyTextListener(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	@Override
	public final void onAction() {
		ClipboardUtil.copy(activity.contentEdit, activity.contentEdit.getText().toString());
	}
}
