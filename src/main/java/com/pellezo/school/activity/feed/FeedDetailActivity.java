/*
 * Shows one feed item with its detail header, a tab strip that switches a single list between
 * comments and likes, and a footer bar for like, comment and forward. onCreate takes either a
 * whole feed or just an id from the intent, shows the loading view and asks the presenter to load
 * the feed; the results come back through this activity's listener methods. onFeedSelected caches
 * the feed's tags and works out the owner's follow type, then showCount builds the header, adapter
 * and both tabs once. A news entity first fetches its article through onFeedInfoLoaded. Page
 * results go through applyListResponse into the matching FeedTab, and changed counts go back to
 * the caller as result extras.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.FeedTagDao;
import com.pellezo.school.db.JwProvider;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.feed.CommentListAdapter;
import com.pellezo.school.feed.CommentMenu;
import com.pellezo.school.feed.CommentRelyMenu;
import com.pellezo.school.feed.CommentTab;
import com.pellezo.school.feed.FeedOriginalForwardDialog;
import com.pellezo.school.feed.FeedOriginalForwardMessageDialog;
import com.pellezo.school.feed.FeedTab;
import com.pellezo.school.feed.LikeTab;
import com.pellezo.school.feed.OwnCommentMenu;
import com.pellezo.school.feed.ReplyOnlyMenu;
import com.pellezo.school.feed.ShareHelper;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.FeedFactory;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.model.entity.NewsEntity;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.CommentListResponse;
import com.pellezo.school.model.response.NewsResponse;
import com.pellezo.school.model.response.PageListResponse;
import com.pellezo.school.model.response.LikeUserPageResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.FeedListCallback;
import com.pellezo.school.view.PagedListAdapter;
import com.pellezo.school.view.TabIndicator;
import com.pellezo.school.view.ViewVisibilityGroup;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Holds the current feed, the two tab lists and the shared paged adapter. The tab lists and
 * adapter are null until showCount first builds the header, so code reached before then must check
 * them or create them.
 */
public class FeedDetailActivity extends BaseActivity implements
		DialogInterface.OnDismissListener, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, SeekBar.OnSeekBarChangeListener,
		FeedViewCallbacks, IndexSelectListener, FeedListCallback {
	/**
	 * Dialog id that showError passes to showDialog and that onCreateDialog matches to build the
	 * "feed deleted" prompt.
	 */
	private static final int DIALOG_FEED_DELETED = 0;
	/**
	 * Request codes matched in onActivityResult: an edited comment falls through to the
	 * new-comment handling, and the profile code reloads the like tab.
	 */
	private static final int REQUEST_EDIT_COMMENT = 17;
	private static final int REQUEST_EDIT_FORWARD = 18;
	private static final int REQUEST_NEW_COMMENT_FEED = 20;
	private static final int REQUEST_MEMBER_PROFILE2 = 21;
	/**
	 * Starts as the intent's parcelled feed or as a shell holding only an id and type;
	 * onFeedSelected replaces it with the loaded feed.
	 */
	Feed feed;
	ListView listView;
	TabIndicator tabIndicator;
	private View errorView;
	private View loadingView;
	private ViewVisibilityGroup stateSwitcher;
	private View headerView;
	private TextView commentCountView;
	private TextView likeCountView;
	private View footerOperaterView;
	FeedPresenter presenter;
	/**
	 * Wraps the comment adapter with paging footer states; stays null until showCount runs, which
	 * is why refreshCounts returns early before then.
	 */
	private PagedListAdapter<CommentListAdapter> listAdapter;
	/**
	 * Header view built by FeedFactory; each showCount call passes it the owner's follow type
	 * through onPositionClicked.
	 */
	FeedItemHost detailView;
	private FeedTab<Comment> commentList;
	FeedTab<BaseUser> likeList;
	private FeedShareMenu shareMenu;

	/**
	 * Created together with shareMenu on the first forward click, so onIndexChanged ignores share
	 * picks until the menu has been opened once.
	 */
	private ShareHelper actionHandler;
	/**
	 * The caller's row position, read from the "mIndexFeed" extra (default 0) and sent back in
	 * every result so the caller can update that row.
	 */
	int feedIndex;
	private final int baseIndex = 0;

	/**
	 * Opens the detail screen with the whole feed parcelled in "feed"; the screen still reloads it
	 * through the presenter, and the caller gets the result under requestCode.
	 */
	public static void startWithFeed(Activity activity, Feed feed,
			int requestCode) {
		Intent intent = new Intent(activity, FeedDetailActivity.class);
		intent.putExtra("feed", (Parcelable) feed);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens by id only; with no "type_feed" extra, onCreate builds the shell feed with type -1.
	 */
	public static void startWithFeedId(Activity activity, String feedId,
			int requestCode) {
		Intent intent = new Intent(activity, FeedDetailActivity.class);
		intent.putExtra("feed_id", feedId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Also passes a type, which sets feedType: a like message opens on the like tab, and like or
	 * comment messages turn on pendingReload.
	 */
	public static void startWithFeedIdAndType(Activity activity, String feedId,
			int feedType, int requestCode) {
		Intent intent = new Intent(activity, FeedDetailActivity.class);
		intent.putExtra("feed_id", feedId);
		intent.putExtra("type_feed", feedType);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Works out the follow type again on every resume, because a profile screen may have changed
	 * it. For the user's own feed it is 0; otherwise it is read from the cached user, and nothing
	 * is passed when no user is cached. Before the feed has an entity, for example an id-only
	 * shell, the whole step is skipped.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onPageStart("feedDetail");
		com.umeng.analytics.MobclickAgent.onResume(this);

		if (feed != null && !TextUtils.isEmpty(userId)
				&& feed.getEntity() != null) {
			String feedUserId = feed.getEntity().getOwnerid();
			if (userId.equals(feedUserId)) {
				showCount(0);
			} else {
				BaseUser user = UserDao.queryBaseUser(this, userId, feedUserId);
				if (user != null) {
					Logger.debug("followType=" + user.getFollowType());
					showCount(user.getFollowType());
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("feedDetail");
		com.umeng.analytics.MobclickAgent.onPause(this);

	}

	/**
	 * Wires views and listeners first, then reads the intent, then starts the presenter. The tab
	 * indicator is inflated without a parent because showCount adds it later as the second list
	 * header.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_detail);

		listView = (ListView) findViewById(R.id.feed_detail_list);
		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.error_view);
		footerOperaterView = findViewById(R.id.feed_detail_footer_operater);
		// Hidden until showCount has built the header, so the like, comment and forward buttons
		// can't act on an unloaded feed.
		footerOperaterView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		tabIndicator = (TabIndicator) LayoutInflater.from(
				this.getApplicationContext()).inflate(
				R.layout.feed_detail_block_tabindicator, null);
		commentCountView = ((TextView) tabIndicator
				.findViewById(R.id.feed_detail_comment_count));
		likeCountView = ((TextView) tabIndicator
				.findViewById(R.id.feed_detail_like_count));
		tabIndicator.setListener(this);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		this.findViewById(R.id.btn_left).setOnClickListener(this);
		this.findViewById(R.id.btn_right).setOnClickListener(this);

		this.findViewById(R.id.feed_detail_like).setOnClickListener(this);
		this.findViewById(R.id.feed_detail_comment).setOnClickListener(this);
		this.findViewById(R.id.feed_detail_forward).setOnClickListener(this);

		stateSwitcher = new ViewVisibilityGroup();
		// The loading view is shown now, the list once the header is built, and the error view on
		// empty, retry or failure.
		stateSwitcher.register(listView, loadingView, errorView);
		Intent intent = getIntent();
		if (intent.hasExtra("type_feed")) {
			// Stays -1 when the extra is absent, which matches neither message type that showCount
			// checks.
			feedType = intent.getIntExtra("type_feed", -1);
		}
		if (intent.hasExtra("feed")) {
			feed = intent.getParcelableExtra("feed");
			FeedEntity entity = feed.getEntity();

			if (entity != null) {
				// The profile part is shown only when both the owner id and the owner name are
				// non-empty.
				feed.setShowProfile(!(TextUtils.isEmpty(entity.getOwnerid())
						|| TextUtils.isEmpty(entity.getName())));
			}
			feedIndex = intent.getIntExtra("mIndexFeed", 0);
		} else if (intent.hasExtra("feed_id")) {
			// Shell feed: only the type and id are known until the presenter loads the rest.
			feed = new Feed(intent.getIntExtra("type_feed", -1));

			feed.setFeedId(intent.getStringExtra("feed_id"));
		}
		Logger.debug("mFeed=" + feed.toString());

		presenter = new FeedPresenter(this, this.getCurrentUserId(), feed);
		presenter.setListener(this);
		stateSwitcher.showOnly(loadingView);
		presenter.loadFeed();

	}

	/**
	 * Copies the entity's comment and like numbers into the two tab labels and marks the like
	 * button selected when the user has liked. It does nothing before the adapter exists or while
	 * the feed has no entity.
	 */
	private void refreshCounts() {
		if (listAdapter == null || feed.getEntity() == null) {
			return;
		}
		commentCountView.setText(String.valueOf(feed.getEntity()
				.getCommentnum()));
		likeCountView
				.setText(String.valueOf(feed.getEntity().getLikenum()));
		this.findViewById(R.id.feed_detail_like).setSelected(
				feed.getEntity().isLike());
	}

	/**
	 * Type from the "type_feed" extra; -1 when none was given.
	 */
	private int feedType = -1;
	/** The owner's follow type showCount last had, for the detail built once an article is in. */
	private int followType;

	@Override
	protected void onDestroy() {
		if (detailView != null) {
			detailView.refreshView();
		}
		super.onDestroy();
	}

	/**
	 * Guards the one-time build of the header, adapter and tabs in showCount, since showCount runs
	 * again on each resume and after the article loads.
	 */
	private boolean detailLoaded = false;

	/**
	 * A null feed or entity goes to showError, which removes the local copy and shows the deleted
	 * prompt. Otherwise the feed's tags are stored unless rows already exist for this user and
	 * feed. The owner's follow type is 0 for the user's own feed; for anyone else it is requested
	 * from the server, and UnreadCountCallback gets the presenter and owner id to handle the
	 * reply.
	 */
	@Override
	public final void onFeedSelected(Feed feed) {
		Logger.debugWithTag(tag, "onFeedLoadFinish()");
		if (feed == null || feed.getEntity() == null) {
			showError();
			return;
		}
		this.feed = feed;
		// The presenter holds the guest's id once LoginCallback has made the guest account.
		this.userId = presenter.userId;
		this.feed.setUserId(this.getCurrentUserId());
		Context context = this.getApplicationContext();
		List<Tag> tags = this.feed.getTags();
		String[] tagArgs = new String[] { this.userId, this.feed.getFeedId() };
		Cursor cursor = context.getContentResolver().query(
				JwProvider.FEED_TAG_URI, null, "userId =? AND feedId = ?",
				tagArgs, null);
		// store the feed's tags only if none are stored for this user yet
		if (cursor == null || cursor.getCount() <= 0) {
			FeedTagDao.insertFeedTags(context, tags);
		}
		if (cursor != null) {
			cursor.close();
		}
		String feedUserId = this.feed.getEntity().getOwnerid();
		if (this.userId.equals(feedUserId)) {

			showCount(0);
		} else {
			String feedOwnerId = this.feed.getEntity().getOwnerid();
			UnreadCountCallback handler = new UnreadCountCallback(
					this.presenter, feedOwnerId);
			com.http.client.RequestParams params = new com.http.client.RequestParams();
			// "uids" carries the owner whose relation is wanted, "userId" the viewer set on the
			// feed just above.
			params.put("uids", feedOwnerId);
			params.put("userId", this.feed.getUserId());
			ApiClient.request("http://api.campus.example/follow/getfriendtype",
					params, handler);
		}
	}

	/**
	 * Stores the article, recommended users, companies and related feeds on the news entity, then
	 * calls showCount again with the stored follow type, so the header is built with the article
	 * present.
	 */
	@Override
	public final void onFeedInfoLoaded(NewsResponse response) {
		Logger.debugWithTag(FeedDetailActivity.this.tag,
				"onNewsLoadFinish()");
		NewsEntity entity = (NewsEntity) this.feed.getEntity();
		entity.setNewsArray(response.getNewsList());
		entity.setReferUsers(response.getRecommendedUsers());
		entity.setReferCompanies(response.getUserList());
		entity.setReferNews(response.getFeedList());
		showCount(this.followType);
	}

	@Override
	public final void showEmpty() {
		stateSwitcher.showOnly(errorView);
	}

	/**
	 * When true, every finished first-page load posts ScrollToTopTask 1200 ms later. The like
	 * button, a new comment and an open from a like or comment message set it.
	 */
	boolean pendingReload = false;

	/**
	 * load true replaces the tab's items with the first page; false appends the next page. The
	 * flag passed to setEnd is true only when the server total exceeds the loaded count and at
	 * least 20 items are loaded. For example, total 45 with 20 loaded gives true, total 45 with 45
	 * loaded gives false, and total 30 with 15 loaded gives false. The scroll loader fetches more
	 * only while the flag is true, and the footer state is 0 when it is true and 2 otherwise.
	 */
	private void applyListResponse(FeedTab tab, PageListResponse resp,
			boolean load) {
		if (load) {
			tab.onLoadEnd(false);
			tab.setItems(resp.getItems());

			if (this.pendingReload) {
				listView.postDelayed(new ScrollToTopTask(this), 1200L);
			}

		} else {
			tab.onRefreshEnd(false);
			tab.appendItems(resp.getItems());
		}
		tab.setLastUpdateTime(resp.getCursor());
		boolean end = resp.getTotal() > tab.getItemCount()
				&& tab.getItemCount() >= 20;

		tab.setEnd(end);

		// The server total is passed with the user and feed so the tab can store the new count on
		// the entity before the labels are refreshed below.
		tab.updateCount(this.userId, this.feed, resp.getTotal());

		this.refreshCounts();

		// The shared adapter is updated only when this check against the selected tab view passes.
		// Otherwise the results stay in the tab until onTabChanged shows them.
		if (tabIndicator.getSelectedView().getId() == tab.getPageSize()) {
			listAdapter.setLoading(tab.isLoading());
			listAdapter.setFooterState((tab.isEnd() ? 0 : 2));
			listAdapter.getWrappedAdapter().setData(tab.getItems(), tab.getTabId());

		}

	}

	/**
	 * Ends whichever request failed, first page or next page, and if that tab is the one shown,
	 * sets footer state 3 and redraws without changing the items.
	 */
	private void onListLoadFailure(FeedTab tab, boolean load) {
		Logger.debugWithTag(tag, "onListDataLoadFailure()");
		if (load) {
			tab.onLoadEnd(false);

		} else {
			tab.onRefreshEnd(false);
		}
		if (tabIndicator.getSelectedView().getId() == tab.getPageSize()) {
			listAdapter.setLoading(tab.isLoading());
			listAdapter.setFooterState(3);
			listAdapter.getWrappedAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public final void onSummaryLoaded(CommentListResponse response, boolean load) {
		applyListResponse(tabListById(R.id.feed_detail_list_tab_comment),
				response, load);
	}

	@Override
	public final void onFeedDetailLoaded(LikeUserPageResponse response,
			boolean load) {
		applyListResponse(tabListById(R.id.feed_detail_list_tab_like), response,
				load);
	}

	@Override
	public final void setLoading(boolean load) {
		onListLoadFailure(tabListById(R.id.feed_detail_list_tab_comment), load);
	}

	@Override
	public final void setRefreshing(boolean refresh) {
		onListLoadFailure(tabListById(R.id.feed_detail_list_tab_like), refresh);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns false so long presses are not consumed and fall back to normal click handling.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The list's adapter includes the two headers, which were added without data, so header
		// taps give null and are ignored below.
		Object object = ((Adapter) parent.getAdapter()).getItem(position);
		Logger.debug("onItemClick() called");
		if (object == null) {
			return;
		}

		if (object instanceof Comment) {
			Comment comment = (Comment) object;
			Logger.debug("commentOnItemClick() called");

			boolean isMyFeed = feed.getEntity().getOwnerid()
					.equals(this.userId);
			boolean isMyComment = comment.getOwnerId().equals(this.userId);
			Logger.debug("isMyFeed=" + isMyFeed);
			Logger.debug("comment.isCanDel()=" + comment.isCanDel());
			// Deletability and comment ownership together choose one of four menus. isMyFeed is
			// only logged.
			if (comment.isCanDel()) {
				if (isMyComment) {
					new CommentRelyMenu(this, feed, comment).show();
				} else {
					new CommentMenu(this, feed, comment).show();
				}
			} else {
				if (isMyComment) {
					new OwnCommentMenu(this, feed, comment).show();

				} else {
					new ReplyOnlyMenu(this, feed, comment).show();
				}
			}
		} else if (object instanceof Feed) {
			// A forwarded feed row: the original-forward dialog opens when that feed's user owns
			// it, the message dialog otherwise.
			Feed feed = (Feed) object;
			Logger.debug("forwardOnItemClick() called");
			boolean isMyFeed = feed.getUserId().equals(
					feed.getEntity().getOwnerid());
			if (isMyFeed) {
				new FeedOriginalForwardDialog(this, feed).show();
			} else {
				new FeedOriginalForwardMessageDialog(this, feed).show();
			}
		}
	}

	/**
	 * Switches to the comment tab, stores the new count on the entity and in the local feed table,
	 * then refreshes the labels.
	 */
	public final void updateCommentCount(int count) {
		tabIndicator.selectTab(tabIndicator
				.findViewById(R.id.feed_detail_list_tab_comment));
		feed.getEntity().setCommentnum(count);

		FeedDao.updateCommentCount(this.getApplicationContext(),
				this.getCurrentUserId(), feed.getFeedId(), count);
		refreshCounts();

	}

	/**
	 * Maps a tab view id to its list. Any unknown id falls back to the comment list.
	 */
	private FeedTab tabListById(int id) {
		FeedTab tab = null;
		switch (id) {
		case R.id.feed_detail_list_tab_comment:
			tab = this.commentList;
			break;
		case R.id.feed_detail_list_tab_like:
			tab = this.likeList;
			break;
		default:
			tab = this.commentList;
			break;
		}
		return tab;
	}

	private FeedTab currentTabList() {
		return tabListById(tabIndicator.getSelectedView().getId());
	}

	/**
	 * The first time a tab is shown, it starts a first-page load and the adapter shows loading.
	 * After that it restores the tab's stored state: footer 1 when the more-pages flag is set and
	 * a next page is loading, 0 when the flag is set, 2 otherwise.
	 */
	@Override
	public final void onTabChanged() {
		FeedTab list = this.currentTabList();
		if (list != null) {
			if (!list.hasItems()) {
				list.load(presenter, this.userId, feed.getFeedId(), true);
				listAdapter.setLoading(true);
				listAdapter.getWrappedAdapter().setData(list.getItems(), list.getTabId());
			} else {
				listAdapter.setLoading(list.isLoading());
				listAdapter.setFooterState((list.isEnd() ? (list.isRefreshing() ? 1 : 0)
						: 2));
				listAdapter.getWrappedAdapter().setData(list.getItems(), list.getTabId());
			}
		}
	}

	/**
	 * Reselecting a tab always reloads its first page, even when items are already there.
	 */
	@Override
	public final void onTabReselected() {
		FeedTab list = this.currentTabList();
		list.load(presenter, this.userId, feed.getFeedId(), true);
		listAdapter.setLoading(true);
		listAdapter.getWrappedAdapter().setData(list.getItems(), list.getTabId());

	}

	/**
	 * Loads the next page only when the network is up, scrolling has stopped, and the last visible
	 * position is the footer row. With 2 headers and 20 items, for example, the headers sit at 0–1
	 * and the items at 2–21, so the footer is 22 = 2 + 20. The load also needs the tab's
	 * more-pages flag to be set and no next-page load to be running.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastVisibleItem;
		lastVisibleItem = listView.getLastVisiblePosition();

		if (!NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
			return;
		}
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}

		// the footer row became visible: load the next page of the current tab
		if (lastVisibleItem == (this.listView.getHeaderViewsCount() + listAdapter
				.getDataCount())) {

			this.tabIndicator.getSelectedView().getId();
			FeedTab tab = this.currentTabList();
			if (!tab.isEnd()) {
				return;
			}
			if (tab.isRefreshing()) {
				return;
			}
			tab.load(this.presenter, this.userId, this.feed.getFeedId(), false);
			listAdapter.setFooterState(1);
			listAdapter.getWrappedAdapter().notifyDataSetChanged();
			return;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Share-menu positions: 0 Renren, 1 Weibo, 2 WeChat timeline, 3 WeChat, 5 forward; 4 and any
	 * other index do nothing.
	 */
	@Override
	public final void onIndexChanged(int index) {
		if (this.feed == null) {
			return;
		}
		if (this.actionHandler == null) {
			return;
		}
		switch (index) {
		case 0:
			this.actionHandler.shareToRenren(feed);
			return;
		case 1:
			this.actionHandler.shareToWeibo(feed);
			return;
		case 2:
			this.actionHandler.shareToWechatTimeline(feed);
			return;
		case 3:
			this.actionHandler.shareToWechat(feed);
			return;
		case 4:
			return;
		case 5:
			this.actionHandler.forwardFeed(feed);
			return;
		default:
			return;
		}
	}

	/**
	 * Makes sure the auto-brightness toast shows once until a dialog dismissal clears this flag.
	 */
	private boolean brightnessHintShown = false;

	public final void deleteFeed() {
		// Hands deletion to the presenter with the current user and feed id.
		this.presenter.loadFeedStatus(this.getCurrentUserId(), feed.getFeedId());
	}

	/**
	 * Removes the feed, its stored tags and the notices for it from local storage. When no chat
	 * session has unread messages, it posts "set_point_g" on the event bus. Then, if the activity
	 * is still alive, it returns result 1213 with the row index and finishes.
	 */
	@Override
	public final void hideProgress() {
		Logger.debug("deleteOneFeed count="
				+ FeedDao.deleteFeed(this.getApplicationContext(), this.userId,
						feed.getFeedId()));
		Context tagContext = this.getApplicationContext();
		String[] tagArgs = new String[] { this.userId, feed.getFeedId() };
		Logger.debug("deleteTag count="
				+ tagContext.getContentResolver().delete(
						JwProvider.FEED_TAG_URI, "userId =? AND feedId = ?",
						tagArgs));
		NoticeDao.deleteMessagesWhere(this.getApplicationContext(),
				"resourceId=?",
				new String[] { feed.getFeedId() });
		Context context = this.getApplicationContext();
		String where = "userId=? and unreadCount>0";
		String[] whereArgs = new String[] { String.valueOf(this
				.getCurrentUserId()) };
		String[] columns = new String[] { "unreadCount" };
		Cursor cursor = context.getContentResolver().query(
				JwProvider.CHAT_SESSION_URI, columns, where, whereArgs, null);
		boolean unread = false;
		if (cursor != null) {
			unread = cursor.getCount() > 0;
			cursor.close();
		}
		if (!unread) {
			EventBus.getDefault().post("set_point_g");
		}

		if (isAlive()) {
			Intent intent = new Intent();
			intent.putExtra("mIndexFeed", feedIndex);
			setResult(1213, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left: {
			onBackPressed();

			return;
		}
		case R.id.btn_right: {
			// The owner gets report and delete; everyone else gets report only.
			// ReportDialogListener handles the picked item.
			boolean self = this.userId.equals(this.feed.getEntity()
					.getOwnerid());
			String[] items = null;
			if (self) {
				items = new String[] {
						this.getString(R.string.more_operate_report),
						this.getString(R.string.more_operate_delete) };
			} else {
				items = new String[] { this
						.getString(R.string.more_operate_report) };
			}
			Dialog dialog = new AlertDialogBuilder(this).setItems(items,
					new ReportDialogListener(this)).create();
			UiUtil.showDialogSafely(this, dialog);
			return;
		}
		case R.id.feed_detail_like: {
			DetailLikeActionHandler likeListener = new DetailLikeActionHandler(this, this,
					userId);
			// The holder goes on the button as its tag before the button is passed to onMenuClick.
			LikeTagHolder holder = new LikeTagHolder(feed, v, v);
			v.setTag(holder);
			likeListener.onMenuClick(v, null, feed);

			// Makes the next first-page load scroll the list back to the top.
			pendingReload = true;

			return;
		}
		case R.id.feed_detail_comment: {
			// Fast double taps are ignored so the comment screen is not opened twice.
			if (!UiUtil.isFastDoubleClick()) {
				if (feed != null && feed.getEntity() != null) {
					Intent intent = new Intent(this,
							FeedCommentActivity.class);
					intent.putExtra("target_feed", (Parcelable) feed);
					this.startActivityForResult(intent, REQUEST_NEW_COMMENT_FEED);
				}

			}
			return;
		}
		case R.id.feed_detail_forward: {
			if (!UiUtil.isFastDoubleClick()) {
				if (feed != null && feed.getEntity() != null) {
					FeedShareMenu shareMenu = this.shareMenu;
					// Menu and share helper are made once and reused on later taps.
					if (shareMenu == null) {
						shareMenu = new FeedShareMenu(this, this.userId, this);
						this.shareMenu = shareMenu;
						this.actionHandler = new ShareHelper(this);
					}
					shareMenu.show(feed, true);
				}
			}
			return;
		}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Result 1213 from this request code finishes this screen too.
		case 16:
			if (resultCode == 1213) {
				this.finish();
			}
			return;
		case REQUEST_EDIT_COMMENT:
			// An edited comment continues into the new-comment handling only on success.
			if (resultCode != RESULT_OK) {
				return;
			}
			// falls through
		case REQUEST_NEW_COMMENT_FEED:
			// Result 1213 from the comment screen finishes this screen as well, the same code
			// hideProgress sets after a local delete.
			if (resultCode == 1213) {
				this.finish();
				return;
			}
			if (resultCode != RESULT_OK) {
				return;
			}
			this.tabIndicator.selectTab(tabIndicator
					.findViewById(R.id.feed_detail_list_tab_comment));

			// The result can arrive before showCount has made the tabs, so the comment list is
			// created here in that case.
			if (commentList == null) {

				this.commentList = new CommentTab(
						R.id.feed_detail_list_tab_comment, 0);
			}

			this.pendingReload = true;
			this.commentList.load(
					this.presenter,
					this.userId,
					this.feed.getFeedId(), true);

			return;
		case REQUEST_EDIT_FORWARD:
			if (data == null) {
				return;
			}
			// Copies the counts returned for the forwarded source feed, keeping each current value
			// when its extra is missing. The like and unlike flags default to false instead. The
			// entity is cast to ForwardEntity.
			FeedEntity sourceEntity = ((ForwardEntity) feed.getEntity())
					.getSourceFeed().getEntity();
			sourceEntity
					.setLikenum(data
							.getIntExtra("likenum", sourceEntity.getLikenum()));
			sourceEntity.setUnlikeNum(data.getIntExtra("unlikenum",
					sourceEntity.getUnlikeNum()));
			sourceEntity.setCommentnum(data.getIntExtra("commentnum",
					sourceEntity.getCommentnum()));
			sourceEntity.setFwnum(data.getIntExtra("fwnum",
					sourceEntity.getFwnum()));
			sourceEntity.setLike(data.getBooleanExtra("islike", false));
			sourceEntity.setUnlike(data.getBooleanExtra("isunlike", false));
			return;
		case REQUEST_MEMBER_PROFILE2:
			// A follow type of -1 means none was returned, so the header is left unchanged.
			if (resultCode == RESULT_OK && data != null) {
				if (data.getIntExtra("followType", -1) != -1

						&& this.detailView != null) {
					this.detailView.onPositionClicked(data.getIntExtra(
							"followType", -1));
				}
			}
			// The like list is reloaded whatever the result, since following from a profile can
			// change how liking users are shown.
			if (this.likeList == null) {
				this.likeList = new LikeTab(R.id.feed_detail_list_tab_like, 2);
			}

			this.likeList.load(this.presenter, this.userId, this.feed
					.getFeedId(), true);
			return;
		default:
			return;
		}
	}

	@Override
	public void onBackPressed() {

		// Counts and like state are added only when the feed has both an id and an entity. The row
		// index and RESULT_OK are always returned.
		Intent intent = new Intent();
		if (feed != null && feed.getFeedId() != null
				&& feed.getEntity() != null) {
			intent.putExtra("islike", feed.getEntity().isLike());
			intent.putExtra("likenum", feed.getEntity().getLikenum());
			intent.putExtra("isunlike", feed.getEntity().isUnlike());
			intent.putExtra("unlikenum", feed.getEntity().getUnlikeNum());
			intent.putExtra("commentnum", feed.getEntity().getCommentnum());
			intent.putExtra("fwnum", feed.getEntity().getFwnum());
		}
		intent.putExtra("mIndexFeed", feedIndex);
		this.setResult(RESULT_OK, intent);

		this.finish();
		this.overridePendingTransition(-1, R.anim.activity_out_to_right);
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.activity_hold,
				R.anim.activity_out_to_right);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A mode value of 1 is automatic brightness, so the toast is shown and nothing is changed.
		// Otherwise the value is raised to at least 15 and scaled into the window's 0..1 range:
		// 128 gives about 0.502, and 10 becomes 15, giving about 0.059. The same value is written
		// to the system setting and observers are notified. If the mode setting is missing, the
		// exception is printed and nothing changes.
		try {
			if (Settings.System.getInt(this.getContentResolver(),
					"screen_brightness_mode") == 1) {
				if (!this.brightnessHintShown) {
					ToastUtil.postToast((Context) this, "系统开启了亮度自动调节模式", 0);
					this.brightnessHintShown = true;
				}
			} else {
				Uri brightnessUri;
				WindowManager.LayoutParams params = this.getWindow()
						.getAttributes();
				if (progress < 15) {
					progress = 15;
				}
				// scale 0..255 to the window's 0..1 brightness
				float dest = (float) progress * 0.003921569F;
				params.screenBrightness = dest;
				this.getWindow().setAttributes(params);
				brightnessUri = Settings.System
						.getUriFor("screen_brightness");
				Settings.System.putInt(this.getContentResolver(),
						"screen_brightness", progress);
				getContentResolver().notifyChange(brightnessUri, null);

			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void showError() {
		Logger.debug("count ="
				+ FeedDao.deleteFeed(this, userId, feed.getFeedId()));
		FeedDetailActivity.this.showDialog(DIALOG_FEED_DELETED, null);
	}

	@Override
	public final void showCount(int followType) {
		FeedEntity entity = feed.getEntity();
		this.followType = followType;
		// News entities load their article first; onFeedInfoLoaded comes back here with it. Other
		// entities, and news once its article is in, build the header and tabs only once, guarded
		// by detailLoaded. Every call still passes the follow type to the detail view.
		if (entity instanceof NewsEntity && ((NewsEntity) entity).getNewsArray() == null) {

			NewsEntity newsEntity = (NewsEntity) entity;
			String newsId = newsEntity.getNewsId();
			this.presenter.loadArticle(this.feed.getType(), newsId);
		} else {
			if (!detailLoaded) {
				detailLoaded = true;
				if (detailView != null) {
					detailView.refreshView();
				}
				detailView = FeedFactory.getDetailConentView(
						this, feed, followType, new DetailLikeActionHandler(
								FeedDetailActivity.this, FeedDetailActivity.this,
								FeedDetailActivity.this.userId));
				headerView = detailView.createView(this.getApplicationContext());
				// Both headers are added before setAdapter, as older ListView versions require,
				// with the detail view above the tab indicator.
				listView.addHeaderView(headerView);
				listView.addHeaderView(tabIndicator);

				listAdapter = new PagedListAdapter<CommentListAdapter>(listView,
						new CommentListAdapter(FeedDetailActivity.this));
				listView.setAdapter(listAdapter);
				{
					commentList = new CommentTab(
							R.id.feed_detail_list_tab_comment, 0);
				}

				{
					likeList = new LikeTab(R.id.feed_detail_list_tab_like, 2);
				}

				refreshCounts();
				// Opening from a like message starts on the like tab; otherwise the comment tab is
				// selected.
				int selectTab = R.id.feed_detail_list_tab_comment;
				if (feedType == Message.TYPE_LIKE) {
					selectTab = R.id.feed_detail_list_tab_like;
				}

				tabIndicator.selectTab(tabIndicator.findViewById(selectTab));
				stateSwitcher.showOnly(listView);
				footerOperaterView.setVisibility(View.VISIBLE);
				// ReloadFeedTask runs 100 ms later, once the list has laid out.
				listView.postDelayed(new ReloadFeedTask(FeedDetailActivity.this),
						100L);

				if (feedType == Message.TYPE_COMMENT) {

					this.pendingReload = true;
				}

				if (feedType == Message.TYPE_LIKE) {
					this.pendingReload = true;
				}

			}

			// Runs on every call, so a follow change from a resume or a profile result reaches the
			// header even after it is built.
			detailView.onPositionClicked(followType);
		}
	}

	@Override
	public final void onRetry() {
		stateSwitcher.showOnly(errorView);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		Dialog dialog = null;
		switch (id) {
		case DIALOG_FEED_DELETED: {
			dialog = builder
					.setTitle(this.getString(R.string.prompt))
					.setMessage(this.getString(R.string.feed_has_been_deleted))
					.setPositiveButton(this.getString(R.string.btn_confirm),
							new FinishWithIndexListener(this)).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new ResultOnDismissListener(this));
			break;
		}
		}
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		// Lets the auto-brightness toast show again after any dialog this activity listens to is
		// dismissed.
		this.brightnessHintShown = false;
	}
}
