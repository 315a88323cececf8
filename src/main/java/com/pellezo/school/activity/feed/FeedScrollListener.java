/*
 * Scroll listener for the feed list. When scrolling settles at the last row it clicks the footer
 * to load more, and it calls onFeedRefresh on each scroll-state change.
 */
package com.pellezo.school.activity.feed;

import android.widget.AbsListView;

import com.cuubonandroid.sugaredlistanimations.a_2;
import com.pellezo.school.R;

/**
 * 滚动监听器------滚动到底部时自动加载更多
 * @see FeedFindFragment
 */
final class FeedScrollListener extends a_2 {

	final FeedFindFragment fragment;

	FeedScrollListener(final FeedFindFragment feedFindFragment) {
		super();
		this.fragment = feedFindFragment;
	}

	@Override
	public final void onScroll(final AbsListView absListView, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(final AbsListView absListView,
			final int n) {
		// All of these must hold: state 0, the last visible position is the final row, footerView
		// exists, no append is pending, and the footer text is not the no-more text.
		if (n == 0
				&& absListView.getLastVisiblePosition() == absListView
						.getCount() - 1
						&& this.fragment.footerView != null
						&& !this.fragment.refreshPending
						&& !this.fragment.loadMoreText.getText().equals(
								this.fragment.getActivity().getString(
										R.string.no_load_more_feed))) {
			this.fragment.footerView.performClick();
		}
		// This call runs on each state change, whether or not a load was triggered above.
		this.fragment.onFeedRefresh();
	}
}
