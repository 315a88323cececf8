/*
 * Per-tab paging state for a feed's detail list: the loaded items, the last update time, an
 * end-of-list flag and two busy flags. load sets the busy flag for its kind of request and calls
 * the subclass's doLoad. The caller must clear that flag with onLoadEnd or onRefreshEnd when the
 * request finishes, or later loads of that kind are skipped.
 */
package com.pellezo.school.feed;

import com.pellezo.school.activity.feed.FeedPresenter;
import com.pellezo.school.model.entity.Feed;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedTab<T> {

	private final int pageSize;
	private final int tabId;
	private boolean loading = false;
	private boolean refreshing = false;
	private boolean end = false;
	private List<T> items;
	private long lastUpdateTime;

	public FeedTab(int pageSize, int tabId) {
		this.pageSize = pageSize;
		this.tabId = tabId;
	}

	public final int getPageSize() {
		return this.pageSize;
	}

	public final int getTabId() {
		return this.tabId;
	}

	public final boolean isLoading() {
		return this.loading;
	}

	public final void onLoadEnd(boolean onLoadEnd) {
		this.loading = false;
	}

	public final void onRefreshEnd(boolean onRefreshEnd) {
		this.refreshing = false;
	}

	public final boolean isRefreshing() {
		return this.refreshing;
	}

	public final boolean isEnd() {
		return this.end;
	}

	public final void setEnd(boolean isEnd) {
		this.end = isEnd;
	}

	public final boolean hasItems() {
		return this.items != null;
	}

	/**
	 * Copies into a fresh list, so later changes to the caller's list do not reach the tab; a null
	 * argument leaves an empty list, which hasItems still counts as loaded.
	 */
	public final void setItems(List<T> items) {
		this.items = new ArrayList<T>();
		if (items != null) {
			this.items.addAll(items);
		}
	}

	/**
	 * setItems must run first: until then items is null, and a non-null argument here throws
	 * NullPointerException.
	 */
	public final void appendItems(List<T> items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}

	/**
	 * Returns the tab's own list rather than a copy, so callers' changes show up in the tab.
	 */
	public final List<T> getItems() {
		return this.items;
	}

	public final int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public final void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public final long getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	/**
	 * Next-page loads and refreshes are guarded separately, so one of each may be in flight at
	 * once, but a second request of the same kind returns without loading.
	 */
	public final void load(FeedPresenter presenter, String currentUserId, String feedId, boolean onLoadEnd) {
		if (onLoadEnd) {
			if (this.loading) {
				return;
			}
			this.loading = true;
			doLoad(presenter, currentUserId, feedId, onLoadEnd);
		} else {
			if (this.refreshing) {
				return;
			}
			this.refreshing = true;
			doLoad(presenter, currentUserId, feedId, onLoadEnd);
		}
	}

	protected abstract void doLoad(FeedPresenter presenter, String currentUserId, String feedId, boolean onLoadEnd);

	public abstract boolean updateCount(String currentUserId, Feed feed, int count);
}
