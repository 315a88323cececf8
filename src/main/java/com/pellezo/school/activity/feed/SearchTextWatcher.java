/*
 * Runs on each edit of the search text. Empty text shows the tag layout, hides the list, clears
 * the feeds, zeroes page and tagOffset and sets resetSearch. Any edit then calls onFeedRefresh
 * when replyFeed is set and clearCommentReply when selectedComments is set.
 */
package com.pellezo.school.activity.feed;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.school.view.OnTextEditedListener;

/**
 * 输入文本后 监听
 *
 */
final class SearchTextWatcher implements OnTextEditedListener {

	final FeedFindFragment fragment;

	SearchTextWatcher(final FeedFindFragment feedFindFragment) {
		super();
		this.fragment = feedFindFragment;
	}

	@Override
	public final void onTextEdited(final Editable editable) {
		if (TextUtils.isEmpty(editable.toString())) {
			fragment.tagLayout.setVisibility(View.VISIBLE);
			fragment.listLayout.setVisibility(View.GONE);
			this.fragment.feedAdapter.setFeeds(null);
			this.fragment.feeds.clear();
			this.fragment.page = 0;
			this.fragment.tagOffset = 0;
			this.fragment.resetSearch = true;
		}
		// keepKeyboard is true only while the two calls below run and is reset to false
		// afterwards.
		this.fragment.keepKeyboard = true;
		if (fragment.replyFeed != null) {
			fragment.onFeedRefresh();
		}
		if (fragment.selectedComments != null) {
			fragment.clearCommentReply();
		}
		this.fragment.keepKeyboard = false;
	}
}
