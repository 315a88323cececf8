/*
 * Pull-to-refresh handler for MyFeedActivity: on each pull it hides the footer, then calls
 * loadFeeds with "0", "0", null and 25.
 */
package com.pellezo.school.activity.feed;

import android.view.View;

import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

final class FeedRefreshListener implements PullToRefreshListener {

	final MyFeedActivity activity;

	FeedRefreshListener(MyFeedActivity myFeedActivity) {
		this.activity = myFeedActivity;
	}

	@Override
	public final void onRefresh(PullToRefreshListView listView) {
		this.activity.footerView.setVisibility(View.GONE);
		this.activity.loadFeeds("0", "0", null, 25);
	}
}
