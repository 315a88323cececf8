/*
 * Response handler for a MyFeedActivity feed request that writes the results straight into the
 * activity's adapter, views and paging fields. The mode given at construction decides between
 * replacing and appending: "0" replaces the list and records a last-update time, and any other
 * value appends. Success and both failure paths stop the list's refresh indicator, and onFinish2
 * reopens the activity's canRequest gate.
 */
package com.pellezo.school.activity.feed;

import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.FeedListResponse;
import com.pellezo.school.util.PrefsUtil;

final class MyFeedRequestCallback extends BaseJsonHandler<FeedListResponse> {

	private final String mode;
	final MyFeedActivity activity;

	MyFeedRequestCallback(MyFeedActivity myFeedActivity, String mode) {
		super();
		this.activity = myFeedActivity;
		this.mode = mode;
	}

	/**
	 * Shared by both failure paths: hides the empty layout if the adapter still holds items, then
	 * stops the refresh indicator.
	 */
	private void initModelClass() {
		if (this.activity.adapter.getCount() > 0) {
			this.activity.emptyLayout.setVisibility(View.GONE);
		}
		this.activity.listView.finishRefresh();
	}

	public final void onFailure2(Throwable throwable, String s) {
		String currentMode = mode;
		initModelClass();
		super.onFailure2(throwable, s);
	}

	public final void onFinish2() {
		super.onFinish2();
		this.activity.canRequest = true;
	}

	public final void onStatusFail2(FeedListResponse feedListResponse) {
		String s = this.mode;
		initModelClass();
		super.onStatusFail2(feedListResponse);
	}

	public final void onSuccess(FeedListResponse feedListResponse) {
		this.activity.feeds = feedListResponse.getFeeds();
		if (this.activity.feeds != null && this.activity.feeds.size() > 0) {
			if ("0".equals(this.mode)) {
				this.activity.adapter.setFeeds(this.activity.feeds);
			} else {
				this.activity.adapter.appendFeeds(this.activity.feeds);
			}
			this.activity.emptyLayout.setVisibility(View.GONE);
			// Takes the id of the last received feed; for feeds with ids 40, 39 and 38, nextIndex
			// becomes 38.
			this.activity.nextIndex = this.activity.feeds.get(this.activity.feeds.size() - 1).getFeedId();
		} else if (this.activity.adapter.getCount() <= 0) {
			this.activity.emptyLayout.setVisibility(View.VISIBLE);
		}
		// Picks the key for the stored time by feedType: 1, 0 and 2 each have their own key, and
		// any other value uses VIDEO_LAST_UPDATE_PERSON; the time is stored under targetId.
		if ("0".equals(this.mode)) {
			long l = System.currentTimeMillis();
			String s;
			if (this.activity.feedType == 1) {
				s = "FEED_LAST_UPDATE_PERSON";
			} else if (this.activity.feedType == 0) {
				s = "FEED_NEWS_LAST_UPDATE_PERSON";
			} else {
				if (this.activity.feedType == 2) {
					s = "NEWS_LAST_UPDATE_PERSON";

				} else {
					s = "VIDEO_LAST_UPDATE_PERSON";
				}
			}
			PrefsUtil.putLong(this.activity.targetId, s, l);
			PrefsUtil.commit();
		}
		// Shows the footer when items exist, though the hasMore branch below sets its final
		// visibility.
		if (this.activity.adapter.getCount() > 0 && this.activity.footerView.getVisibility() != View.VISIBLE) {
			this.activity.footerView.setVisibility(View.VISIBLE);
		}
		this.activity.listView.setRefreshListener(this.activity.refreshListener);
		if (feedListResponse.hasMore()) {
			this.activity.footerView.setVisibility(View.VISIBLE);
			this.activity.footerText.setText(this.activity.getString(R.string.load_more));
			this.activity.footerView.setOnClickListener(this.activity);
			this.activity.noMoreData = false;

		} else {
			this.activity.footerView.setVisibility(View.GONE);
			this.activity.footerText.setText("");
			this.activity.footerView.setOnClickListener(null);
			this.activity.noMoreData = true;
		}
		if (this.activity.footerProgress.isShown()) {
			this.activity.footerProgress.setVisibility(View.GONE);
		}
		this.activity.listView.finishRefresh();
	}
}
