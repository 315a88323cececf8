/*
 * Shows one user's feed timeline inside a profile screen and pages it five feeds at a time through
 * pull-to-refresh and a tappable footer. It also lets the user comment on a feed, reply to a
 * comment, delete a comment, and like or unlike a feed. Every load goes through loadFeeds, and the
 * isRequesting flag lets only one run until FeedListLoadCallback reports back through
 * onLoadComplete. One comment box serves two targets, replyFeed and replyComments, and choosing
 * one target clears the other first. The latest load, comment or delete callback is kept in
 * pendingRequest so onPause can cancel it, and EventBus string events can trigger a scroll-to-top
 * refresh.
 */
package com.pellezo.school.activity.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.FeedApi;
import com.pellezo.net.FriendApi;
import com.pellezo.net.ResourceInfo;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseFragment;
import com.pellezo.school.activity.feed.CommentActionListener;
import com.pellezo.school.activity.feed.FeedConsumer;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.activity.feed.FeedLikeListener;
import com.pellezo.school.activity.feed.FeedListAdapter;
import com.pellezo.school.activity.feed.FeedUpdateListener;
import com.pellezo.school.feed.FeedActionHandler;
import com.pellezo.school.feed.FeedItemClickListener;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.entity.HomeLike;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.FeedFragmentPullToRefreshListView;
import com.pellezo.school.view.OnRefreshListener;
import com.pellezo.school.view.WithClearerEditText;
import com.http.client.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")

public class ProFileFeedFragment extends BaseFragment implements View.OnClickListener,
		FeedUpdateListener, FeedLikeListener, CommentActionListener, FeedConsumer, OnRefreshListener {

	public ProFileFeedFragment() {
	}

	public static final byte[] EMPTY_LOCK = new byte[0];
	/**
	 * Request code matched in onActivityResult; a successful result for it reloads the feed from
	 * the first page.
	 */
	private final int publishRequestCode = 4098;

	private LinearLayout commentInputLayout;
	private WithClearerEditText commentInputEdit;
	private Button commentInputBtn;
	Feed replyFeed;
	HomeComments replyComments;
	FeedListAdapter feedAdapter;
	ResourceInfo requestHelper = new ResourceInfo();
	/**
	 * Holds only the most recently started callback among feed loads, feed comments and comment
	 * deletes; onPause cancels just that one.
	 */
	BaseJsonHandler<?> pendingRequest;
	/**
	 * Read once in onCreateView to choose the footer text and whether tapping the footer loads the
	 * next page.
	 */
	boolean hasMore = true;
	boolean isLoading;
	/**
	 * Guards onRefresh, so a new refresh starts only after this flag is set back to false.
	 */
	boolean isRefreshing = false;
	boolean refreshRequested = false;
	int pendingCount;
	String pendingText;
	View emptyView;
	/**
	 * Sent with every load as pageflag: 0 at start, 1 after the footer is tapped, and 2 after a
	 * successful publish result.
	 */
	private int pageFlag = 0;
	FeedFragmentPullToRefreshListView listView;
	TextView footerText;
	ProgressBar footerProgress;
	View footerView;
	private ImageView cancelButton;
	private TextView titleText;
	/**
	 * True when targetId is empty or equals the stored user id; loadFeeds then uses the
	 * own-timeline request instead of the friend-timeline request.
	 */
	private boolean isSelfProfile = false;
	String userId;
	private String targetId;
	private String userName;
	RelativeLayout listLayout;
	RelativeLayout contentLayout;
	List<Feed> feeds = new ArrayList<Feed>();
	/**
	 * Receives the scroll events that the PauseOnScrollListener set up in onCreateView forwards to
	 * it.
	 */
	private com.cuubonandroid.sugaredlistanimations.a_2 scrollListener = new FeedLoadMoreScrollListener(this);
	private final int publishRequestCodeAlt = 1003;
	boolean isRequesting = false;

	/** FeedListLoadCallback ends a load here, so loadFeeds takes the next one. */
	final void onLoadComplete(boolean requesting) {
		isRequesting = requesting;
	}

	/**
	 * Paging cursor sent as feedindex; a load from the first page resets it to 0.
	 */
	int feedIndex = 0;
	int feedOffset = 0;
	boolean isFirstLoad = true;

	boolean pendingFlag = false;

	/**
	 * The adapter is created only once, so its feeds survive a recreated view; it is then attached
	 * to the list built in onCreateView, and FeedActionHandler receives this fragment for three of
	 * its listener parameters.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (feedAdapter == null) {
			feedAdapter = new FeedListAdapter(getActivity(), new FeedActionHandler(getActivity(), userId, this, this, this),
					true);
		}
		feedAdapter.setOnItemListener(this);
		listView.setAdapter(feedAdapter);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A result that reports a deleted feed carries its list position, and two is subtracted to
		// get the adapter index, so position 5 removes feeds[3]. The bounds check skips the
		// removal when that index falls past the end. Once the list is empty, the footer is hidden
		// and the empty view is shown.
		case 4097:
			if (data != null && data.getBooleanExtra("item_feed_deleted", false)) {
				int pos = data.getIntExtra("item_feed_pos", -1);
				if (pos != -1) {
					if (feedAdapter != null && feedAdapter.getFeeds() != null && pos - 2 < feedAdapter.getFeeds().size()) {
						feedAdapter.getFeeds().remove(pos - 2);
						feedAdapter.notifyDataSetChanged();
					}

					if (feedAdapter.getFeeds().size() == 0) {

						footerView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}

				}
			}
			break;
		case publishRequestCode:
			Logger.debug("JUMP_TO_PUPSH resultCode=" + resultCode);
			if (resultCode == Activity.RESULT_OK) {
				// refreshFeeds4 builds its request before pageFlag becomes 2, so this reload still
				// sends the previous flag, and 2 applies only to later loads.
				refreshFeeds4();
				pageFlag = 2;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// One listener serves the send button, the footer, the forward header and the close
		// button; they are told apart by view id.
		switch (v.getId()) {
		case R.id.frag_feed_comm_input_btn:
			// A feed comment takes priority; a reply is sent only when no feed is targeted, and
			// with neither target set the tap does nothing.
			if (replyFeed != null) {
				sendFeedComment();
			} else if (replyComments != null) {
				sendCommentReply();
			}
			break;
		case R.id.feed_list_foot:
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(getString(R.string.loading));
			// Pull-to-refresh is detached while the footer load runs, so the list cannot start a
			// first-page load meanwhile; this load goes out with pageFlag 1.
			listView.setOnRefreshListener((OnRefreshListener) null);
			pageFlag = 1;
			loadFeeds(false);
			break;
		case R.id.item_feed_fw: {
			Feed feed = (Feed) v.getTag();
			// Only forwarded feeds carry a source feed; the detail screen opens on that source
			// with position -1.
			if (feed != null && feed.getEntity() instanceof ForwardEntity && feed.getEntity() != null) {
				Feed sourceFeed = ((ForwardEntity) feed.getEntity()).getSourceFeed();
				FeedDetailActivity.startWithFeed(getActivity(), sourceFeed, -1);
			}
		}
			break;
		case R.id.act_feed_find_cancel_btn: {
			// The soft keyboard is hidden first so it is not left open when the host activity
			// finishes.
			InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			getActivity().finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// userId comes from preferences with an empty default; targetId and name come from the
		// host intent's extras, which must be present.
		userId = PrefsUtil.getString("userId", "");
		targetId = getActivity().getIntent().getExtras().getString("targetId");
		userName = getActivity().getIntent().getExtras().getString("name");
		// An empty targetId counts as the user's own profile; a null targetId matches neither
		// test, so it is treated as another user's profile.
		if ("".equals(targetId) || userId.equals(targetId)) {
			isSelfProfile = true;
		} else {
			isSelfProfile = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_profile_feed, null);

		listLayout = (RelativeLayout) rootView.findViewById(R.id.act_feed_find_list_layout);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_content);

		listView = null;
		listView = (FeedFragmentPullToRefreshListView) rootView.findViewById(R.id.act_feed_find_list);
		emptyView = rootView.findViewById(R.id.tv_nodata);

		View footer = LayoutInflater.from(getActivity()).inflate(R.layout.feed_list_foot, null);
		footerView = footer.findViewById(R.id.feed_list_foot);
		footerView.setVisibility(View.GONE);
		footerText = (TextView) footerView.findViewById(R.id.feed_list_foot_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.feed_list_foot_progress);

		// The footer reflects hasMore as it stands at the moment the view is built.
		if (hasMore) {
			footerText.setText(getString(R.string.load_more));
			footerProgress.setVisibility(View.GONE);
			footerView.setOnClickListener(this);
		} else {
			footerText.setText(getString(R.string.no_load_more_feed));
			footerProgress.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		}
		listView.addFooterView(footer);
		listView.setOnRefreshListener(this);
		// The image loader pauses loading while the list scrolls and while it flings, and passes
		// the scroll events on to scrollListener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
		listView.setOnItemClickListener(new FeedItemClickListener(this, this));
		if (listView != null && listView.getCount() > 0) {
			listView.requestFocusFromTouch();
			listView.setSelection(0);
		}

		titleText = (TextView) rootView.findViewById(R.id.tv_dynamic_title);
		titleText.setText(userName);

		commentInputLayout = (LinearLayout) rootView.findViewById(R.id.frag_feed_comm_input_layout);
		commentInputEdit = (WithClearerEditText) rootView.findViewById(R.id.frag_feed_comm_input_edit);
		commentInputBtn = (Button) rootView.findViewById(R.id.frag_feed_comm_input_btn);
		commentInputLayout.setVisibility(View.GONE);
		commentInputBtn.setOnClickListener(this);
		commentInputEdit.getEditText().setOnFocusChangeListener(new FeedFocusListener(this));
		cancelButton = (ImageView) rootView.findViewById(R.id.act_feed_find_cancel_btn);
		cancelButton.setOnClickListener(this);

		// Starts the first load while the view is being built, so the request goes out before the
		// adapter is attached in onActivityCreated.
		onRefresh();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the EventBus subscription made in onViewCreated, which ties it to the view's
		// lifetime rather than the fragment's.
		EventBus.getDefault().unregister(this);

	}

	/**
	 * Any string event starting with refresh_feeds scrolls the list to the top and starts a pull
	 * refresh. When the first visible row is past 8, the list first jumps to row 8, so from row 40
	 * the smooth scroll only covers 8 rows.
	 */
	public void onEventMainThread(String event) {
		if (event.startsWith("refresh_feeds")) {
			if (listView != null) {
				if (listView.getChildCount() > 0) {
					if (listView.getAdapter() != null && listView.getFirstVisiblePosition() > 8) {
						listView.setSelection(8);
					}
					listView.smoothScrollToPosition(0);
				}
				listView.startRefresh();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the callback currently held in pendingRequest is cancelled.
		if (pendingRequest != null) {
			pendingRequest.cancel();
		}
		MobclickAgent.onPageEnd("feed");
	}

	@Override
	public final void onRefresh() {
		// A call while isRefreshing is true does nothing; this is the only place the flag is set
		// to true.
		if (!isRefreshing) {
			isRefreshing = true;
			refreshFeeds4();
		}
		Logger.debug("mIsRefreshing =" + isRefreshing);
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		UiUtil.hideKeyboard(getActivity());
		MobclickAgent.onPageStart("feed");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registration waits until the view exists because the event handler works on listView.
		EventBus.getDefault().register(this);
	}

	private void refreshFeeds4() {
		Logger.debug("refreshFeeds()");
		new Bundle().putBoolean("refresh", true);
		// Marks a refresh and loads from the first page; loadFeeds ignores the call if a load is
		// already running.
		refreshRequested = true;
		loadFeeds(true);
	}

	@Override
	public final void onFeedUpdated(Feed entity) {
		// Switching to a feed comment first drops any comment reply, which also empties the text
		// box.
		if (replyComments != null) {
			clearReplyTarget();
		}

		replyFeed = entity;
		commentInputLayout.setVisibility(View.VISIBLE);
		commentInputEdit.getEditText().setFocusable(true);
		commentInputEdit.getEditText().setFocusableInTouchMode(true);
		commentInputEdit.getEditText().requestFocus();
		focusEditText(commentInputEdit.getEditText());
	}

	@Override
	public final void onFeedRefresh() {
		// Ends a feed comment by clearing the text and the target; the input row and keyboard are
		// hidden only if the row is showing.
		commentInputEdit.setText("");
		replyFeed = null;
		if (commentInputLayout.getVisibility() == View.VISIBLE) {
			commentInputLayout.setVisibility(View.GONE);
			InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}

	}

	private synchronized void sendFeedComment() {
		// Empty text only shows a toast. Otherwise the comment is posted on replyFeed with no
		// parent comment id, and its callback goes into pendingRequest so onPause can cancel it.
		if (TextUtils.isEmpty(commentInputEdit.getText())) {
			ToastUtil.postToast((Context) getActivity(), getString(R.string.contentnotnull), Toast.LENGTH_SHORT);
		} else {
			if (replyFeed != null) {
				pendingRequest = new HomeCommentPushCallback(this, this, false);
				FeedApi.addComment(userId, replyFeed.getFeedId(), null, commentInputEdit.getText(), pendingRequest);
			}
		}
	}

	private void focusEditText(final EditText contentEdit) {
		// The keyboard is brought up through DelayedFocusTask 100 ms later rather than at once.
		new Handler().postDelayed(new DelayedFocusTask(this, contentEdit), 100);
	}

	@Override
	public final void onCommentAdded(HomeComments comments) {
		// Targets the given comment for a reply: any feed comment is dropped first, then the box
		// is shown with a hint built from the comment owner's name.
		if (replyFeed != null) {
			onFeedRefresh();
		}

		replyComments = comments;
		commentInputLayout.setVisibility(View.VISIBLE);
		commentInputEdit.getEditText().setHint("回复" + comments.getOwnerName());
		commentInputEdit.getEditText().setFocusable(true);
		commentInputEdit.getEditText().setFocusableInTouchMode(true);
		commentInputEdit.getEditText().requestFocus();
		focusEditText(commentInputEdit.getEditText());
	}

	private void clearReplyTarget() {
		// Counterpart of onFeedRefresh for replies: it clears the text and the reply target, and
		// hides the row and keyboard only if the row is visible.
		commentInputEdit.setText("");
		replyComments = null;

		if (commentInputLayout.getVisibility() == View.VISIBLE) {
			commentInputLayout.setVisibility(View.GONE);
			InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
	}

	@Override
	public final synchronized void onCommentDeleted(HomeComments comments) {

		// Any open feed comment or reply is dropped before the dialog appears; replyFeed is
		// handled when both are set.
		if (replyFeed != null) {
			onFeedRefresh();
		} else if (replyComments != null) {
			clearReplyTarget();
		}

		final AlertDialog dailog = new AlertDialog.Builder(getActivity()).create();
		// The custom layout is put on the window after show(), and both buttons are then looked up
		// on that window.
		dailog.show();
		Window window = dailog.getWindow();
		// 设置窗口的内容页面,dialog_comm_delete.xml文件中定义view内容
		window.setContentView(R.layout.dialog_comm_delete);
		Button buttonCancel = (Button) window.findViewById(R.id.dial_comm_dele_diss_btn);
		// Both buttons share the dialog; only the confirm button also carries the comment to
		// delete.
		buttonCancel.setOnClickListener(new CommentDeleteCancelClickListener(this, dailog));
		Button buttonConfirm = (Button) window.findViewById(R.id.dial_comm_dele_btn);
		buttonConfirm.setOnClickListener(new CommentDeleteConfirmClickListener(this, dailog, comments));
	}

	@Override
	public final void onLikeChanged(Feed feed, HomeLike like, boolean liked) {
		if (feedAdapter != null) {
			// 删除对应的那个赞，并更新Feed状态
			List<HomeLike> likes = new ArrayList<HomeLike>();
			// feed.getHomeCommentNo() is used as the index into the adapter's feeds, so it must be
			// the feed's current list position. The likes are copied into a fresh list, edited
			// there, and written back as JSON.
			if (feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getLikes() != null) {
				likes.addAll(feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getLikes());
			}

			if (liked) {
				// 加赞的判定
				boolean isLikedBefore = false;

				// A like is added only when no like from the same user id exists; the new like
				// goes first and likenum rises by one. A second like from user A leaves both the
				// list and the count unchanged.
				for (HomeLike homeLike : likes) {
					if (homeLike.getUserId().equals(like.getUserId())) {
						isLikedBefore = true;
					}
				}

				if (!isLikedBefore) {
					// 如果之前没有赞
					likes.add(0, like);
					String likesJson = JSONArray.toJSONString(likes);
					feedAdapter.getFeeds().get(feed.getHomeCommentNo()).setLikesJson(likesJson);
					feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getEntity()
							.setLikenum(feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getEntity().getLikenum() + 1);
				}

			} else {

				// 取消赞的逻辑
				boolean isLikedBefore = false;
				int removePos = 0;
				// removePos counts rows until the first like with the same user id. For likes [A,
				// B, C] and an unlike by B it stops at 1, which gives [A, C] and likenum one
				// lower; with no match nothing changes.
				for (Iterator<HomeLike> iterator = likes.iterator(); iterator.hasNext();) {
					if (iterator.next().getUserId().equals(like.getUserId())) {
						isLikedBefore = true;
						break;
					}
					removePos++;
				}

				if (isLikedBefore) {
					// 找到那个要删除的赞
					likes.remove(removePos);
					String likesJson = JSONArray.toJSONString(likes);
					feedAdapter.getFeeds().get(feed.getHomeCommentNo()).setLikesJson(likesJson);
					feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getEntity()
							.setLikenum(feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getEntity().getLikenum() - 1);
				}
			}

			// Redraws even when no like was added or removed.
			feedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void accept(Feed feed) {
		// Only redraws the list; the feed passed in is not read.
		feedAdapter.notifyDataSetChanged();
	}

	private synchronized void sendCommentReply() {
		// Empty text shows a toast. Otherwise the reply is posted to the comment's feed with that
		// comment's id as parent; its callback is not kept in pendingRequest, so onPause does not
		// cancel it.
		if (TextUtils.isEmpty(commentInputEdit.getText())) {
			ToastUtil.postToast((Context) getActivity(), getString(R.string.contentnotnull), Toast.LENGTH_SHORT);
		} else {
			FeedApi.addComment(userId, replyComments.getFeedId() + "", replyComments.getId() + "", commentInputEdit.getText(),
					new ReplyPushCallback(this, this, false));
		}
	}

	private void loadFeeds(boolean isFirstTime) {
		// Only one load runs at a time; a call made during a load is dropped, not queued.
		if (isRequesting) {
			return;
		}
		if (isFirstTime) {
			// A first-page load resets the cursor to 0; other loads reuse the current feedIndex.
			feedIndex = 0;
			refreshRequested = true;
		}
		isRequesting = true;
		// The callback is told whether this is a first-page load, and it is also kept so onPause
		// can cancel it.
		pendingRequest = new FeedListLoadCallback(this, isFirstTime);
		// The own profile requests the user timeline with page size 5; another person's profile
		// asks FriendApi for the target's timeline with the same pageFlag, size and cursor.
		if (isSelfProfile) {
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("pageflag", "" + pageFlag);
			params.put("count", "5");
			params.put("feedindex", "" + feedIndex);
			ApiClient.request("http://api.campus.example/feed/user_timeline", params, pendingRequest);
		} else {
			if (!"".equals(targetId)) {
				Log.d("position", "mUserId+" + userId + "mTargetId+" + targetId);
			}
			FriendApi.getFriendTimeline(userId, targetId, pageFlag, 5, feedIndex, pendingRequest);
		}

	}

	public Comparator<Feed> feedComparator = new FeedIndexComparator(this);
}
