/*
 * Editor action listener for the search box. It clicks the fragment's search button for action
 * codes 6, 3, 5 or 0 and consumes the event; other codes return false.
 */
package com.pellezo.school.activity.feed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 点击放大镜---进行文本查询 监听
 *
 */
final class SearchEditorActionListener implements
		TextView.OnEditorActionListener {

	final FeedFindFragment fragment;

	SearchEditorActionListener(final FeedFindFragment feedFindFragment) {
		super();
		this.fragment = feedFindFragment;
	}

	@Override
	public final boolean onEditorAction(final TextView textView,
			final int n, final KeyEvent keyEvent) {
		final boolean b = false;
		if (n == 6 || n == 3 || n == 5 || n == 0) {
			fragment.searchButton
					.performClick();
			return true;
		}
		return b;
	}
}
