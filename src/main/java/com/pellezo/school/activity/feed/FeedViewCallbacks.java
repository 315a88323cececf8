/*
 * Callbacks a feed view implements so a presenter can push loaded data and UI state to it. These
 * cover selection, feed info, comment lists and like-user pages with refresh or more flags,
 * refreshing and loading toggles, the unread count, and empty, progress, error and retry states.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.response.CommentListResponse;
import com.pellezo.school.model.response.NewsResponse;
import com.pellezo.school.model.response.LikeUserPageResponse;

public interface FeedViewCallbacks {
	public abstract void onFeedSelected(Feed feed);

	public abstract void onFeedInfoLoaded(NewsResponse newsResponse);

	public abstract void onSummaryLoaded(final CommentListResponse feeds,
                                         final boolean refresh);

	public abstract void onFeedDetailLoaded(final LikeUserPageResponse feeds,
                                            final boolean more);

	public abstract void setRefreshing(final boolean resresh);

	public abstract void setLoading(final boolean loading);

	public abstract void showCount(int unreadCount);

	public abstract void showEmpty();

	public abstract void hideProgress();

	public abstract void showError();

	public abstract void onRetry();
}
