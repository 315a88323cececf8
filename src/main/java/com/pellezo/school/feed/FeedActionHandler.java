/*
 * Turns taps on a feed row into actions: menu likes go to FeedLikeClickHandler and onLike to the
 * FeedConsumer, comments and replies go to the optional listeners, and images, links, forwarded
 * sources and profiles open new screens. Shares open a FeedShareMenu. The host is either a
 * Fragment or an Activity and is resolved on each call by getActivity, so a detached fragment
 * yields null; several handlers check for that and return early. onShare stores the feed and
 * builds the menu and ShareHelper, passing this handler to the menu, and onIndexChanged later
 * shares that stored feed. The callbacks from onFeedSelected on, apart from onIndexChanged, have
 * empty bodies.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.chat.ChatImageActivity;
import com.pellezo.school.activity.feed.CommentActionListener;
import com.pellezo.school.activity.feed.FeedConsumer;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.activity.feed.FeedPresenter;
import com.pellezo.school.activity.feed.FeedShareMenu;
import com.pellezo.school.activity.feed.FeedUpdateListener;
import com.pellezo.school.activity.feed.FeedViewCallbacks;
import com.pellezo.school.activity.feed.IndexSelectListener;
import com.pellezo.school.activity.feed.like.FeedLikeClickHandler;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.entity.LinkEntity;
import com.pellezo.school.model.response.CommentListResponse;
import com.pellezo.school.model.response.NewsResponse;
import com.pellezo.school.model.response.LikeUserPageResponse;
import com.pellezo.school.util.UiUtil;

public class FeedActionHandler implements FeedViewCallbacks, IndexSelectListener, FeedActionListener {

	/**
	 * Each constructor sets exactly one of fragment and activity; getActivity and startForResult
	 * prefer the fragment.
	 */
	protected Fragment fragment;
	protected Activity activity;
	protected String userId;

	/**
	 * Last feed passed to onShare, read by onIndexChanged when a share target is picked; it is set
	 * even when null, and later picks then do nothing.
	 */
	private Feed feed;
	/**
	 * Created on the first onShare that has a live Activity, together with shareHelper, and reused
	 * afterwards, so both stay bound to that first Activity.
	 */
	private FeedShareMenu shareMenu;
	private FeedPresenter presenter;
	private ShareHelper shareHelper;

	/**
	 * Set only by the five-argument constructor; with the other constructors onComment and
	 * onCommentReply have no listener to call.
	 */
	private FeedUpdateListener feedUpdateListener;
	private CommentActionListener commentActionListener;
	private FeedConsumer feedConsumer;

	public FeedActionHandler(Fragment fragment, String userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	public FeedActionHandler(Activity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	public FeedActionHandler(Activity activity, String userId,
			FeedUpdateListener feedUpdateListener,
			CommentActionListener commentActionListener,
			FeedConsumer feedConsumer) {
		this.activity = activity;
		this.userId = userId;
		this.feedUpdateListener = feedUpdateListener;
		this.commentActionListener = commentActionListener;
		this.feedConsumer = feedConsumer;
	}

	public final Activity getActivity() {
		return fragment != null ? fragment.getActivity() : activity;
	}

	/**
	 * Starts the intent from the fragment when there is one, otherwise from the activity, and does
	 * nothing when neither is set.
	 */
	private void startForResult(Intent intent, int requestCode) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, -1);
		} else if (activity != null) {
			activity.startActivityForResult(intent, -1);
		}

	}

	@Override
	public void onMenuClick(View menu, View like, Feed feed) {
		if (UiUtil.isFastDoubleClick() || getActivity() == null) {
			return;
		}
		FeedLikeClickHandler.onLikeClick(getActivity(), userId, menu, like);
	}

	@Override
	public final void onLike(Feed feed) {
		this.feedConsumer.accept(feed);
	}

	@Override
	public final void onShare(Feed feed) {
		if (UiUtil.isFastDoubleClick()) {
			return;
		}
		this.feed = feed;
		if (getActivity() == null || (this.feed == null)
				|| (this.feed.getEntity() == null)) {
			return;
		}
		// A new FeedPresenter with this handler as its listener is built and loads the feed on
		// every share, while the menu is kept.
		presenter = new FeedPresenter((BaseActivity) getActivity(),
				AccountStore.getUserId(), this.feed);
		presenter.setListener(this);
		presenter.loadFeed();
		if (this.shareMenu == null) {
			this.shareMenu = new FeedShareMenu(getActivity(), this.userId, this);
			this.shareHelper = new ShareHelper(getActivity());
		}
		this.shareMenu.show(this.feed, true);

	}

	@Override
	public final void onComment(Feed feed) {
		if (UiUtil.isFastDoubleClick() || getActivity() == null
				|| (feed == null) || (feed.getEntity() == null)) {
			return;
		}

		// Only the update listener is told; no comment screen is opened here.
		if (this.feedUpdateListener != null) {
			this.feedUpdateListener.onFeedUpdated(feed);
		}
	}

	@Override
	public final void onCommentReply(HomeComments comment) {
		if (UiUtil.isFastDoubleClick()) {
			return;
		}
		// A tap on one's own comment goes to onCommentDeleted when commentActionListener is set.
		if (comment != null && this.userId.equals(String.valueOf(comment.getOwner()))) {
			if (this.commentActionListener != null) {
				this.commentActionListener.onCommentDeleted(comment);
			}
			return;
		}
		// Replies to other users' comments reach onCommentAdded; the own-comment check above
		// compares String.valueOf(comment.getOwner()) with userId as text.
		if (getActivity() == null || comment == null) {
			return;
		}
		if (this.commentActionListener != null) {
			this.commentActionListener.onCommentAdded(comment);
		}
	}

	@Override
	public final void onImageClick(View view) {
		// The image path travels in the view's tag; a null or empty tag does nothing, and a tag
		// that is not a String throws ClassCastException.
		String path = (String) view.getTag();
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Intent intent = new Intent(getActivity(), ChatImageActivity.class);
		intent.putExtra("type", "receive");
		intent.putExtra("path", path);
		startForResult(intent, -1);
	}

	@Override
	public final void onOpenSource(Feed feed) {
		FeedEntity feedEntity = feed.getEntity();
		// Link feeds open their URL through the custom view action; any exception, such as no
		// activity answering that action, is printed and the method returns.
		if ((feedEntity instanceof LinkEntity)) {// 转载的
			try {
				String url = ((LinkEntity) feedEntity).getLinkUrl();
				Intent intent = new Intent("jwschool.action.view.Web",
						Uri.parse(url));
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target
				// activity forward instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startForResult(intent, -1);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}

		// Forwarded feeds open the source feed's detail screen only when the source and its id are
		// present; other entity types do nothing.
		if ((feedEntity instanceof ForwardEntity)) {
			Feed sourceFeed = ((ForwardEntity) feedEntity).getSourceFeed();
			if ((sourceFeed == null)
					|| (TextUtils.isEmpty(sourceFeed.getFeedId()))) {
				return;
			}
			FeedDetailActivity
					.startWithFeed(getActivity(), sourceFeed, 18);

			return;
		}
	}

	@Override
	public final void onOpenProfile(Feed feed) {
		ProfileActivity.startProfile(getActivity(),
				feed.getEntity().getOwnerid(), null, 21, 0);
		if ((feed != null) && (feed.getEntity() != null)
				&& (feed.getEntity().getOwnerid().equals(this.userId))) {
			return;
		}
	}

	@Override
	public final void onUserClick(String userId) {
		ProfileActivity.startProfile(getActivity(), userId, null, 21, 0);
	}

	@Override
	public final void onFeedSelected(Feed feed) {

	}

	@Override
	public final void onFeedInfoLoaded(NewsResponse newsResponse) {

	}

	@Override
	public final void onIndexChanged(int index) {
		// Index to share call: 0 shareToRenren, 1 shareToWeibo, 2 shareToWechatTimeline, 3
		// shareToWechat, 4 nothing, 5 forwardFeed; other indexes, and any call before onShare has
		// created shareHelper, are ignored.
		if ((this.feed != null) && (this.shareHelper != null)) {
			switch (index) {
			case 0:
				this.shareHelper.shareToRenren(this.feed);
				break;
			case 1:
				this.shareHelper.shareToWeibo(this.feed);
				break;
			case 2:
				this.shareHelper.shareToWechatTimeline(this.feed);
				break;
			case 3:
				this.shareHelper.shareToWechat(this.feed);
				break;
			case 4:
				break;
			case 5:
				this.shareHelper.forwardFeed(this.feed);
				break;
			}
		}
	}

	@Override
	public final void setLoading(boolean isLoading) {

	}

	@Override
	public final void onRetry() {

	}

	@Override
	public final void showError() {

	}

	@Override
	public final void showEmpty() {

	}

	@Override
	public final void hideProgress() {

	}

	@Override
	public final void onFeedDetailLoaded(LikeUserPageResponse response, boolean paging) {

	}

	@Override
	public final void setRefreshing(boolean isRefreshing) {

	}

	@Override
	public final void showCount(int count) {

	}

	@Override
	public final void onSummaryLoaded(CommentListResponse response,
			boolean append) {

	}
}
