/*
 * Opens the detail screen for a tapped feed row. The Feed is read from the ListView's adapter, and
 * positions without a usable feed, as well as two special types, are filtered out. The optional
 * FeedUpdateListener is then told to refresh, and the detail activity is started for a result with
 * request code 4097 from whichever host the listener was built with. Each constructor sets only
 * one of fragment and activity.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.activity.feed.FeedDetailNormalView;
import com.pellezo.school.activity.feed.FeedUpdateListener;
import com.pellezo.school.activity.friends.IncrementFriendsActivity;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.util.Logger;

public class FeedItemClickListener implements AdapterView.OnItemClickListener {

	Fragment fragment;
	Activity activity;
	FeedUpdateListener commentListener;

	public FeedItemClickListener(Activity activity) {

		this.activity = activity;
	}

	public FeedItemClickListener(Fragment fragment) {
		this.fragment = fragment;
	}

	public FeedItemClickListener(Fragment fragment, FeedUpdateListener commentListener) {

		this.fragment = fragment;
		this.commentListener = commentListener;
	}

	public final Activity getActivity() {
		return (this.fragment != null) ? this.fragment.getActivity() : this.activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView) parent;
		ListAdapter listAdapter = lv.getAdapter();
		Feed feed;
		Intent intent;
		// ListView.getAdapter returns the wrapping adapter when headers or footers are added, so
		// position indexes that adapter; anything outside its count is dropped.
		if ((position < 0) || (position >= listAdapter.getCount())) {
			return;
		}
		feed = (Feed) listAdapter.getItem(position);
		if (feed == null) {
			Logger.debug("feed is null at position : " + position);
			return;
		}
		// Type 99 rows do nothing; type 20 opens IncrementFriendsActivity, but only when a
		// fragment is the host.
		if (feed.getType() == 99) {
			return;
		}
		if (feed.getType() == 20) {
			if (this.fragment != null) {
				intent = new Intent(this.fragment.getActivity(), IncrementFriendsActivity.class);
				this.fragment.startActivity(intent);
			}
			return;
		}
		// The refresh is requested before the detail screen starts, not after it returns.
		if (commentListener != null) {
			commentListener.onFeedRefresh();
		}
		// FeedDetailNormalView draws text and image feeds; forwards and news open in FeedDetailActivity,
		// as FeedDetailActivity.startWithFeed opens them.
		intent = new Intent(getActivity(), feed.getEntity() instanceof TextEntity ? FeedDetailNormalView.class : FeedDetailActivity.class);
		// Feed must implement Parcelable, or this cast throws ClassCastException.
		intent.putExtra("feed", (Parcelable) feed);
		intent.putExtra("mIndexFeed", position);
		intent.putExtra("feed_type", feed.getFeedType());
		if (this.fragment != null) {
			this.fragment.startActivityForResult(intent, 4097);
		} else if (this.activity != null) {
			this.activity.startActivityForResult(intent, 4097);
		}
	}
}
