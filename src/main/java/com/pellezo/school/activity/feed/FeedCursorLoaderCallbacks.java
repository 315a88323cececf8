/*
 * Loader callbacks that fill a FeedFragment from a cursor over JwProvider.FEED_URI and merge in
 * entries from HotFeedDao. onLoadFinished turns the rows into Feed objects, updates the adapter,
 * footer and empty views, and then registers a FeedContentObserver on the cursor. When that
 * observer fires while observing is true, RestartLoaderRunnable restarts loader 0, and control
 * comes back through onCreateLoader and onLoadFinished.
 */
package com.pellezo.school.activity.feed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellezo.school.ConfigableCursorLoader;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.db.JwProvider;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

final class FeedCursorLoaderCallbacks implements
		LoaderManager.LoaderCallbacks<Cursor> {

	final FeedFragment fragment;
	/**
	 * Registered on each delivered cursor at the end of onLoadFinished; its callbacks run on the
	 * main looper.
	 */
	ContentObserver observer;
	/**
	 * Gate read by FeedContentObserver; it starts as true and is changed through setObserving.
	 */
	boolean observing;
	/**
	 * Set from the "refresh" extra of the loader bundle; a restart with a null bundle, as
	 * RestartLoaderRunnable does, leaves it false.
	 */
	private boolean refreshRequested;
	
	FeedCursorLoaderCallbacks(FeedFragment feedFragment) {
		fragment = feedFragment;
		observer = new FeedContentObserver(this, new Handler(
				Looper.getMainLooper()));
		observing = true;
	}

	public final void setObserving(boolean observing) {
        this.observing = observing;
    }

	@Override
	public final Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		Logger.debugWithTag("test", "onCreateLoader()");
		String args[] = { fragment.userId };
		refreshRequested = bundle != null
				&& bundle.getBoolean("refresh", false);
		ConfigableCursorLoader configableCursorLoader = new ConfigableCursorLoader(
				JwApplication.getInstance());
		configableCursorLoader.setUri(JwProvider.FEED_URI);
		// Rows are limited to the fragment's userId and ordered by descending indexing value.
		configableCursorLoader.setSelection("userid = ?");
		configableCursorLoader.setSelectionArgs(args);
		configableCursorLoader.stopContentObserving(false);
		configableCursorLoader.setSortOrder("indexing DESC");
		return configableCursorLoader;
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		List<Feed> list = null;
		if (fragment.feedAdapter != null) {
			list = new ArrayList<>();
			if (cursor != null && cursor.moveToFirst()) {
				list.add(FeedDao.cursorToFeed(cursor));
				while (cursor.moveToNext()) {
					Feed feed = FeedDao.cursorToFeed(cursor);
					list.add(feed);
				}
			}
			for (Feed feed : list) {
				feed.setHasLine(1);
			}
			int i = 0;
			// Each feed after the first records the type of the feed above it; for types [2, 5, 3]
			// the second gets 2 and the third gets 5.
			for (Feed feed : list) {
				if (i != 0) {
					feed.setFeedBeforeType(list.get(i - 1).getFeedType());
				}
				i++;
			}
			fragment.feedAdapter.setFeeds(list);
			// 8 and 0 are View.GONE and View.VISIBLE, so the footer shows only when the cursor has
			// rows.
			fragment.footView.setVisibility(cursor == null || cursor.getCount() == 0 ? 8
					: 0);
			// Shows the empty view when the cursor is null or when cursor rows plus held hot feeds
			// total zero; for example, 0 rows with 3 held feeds keeps it hidden.
			fragment.emptyView
					.setVisibility((cursor == null || cursor.getCount()
							+ fragment.feeds.size() == 0) ? 0 : 8);
			// Scrolls to the top once after a load requested with "refresh", but only if rows
			// arrived.
			if (refreshRequested && cursor != null && cursor.getCount() > 0) {
				refreshRequested = false;
				fragment.feedList.setSelection(0);
			}
			
			if (fragment.isRefreshRequested) {
				fragment.isRefreshRequested = false;
				fragment.feedList.setSelection(0);
			}
		}
		// A non-empty result from HotFeedDao replaces fragment.feeds with a Feed(99) entry followed
		// by the loaded feeds. A null or empty result keeps the previous list.
		List<Feed> feeds = HotFeedDao.loadFeeds(fragment.getActivity(),
				fragment.userId);
		if (feeds != null && feeds.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.feeds.clear();
			Feed hotFeedHeader = new Feed(99);
			fragment.feeds.add(hotFeedHeader);
			fragment.feeds.addAll(feeds);
		}
		// When banners exist, a visible empty view is pushed down by a 160 px top margin;
		// otherwise its margin is reset to zero.
		if (fragment.emptyView.getVisibility() == View.VISIBLE
				&& fragment.bannerAdapter != null
				&& fragment.bannerAdapter.getBannerCount() > 0) {
			LinearLayout.LayoutParams layoutParams;
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 160, 0, 0);
			fragment.emptyView.setLayoutParams(layoutParams);
		} else if (fragment.emptyView.getVisibility() == View.VISIBLE) {
			LinearLayout.LayoutParams layoutParams;
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			fragment.emptyView.setLayoutParams(layoutParams);
		}
		// Held hot feeds are appended after the cursor feeds when no cursor feeds loaded or the
		// fragment reports no more data.
		if (list == null || list.size() == 0 || !fragment.hasMoreData) {
			fragment.feedAdapter.appendFeeds(fragment.feeds);
		}
		fragment.feedAdapter.notifyDataSetChanged();
		// Any exception from registering, such as for an observer that is already registered, is
		// dropped, and the delivered data stays shown.
		if (cursor != null && !cursor.isClosed()) {
			try {
				cursor.registerContentObserver(observer);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
	}

}
