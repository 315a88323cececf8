/*
 * Runs the feed search screen, which shows a panel of hot tags, a search box, a pull-to-refresh
 * list of matching feeds fetched five per page, and an inline box for commenting on a feed or
 * replying to a comment. The search button, a tag tap, pull-to-refresh, the load-more footer and a
 * successful push result all request feeds through search, which tracks the page and drops
 * overlapping requests. The comment box runs in one of two modes, set by onFeedUpdated (replyFeed)
 * or onCommentAdded (selectedComments), and each entry point clears the other mode first. The send
 * button picks its request from whichever field is set. Like changes are written into the shared
 * FeedListAdapter, which is built once and bound to the list each time the activity is created.
 */
package com.pellezo.school.activity.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.FeedApi;
import com.pellezo.net.ResourceInfo;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseFragment;
import com.pellezo.school.feed.FeedActionHandler;
import com.pellezo.school.feed.FeedItemClickListener;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.entity.HomeLike;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.HotTagResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.SensitiveWordFilter;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.EditorStyle;
import com.pellezo.school.view.FeedFragmentPullToRefreshListView;
import com.pellezo.school.view.OnRefreshListener;
import com.pellezo.school.view.TagsEditorView;
import com.pellezo.school.view.WithClearerEditText;
import com.http.client.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 动态搜索页面
 * 
 */
@SuppressLint("NewApi")
public class FeedFindFragment extends BaseFragment implements OnClickListener,
		FeedUpdateListener, TagSelectListener, FeedLikeListener,
		CommentActionListener, FeedConsumer, OnRefreshListener {

	// 同步锁
	public static final byte[] LOCK = new byte[0];

	RelativeLayout contentLayout;
	RelativeLayout listLayout;
	RelativeLayout tagLayout;
	ImageView searchButton;
	TagsEditorView tagsEditor;
	FeedFragmentPullToRefreshListView listView;
	private Button cancelButton;

	// 无数据
	LinearLayout noDataLayout;
	// 加载更多
	View footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	String userId;

	FeedListAdapter feedAdapter;
	public Comparator<Feed> feedComparator = new FeedIndexComparator(
			FeedFindFragment.this);

	private final int REQUEST_CODE_PUSH = 0x1002;
	ProgressBar tagProgress;

	ResourceInfo requestHelper = new ResourceInfo();
	ScrollView scrollView;
	String lastQuery;
	/**
	 * Read only when the view is built. True gives a clickable load-more footer; false gives the
	 * no-more label with no click handler.
	 */
	boolean hasMore = true;
	boolean isRefreshing = false;
	/**
	 * Set whenever a first-page search starts, whether from refreshFeeds2 or from search(true).
	 */
	boolean forceRefresh = false;
	List<Feed> feeds = new ArrayList<Feed>();
	boolean refreshPending;
	/**
	 * When true, closing the comment box through onFeedRefresh or clearCommentReply leaves the
	 * soft keyboard open.
	 */
	boolean keepKeyboard = false;
	private com.cuubonandroid.sugaredlistanimations.a_2 imageLoadListener = new FeedScrollListener(
			FeedFindFragment.this);
	private LinearLayout commentInputLayout;
	private WithClearerEditText commentInput;
	private Button commentButton;
	private final int REQUEST_CODE_COMMENT = 1003;

	/**
	 * The feed being commented on, set by onFeedUpdated and cleared by onFeedRefresh. At most one
	 * of this field and selectedComments is set at a time, because each entry point clears the
	 * other.
	 */
	Feed replyFeed;
	/**
	 * The comment being replied to, set by onCommentAdded and cleared by clearCommentReply.
	 */
	HomeComments selectedComments;

	/**
	 * Keeps search to one request at a time; it is set true just before each request is sent.
	 */
	boolean searchInProgress = false;
	int pendingCount;
	WithClearerEditText searchEdit;
	String searchKey;
	/**
	 * The number of the last page requested. search resets it to 0 for a first page and increments
	 * it before sending, so the first request asks for page 1.
	 */
	int page = 0;
	int tagOffset = 0;
	BaseJsonHandler<?> searchCallback;
	BaseJsonHandler<HotTagResponse> hotWordCallback;

	/**
	 * Passed to search on a tag tap; while it is true, a tag search starts again from the first
	 * page.
	 */
	boolean resetSearch = true;
	boolean ready = false;
	/**
	 * Makes the hot-word request run once per fragment instance, even when the view is built
	 * again.
	 */
	boolean hotWordsLoaded = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter outlives the view: it is built once and reused with its feeds when the
		// activity is created again, so only the binding below is redone. FeedActionHandler
		// receives this fragment in all three listener slots.
		if (feedAdapter == null) {
			feedAdapter = new FeedListAdapter(getActivity(),
					new FeedActionHandler(getActivity(), userId,
							FeedFindFragment.this, FeedFindFragment.this,
							FeedFindFragment.this), true);
		}
		feedAdapter.setOnItemListener(FeedFindFragment.this);
		listView.setAdapter(feedAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_PUSH:
			Logger.debug("JUMP_TO_PUPSH resultCode=" + resultCode);
			// Only a push result with RESULT_OK reloads from the first page; any other request
			// code or result is ignored.
			if (resultCode == Activity.RESULT_OK) {
				refreshFeeds2();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Always reports the back press as not handled by this fragment.
	 */
	@Override
	public final boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_feed_comm_input_btn:
			// Fast repeated taps are ignored, and text containing a sensitive word is refused with
			// a toast before any request is made.
			if (!UiUtil.isFastDoubleClick()) {
				if (SensitiveWordFilter.containsSensitiveWord(commentInput.getText())) {
					ToastUtil.postToast(
							getActivity(),
							getString(R.string.filter_expressions),
							Toast.LENGTH_SHORT);
				} else {
					// Commenting on a feed takes precedence over replying; when neither target is
					// set, the tap sends nothing.
					if (replyFeed != null) {
						sendFeedComment();
					} else if (selectedComments != null) {
						sendCommentReply();
					}
				}
			}
			break;

		case R.id.feed_list_foot:
			// Shows the loading state on the footer and asks for the next page without resetting
			// page.
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadMoreText.setText(getString(R.string.loading));
			search(false);
			break;
		case R.id.item_feed_fw:
			Feed forwardFeed = (Feed) v.getTag();
			// Only a forwarded feed opens the detail screen, and it opens the source feed rather
			// than the forward itself.
			if ((forwardFeed != null)
					&& (forwardFeed.getEntity() instanceof ForwardEntity)
					&& (forwardFeed.getEntity() != null)) {
				Feed feedInfo = ((ForwardEntity) forwardFeed.getEntity())
						.getSourceFeed();
				FeedDetailActivity.startWithFeed(getActivity(), feedInfo, -1);
			}
			break;
		case R.id.frag_feed_find_btn:
			// The view switches from the tag panel to the result list even when the query turns
			// out to be empty.
			if (listLayout.getVisibility() == View.GONE) {
				tagLayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(searchEdit.getText())) {
				ToastUtil.showToast(getActivity(), "查询内容不能为空");
			} else {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getEditText()
						.getWindowToken(), 0);

				// The typed text becomes the query that later load-more pages reuse.
				searchKey = searchEdit.getText();
				search(true);
			}
			break;

		case R.id.act_feed_find_cancel_btn:
			// Hides the keyboard, then closes the hosting activity.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getEditText()
					.getWindowToken(), 0);
			getActivity().finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty when no user id is stored; the search, hot-word, comment and delete requests built
		// here all send this value.
		this.userId = PrefsUtil.getString("userId", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		View rootView = inflater
				.inflate(R.layout.fragment_feed_find, null);

		noDataLayout = (LinearLayout) rootView
				.findViewById(R.id.frag_feed_find_nodata_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The empty-state panel gets the full screen height minus 55 pixels, so a 1920-pixel
		// screen gives 1865.
		int height = dm.heightPixels;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height - 55);
		noDataLayout.setLayoutParams(params);
		noDataLayout.setGravity(Gravity.CENTER);

		scrollView = (ScrollView) rootView
				.findViewById(R.id.frag_feed_find_scroll);
		scrollView.setOnTouchListener(new ConsumeTouchListener(this));

		tagLayout = (RelativeLayout) rootView
				.findViewById(R.id.act_feed_find_tag_layout);
		tagsEditor = (TagsEditorView) rootView
				.findViewById(R.id.act_feed_find_tags_editor);
		tagProgress = (ProgressBar) rootView
				.findViewById(R.id.frag_feed_find_tag_progress);
		tagProgress.setVisibility(View.GONE);
		EditorStyle config = new EditorStyle();
		config.visibleCount = 8;
		config.subTextSize = 12.0F;
		config.showFrame = false;
		config.showDivider = true;
		config.hasUnit = true;

		tagsEditor.setConfig(config);
		tagsEditor.setTagClickCallback(this);

		searchEdit = (WithClearerEditText) rootView
				.findViewById(R.id.act_feed_find_content_edit);
		searchEdit.getEditText().setHint(R.string.feed_find_words_hint_txt);
		searchEdit.getEditText().setImeActionLabel(
				getString(android.R.string.search_go),
				EditorInfo.IME_ACTION_SEARCH);
		searchEdit.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.getEditText().setOnEditorActionListener(
				new SearchEditorActionListener(this));
		searchEdit.setTextChangeListener(new SearchTextWatcher(this));

		listLayout = (RelativeLayout) rootView
				.findViewById(R.id.act_feed_find_list_layout);
		contentLayout = (RelativeLayout) rootView
				.findViewById(R.id.layout_content);
		searchButton = (ImageView) rootView
				.findViewById(R.id.frag_feed_find_btn);
		searchButton.setOnClickListener(this);

		listView = null;
		listView = (FeedFragmentPullToRefreshListView) rootView
				.findViewById(R.id.act_feed_find_list);

		LayoutInflater footerInflater = LayoutInflater.from(getActivity());
		View pushLayout = footerInflater.inflate(R.layout.feed_list_foot, null);

		footerView = pushLayout.findViewById(R.id.feed_list_foot);
		// The footer starts hidden even though it is added to the list.
		footerView.setVisibility(View.GONE);

		loadMoreText = (TextView) footerView
				.findViewById(R.id.feed_list_foot_text);
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.feed_list_foot_progress);

		// The footer's state is fixed when the view is built; with hasMore false the footer cannot
		// be clicked, so load-more stays off until the view is built again.
		if (hasMore) {
			loadMoreText.setText(getString(R.string.load_more));
			loadMoreProgress.setVisibility(View.GONE);
			footerView.setOnClickListener(this);
		} else {
			loadMoreText.setText(getString(R.string.no_load_more_feed));
			loadMoreProgress.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		}
		// The footer is added here, before onActivityCreated sets the adapter, which older Android
		// list views require.
		listView.addFooterView(pushLayout);
		listView.setOnRefreshListener(this);

		// Image loading pauses while the list scrolls or flings, and scroll events are still
		// passed on to imageLoadListener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
				imageLoadListener));
		listView.setOnItemClickListener(new FeedItemClickListener(this,
				FeedFindFragment.this));

		if ((listView != null) && (listView.getCount() > 0)) {
			listView.requestFocusFromTouch();
			listView.setSelection(0);
		}
		this.commentInputLayout = (LinearLayout) rootView
				.findViewById(R.id.frag_feed_comm_input_layout);
		this.commentInput = ((WithClearerEditText) rootView
				.findViewById(R.id.frag_feed_comm_input_edit));
		this.commentInput.getEditText().setImeOptions(
				6);
		// Comment text is capped at 200 characters.
		this.commentInput.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(200) });
		this.commentButton = ((Button) rootView
				.findViewById(R.id.frag_feed_comm_input_btn));
		this.commentInput.getEditText().setOnEditorActionListener(
				new CommentEditorActionListener(this));
		// The comment box stays hidden until onFeedUpdated or onCommentAdded opens it.
		this.commentInputLayout.setVisibility(View.GONE);
		this.commentButton.setOnClickListener(this);

		cancelButton = (Button) rootView
				.findViewById(R.id.act_feed_find_cancel_btn);
		cancelButton.setOnClickListener(this);

		// Sent only on the first view creation of this fragment instance, with type fixed at 1;
		// the result goes to HotTagLoadCallback.
		if (!hotWordsLoaded) {
			hotWordsLoaded = true;
			this.hotWordCallback = new HotTagLoadCallback(
					FeedFindFragment.this, getActivity(), true);
			RequestParams hotWordParams = new RequestParams();
			hotWordParams.put("userId", userId);
			hotWordParams.put("type", String.valueOf(1));
			ApiClient.get("http://api.school.example/app/hotword",
					hotWordParams, this.hotWordCallback);
		}

		return rootView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onViewCreated, so events arrive only while a view
		// exists.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(String str) {
		// Any string that starts with refresh_feeds triggers this; other strings are ignored.
		if (str.startsWith("refresh_feeds")) {
			if (listView != null) {
				if (listView.getChildCount() > 0) {
					// When the list is far down, it first jumps to row 8 so the smooth scroll to
					// the top covers at most eight rows. For example, from row 40 it jumps to 8
					// and then scrolls to 0.
					if ((listView.getAdapter() != null)
							&& (listView.getFirstVisiblePosition() > 8)) {
						listView.setSelection(8);
					}

					listView.smoothScrollToPosition(0);
				}

				// The refresh starts even when the list has no rows.
				listView.startRefresh();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("feed");
	}

	/**
	 * 必须复写
	 */
	@Override
	public final void onRefresh() {
		// Further pulls are dropped while isRefreshing is true.
		if (!isRefreshing) {
			isRefreshing = true;
			refreshFeeds2();
		}
		Logger.debug("mIsRefreshing =" + isRefreshing);
	}

	@Override
	public void onResume() {
		super.onResume();
		UiUtil.hideKeyboard(getActivity());
		// Page tracking under the name feed starts here and ends in onPause, which keeps the two
		// calls paired.
		com.umeng.analytics.MobclickAgent.onPageStart("feed");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Reloads the current searchKey from the first page with forceRefresh set.
	 */
	private void refreshFeeds2() {
		Logger.debug("refreshFeeds()");
		Bundle args = new Bundle();
		args.putBoolean("refresh", true);
		forceRefresh = true;
		search(true);
	}

	/**
	 * Selects the row of the current target. A feed comment uses the feed's home comment number, a
	 * reply uses the comment's feed number, and two is added to either. Number 3 selects row 5,
	 * and with neither target set it selects row 2.
	 */
	private void scrollToTarget() {
		int pos = 0;
		if (replyFeed != null) {
			pos = replyFeed.getHomeCommentNo();
		} else if (selectedComments != null) {
			pos = selectedComments.getFeedno();
		}

		listView.setSelection(pos + 1 + 1);
	}

	/**
	 * 动态评论
	 */
	@Override
	public final void onFeedUpdated(Feed feed) {
		// Leaving reply mode first keeps only one comment target active, so the send button will
		// route to sendFeedComment.
		if (selectedComments != null) {
			clearCommentReply();
		}

		replyFeed = feed;
		scrollToTarget();
		commentInputLayout.setVisibility(View.VISIBLE);
		commentInput.getEditText().setFocusable(true);
		commentInput.getEditText().setFocusableInTouchMode(true);
		commentInput.getEditText().requestFocus();
		showKeyboard(commentInput.getEditText());
	}

	/**
	 * 清除动态评论输入
	 */
	@Override
	public final void onFeedRefresh() {
		// Clearing the text and replyFeed happens even when the box is already hidden.
		commentInput.setText("");
		replyFeed = null;

		if (commentInputLayout.getVisibility() == View.VISIBLE) {
			commentInputLayout.setVisibility(View.GONE);
			// The keyboard is hidden only when the box was visible and keepKeyboard is false.
			if (!keepKeyboard) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Posts a top-level comment on replyFeed with a null parent comment id, and the result goes to
	 * FeedFindCommentPushCallback. Empty text only shows a toast.
	 */
	public final synchronized void sendFeedComment() {
		if (TextUtils.isEmpty(commentInput.getText())) {
			ToastUtil.postToast(getActivity(),
					getString(R.string.contentnotnull), Toast.LENGTH_SHORT);
		} else {
			if (replyFeed != null) {
				FeedApi.addComment(userId, replyFeed.getFeedId(), null,
						commentInput.getText(),
						new FeedFindCommentPushCallback(FeedFindFragment.this, this,
								false));
			}
		}
	}

	/**
	 * 显示软键盘
	 * 
	 * @param editText
	 *            当前可交互的输入框
	 */
	@SuppressLint("Recycle")
	private void showKeyboard(EditText editText) {
		// The keyboard is requested 100 ms later, through a Handler on the calling thread's
		// looper, after requestFocus has already run.
		new Handler().postDelayed(new ShowCommentKeyboardRunnable(this, editText), 100);
	}

	/**
	 * 回复评论
	 * 
	 */
	@Override
	public final void onCommentAdded(HomeComments homeComments) {
		// Closing feed-comment mode first means the send button will route to sendCommentReply.
		if (replyFeed != null) {
			onFeedRefresh();
		}

		selectedComments = homeComments;
		scrollToTarget();
		commentInputLayout.setVisibility(View.VISIBLE);
		// The hint names the comment's owner; clearCommentReply restores the default hint.
		commentInput.getEditText().setHint(
				"回复" + homeComments.getOwnerName() + "");
		commentInput.getEditText().setFocusable(true);
		commentInput.getEditText().setFocusableInTouchMode(true);
		commentInput.getEditText().requestFocus();
		showKeyboard(commentInput.getEditText());
	}

	/**
	 * 清除评论回复输入
	 */
	public final void clearCommentReply() {
		commentInput.setText("");
		selectedComments = null;
		commentInput.getEditText().setHint(R.string.click_here_input);

		if (commentInputLayout.getVisibility() == View.VISIBLE) {
			commentInputLayout.setVisibility(View.GONE);
			if (!keepKeyboard) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			}
		}
	}

	@Override
	public final synchronized void onCommentDeleted(HomeComments comments) {
		// Any open comment box is closed before the confirm dialog appears.
		if (replyFeed != null) {
			onFeedRefresh();
		} else if (selectedComments != null) {
			clearCommentReply();
		}

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		// show() runs before setContentView, so the custom layout replaces the content the dialog
		// builds when shown, and the buttons can then be found in the window.
		alertDialog.show();
		Window alertDialogWindow = alertDialog.getWindow();
		alertDialogWindow.setContentView(R.layout.dialog_comm_delete);
		Button cancel = (Button) alertDialogWindow
				.findViewById(R.id.dial_comm_dele_diss_btn);
		cancel.setOnClickListener(new CommentDeleteCancelListener(
				FeedFindFragment.this, alertDialog));
		Button confirm = (Button) alertDialogWindow
				.findViewById(R.id.dial_comm_dele_btn);
		confirm.setOnClickListener(new CommentDeleteConfirmListener(
				FeedFindFragment.this, alertDialog, comments));
	}

	/**
	 * 喜欢状态改变
	 */
	@Override
	public final void onLikeChanged(Feed feed, HomeLike homeLike, boolean like) {
		if (feedAdapter != null) {
			List<HomeLike> likeList = new ArrayList<HomeLike>();
			// The feed's home comment number serves as its index in the adapter's list, so it must
			// match the feed's position there. The likes are copied so the list can be edited
			// before being written back as JSON.
			if (feedAdapter.getFeeds().get(feed.getHomeCommentNo())
					.getLikes() != null) {
				likeList.addAll(feedAdapter.getFeeds()
						.get(feed.getHomeCommentNo()).getLikes());
			}

			if (like) {
				boolean exist = false;
				// A like from a user already in the list changes nothing, so a repeated like event
				// never raises the count twice.
				for (HomeLike existLike : likeList) {
					if (existLike.getUserId().equals(homeLike.getUserId())) {
						exist = true;
					}
				}
				if (!exist) {
					// New likes go to the front, the count rises by one, and the likes JSON is
					// rewritten. For example, [A] liked by B becomes [B, A] with the count up by
					// one.
					likeList.add(0, homeLike);
					String likesJson = JSONArray.toJSONString(likeList);
					feedAdapter.getFeeds().get(feed.getHomeCommentNo())
							.getEntity()
							.setLikenum(
									feedAdapter.getFeeds()
											.get(feed.getHomeCommentNo())
											.getEntity().getLikenum() + 1);
					feedAdapter.getFeeds().get(feed.getHomeCommentNo())
							.setLikesJson(likesJson);
				}
			} else {
				boolean exist = false;
				int postion = 0;
				// Finds the index of this user's like. With likes [A, B], an unlike by B stops at
				// position 1, removes that entry and lowers the count by one; an unlike from a
				// user not in the list changes nothing.
				for (HomeLike existLike : likeList) {
					if (existLike.getUserId().equals(homeLike.getUserId())) {
						exist = true;
						break;
					} else
						postion++;
				}
				if (exist) {
					likeList.remove(postion);
					String likesJson = JSONArray.toJSONString(likeList);
					feedAdapter.getFeeds().get(feed.getHomeCommentNo())
							.setLikesJson(likesJson);
					feedAdapter.getFeeds()
							.get(feed.getHomeCommentNo())
							.getEntity()
							.setLikenum(
									feedAdapter.getFeeds()
											.get(feed.getHomeCommentNo())
											.getEntity().getLikenum() - 1);
				}
			}
			// The list is redrawn whether or not anything changed.
			feedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Posts a reply that sends the selected comment's feed id and the comment's own id as the
	 * parent. It needs selectedComments to be set, and onClick calls it only in that case.
	 */
	public final synchronized void sendCommentReply() {
		if (TextUtils.isEmpty(commentInput.getText())) {
			ToastUtil.postToast(getActivity(),
					getString(R.string.contentnotnull), Toast.LENGTH_SHORT);
		} else {
			FeedApi.addComment(userId, selectedComments.getFeedId() + "",
					selectedComments.getId() + "", commentInput.getText(),
					new FeedFindReplyPushCallback(FeedFindFragment.this, this, false));
		}
	}

	@Override
	public final void onTagSelected(Tag tag) {
		// A null tag is ignored; otherwise the tag text becomes both the query and the search box
		// text.
		if (tag != null) {
			searchKey = tag.tagContent;

			searchEdit.setText(searchKey);
			tagLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);

			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			// With resetSearch true, as it starts, a tag search begins at page 1.
			search(resetSearch);
		}
	}

	List<Tag> tags = new ArrayList<Tag>();

	private void search(boolean firstPage) {
		// While a request is pending, any further call is dropped rather than queued, and this
		// includes first-page requests.
		if (!searchInProgress) {
			if (firstPage) {
				page = 0;
				forceRefresh = true;
			}
			searchInProgress = true;
			this.searchCallback = new FeedLoadCallback(FeedFindFragment.this,
					firstPage);

			RequestParams searchParams = new RequestParams();
			searchParams.put("userId", userId);
			searchParams.put("key", searchKey);
			// page is incremented before sending, so after a reset the request asks for page 1.
			// Each load-more then asks for page 2, 3 and so on, five feeds per page.
			searchParams.put("page", "" + (++page));
			searchParams.put("limit", "5");
			ApiClient.get(
					"http://api.school.example/esearch/school/feed",
					searchParams, this.searchCallback);

		}
	}

	@Override
	public final void accept(Feed feed) {
		// Redraws the whole list from the adapter's data.
		feedAdapter.notifyDataSetChanged();
	}
}
