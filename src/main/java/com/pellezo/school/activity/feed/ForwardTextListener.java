package com.pellezo.school.activity.feed;

import com.pellezo.school.util.EditTextUtil;
import com.pellezo.school.view.OnContentChangeListener;

/**
 * 转发分享
 *
 */
final class ForwardTextListener implements OnContentChangeListener {

	final FeedForwardActivity activity;

	ForwardTextListener(final FeedForwardActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void onContentChanged() {
		// Re-applies the whole current text through EditTextUtil on every content change.
		EditTextUtil.refreshText(activity.contentEdit,
				this.activity.contentEdit.getText().toString());
	}
}
