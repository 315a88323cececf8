package com.pellezo.school.activity.feed;

import com.pellezo.school.util.ClipboardUtil;
import com.pellezo.school.view.OnContentChangeListener;

/**
 * 转发分享
 *
 */
final class ForwardTextListener implements OnContentChangeListener {

	final FeedForwardActivity activity;

	ForwardTextListener(final FeedForwardActivity feedForwardActivity) {
		super();
		this.activity = feedForwardActivity;
	}

	@Override
	public final void onContentChanged() {
		// Re-applies the whole current text through ClipboardUtil on every content change.
		ClipboardUtil.copy(activity.contentEdit,
				this.activity.contentEdit.getText().toString());
	}
}
