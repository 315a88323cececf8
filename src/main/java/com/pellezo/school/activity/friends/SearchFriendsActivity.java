/*
 * Keyword search for people, with two result tabs: friends (search type 2) and others (search type
 * 1). Each tab has its own pull-to-refresh list, adapter, load-more footer, page counter and
 * LinkedHashMap of users keyed by target id. A search starts from the search button, the keyboard
 * search action or a tapped hot tag. The button and tag paths reset both maps and pages, then
 * click the left tab, which starts a list refresh whose callback onRefresh calls search. search
 * sends one request carrying the keyword, type, page and page size through one shared callback.
 * showSearchResult merges a response into the map for whichever type was requested last. Only VIP
 * users can open the right tab, and most state changes run inside synchronized(this).
 */
package com.pellezo.school.activity.friends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.RequestHandle;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.feed.TagSelectListener;
import com.pellezo.school.adapter.FriendsAdapter;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.message.util.LoadMoreUtil;
import com.pellezo.school.message.util.LoadState;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.PeopleSearchResponse;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.TagsEditorView;
import com.pellezo.school.view.WithClearerEditText;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.PullToRefreshListener;
import com.pellezo.school.view.EditorStyle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchFriendsActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, TagSelectListener,
		PullToRefreshListener {

	private View rootView;
	View noDataView;
	View searchButton;
	TextView leftTab;
	private TextView leftTabLine;
	TextView rightTab;
	private TextView rightTabLine;
	/**
	 * Ensures onCreate sends the hot-word request only once. It is set to true before the request
	 * and is not reset here.
	 */
	boolean searchInProgress = false;
	WithClearerEditText searchEdit;
	RelativeLayout searchResultLayout;
	PullToRefreshListView friendsList;
	FriendsAdapter friendsAdapter;
	LoadMoreUtil friendsLoadMore;
	PullToRefreshListView notFriendsList;
	FriendsAdapter notFriendsAdapter;
	LoadMoreUtil notFriendsLoadMore;
	LinearLayout tagLayout;
	TagsEditorView tagsEditor;
	private Button cancelButton;
	/**
	 * One callback instance, created at the end of onCreate, is reused for every search request.
	 */
	private BaseJsonHandler<PeopleSearchResponse> searchCallback;
	/**
	 * Number of results asked for per page, sent as "limit".
	 */
	private final int pageSize = 20;
	/**
	 * Insertion-ordered and keyed by target id. A user returned again on a later page keeps its
	 * first position, and the newer object replaces the old one.
	 */
	final LinkedHashMap<String, BaseUser> friendsMap = new LinkedHashMap<String, BaseUser>();
	/**
	 * Page last requested for the friends tab. It is 1-based and goes back to 1 on a new keyword
	 * or a refresh.
	 */
	int friendsPage = 1;
	final LinkedHashMap<String, BaseUser> notFriendsMap = new LinkedHashMap<String, BaseUser>();
	int notFriendsPage = 1;
	/**
	 * Handle of the most recent search request. search replaces it each time it sends a request.
	 */
	RequestHandle searchRequest;
	/**
	 * Values sent as "stype": 2 asks for friends and 1 for other people.
	 */
	private final int friendsSearchType = 2;
	private final int notFriendsSearchType = 1;
	/**
	 * Type of the most recent search call. showSearchResult uses it to decide which map and list a
	 * response fills.
	 */
	int searchType;
	/**
	 * Trimmed query text set by the search button or a tag. search refuses to send while it is
	 * empty.
	 */
	private String keyword;
	/**
	 * Built in onCreate from userId and the local database. Its VIP flag decides whether the right
	 * tab opens.
	 */
	private User currentUser;

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			UiUtil.finishActivity(this);
		} else if (v == leftTab) {
			// Shows the friends tab. If no friends are cached, it shows the empty view, hides the
			// footer and starts a refresh; otherwise it keeps the existing rows.
			synchronized (this) {
				searchResultLayout.setVisibility(View.VISIBLE);
				friendsList.setVisibility(View.VISIBLE);
				notFriendsList.setVisibility(View.GONE);
				leftTabLine.setVisibility(View.VISIBLE);
				rightTabLine.setVisibility(View.GONE);
				tagLayout.setVisibility(View.GONE);
				if (friendsMap.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
					friendsLoadMore.setLoadState(LoadState.Hide);
					friendsList.startRefresh();
				} else {
					noDataView.setVisibility(View.GONE);
				}
			}
		} else if (v == rightTab) {
			// Non-VIP users get a dialog, and the visible tab does not change.
			if (!currentUser.isVip()) {
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setMessage(R.string.tip_see_other_need_vip);
				builder.setPositiveButton(R.string.btn_i_konw,
						new MainNavigationClickListener(this));
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			} else {
				friendsList.setVisibility(View.GONE);
				notFriendsList.setVisibility(View.VISIBLE);
				leftTabLine.setVisibility(View.GONE);
				rightTabLine.setVisibility(View.VISIBLE);
				// As on the left tab, an empty map starts a refresh, while cached results are
				// shown without a new request.
				if (notFriendsMap.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
					notFriendsLoadMore.setLoadState(LoadState.Hide);
					notFriendsList.startRefresh();
				} else {
					noDataView.setVisibility(View.GONE);
				}
			}
		} else if (v == searchButton) {
			synchronized (this) {
				keyword = searchEdit.getText().toString().trim();
				// Empty or whitespace-only input returns early and leaves the current results
				// untouched.
				if (TextUtils.isEmpty(keyword)) {
					return;
				}
				// Clearing both maps and resetting both pages makes the next request start at page
				// 1. The adapters get empty copies, so old rows disappear at once.
				friendsMap.clear();
				notFriendsMap.clear();
				friendsPage = 1;
				notFriendsPage = 1;
				leftTab.setText(R.string.search_friends_tab_left);
				rightTab.setText(R.string.search_friends_tab_right);
				friendsAdapter.setItems(new LinkedList<BaseUser>(friendsMap
						.values()));
				notFriendsAdapter
						.setItems(new LinkedList<BaseUser>(notFriendsMap
								.values()));
				friendsAdapter.notifyDataSetChanged();
				notFriendsAdapter.notifyDataSetChanged();

				friendsLoadMore.setLoadState(LoadState.Hide);
				notFriendsLoadMore.setLoadState(LoadState.Hide);
				UiUtil.hideKeyboard(this);
			}
			// Runs outside the lock. The click goes through the left-tab branch of this method,
			// which finds friendsMap empty and starts a refresh.
			leftTab.performClick();
		}
	}

	List<Tag> tags = new ArrayList<Tag>();

	/**
	 * Merges one page of a response into the map chosen by searchType and sets that list's footer.
	 * The response total is compared with the page number: page 2 with a total of 5 shows
	 * LoadMore, and page 5 shows NoMore.
	 */
	void showSearchResult(PeopleSearchResponse response) {
		synchronized (this) {
			List<BaseUser> users = response.getUsers();
			noDataView.setVisibility(View.GONE);
			tagLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			if (searchType == friendsSearchType) {
				/* 第一页时刷新两个标签上的人数 */
				if (friendsPage == 1) {
					leftTab.setText(getString(R.string.school_friends_search,
							String.valueOf(response.getCount())));
					rightTab.setText(getString(R.string.school_friends_other,
							String.valueOf(response.getCountDiff())));
					// Only the friends search updates both tab labels, from count and countDiff.
					// For example, counts 0 and 3 sum to 3, so the result layout stays visible.
					if (response.getCount()
							+ response.getCountDiff() > 0) {
						searchResultLayout.setVisibility(View.VISIBLE);
						noDataView.setVisibility(View.GONE);
					} else {
						noDataView.setVisibility(View.VISIBLE);
					}
					// Page 1 replaces whatever the map held before, and later pages only add to
					// it.
					friendsMap.clear();
				}
				for (BaseUser user : users) {
					friendsMap.put(user.getTargetId(), user);
				}
				friendsAdapter.setItems(new LinkedList<BaseUser>(friendsMap
						.values()));
				friendsAdapter.notifyDataSetChanged();
				// An empty map after merging shows the empty view and hides the footer, whatever
				// the counts above said.
				if (friendsMap.size() > 0) {
					noDataView.setVisibility(View.GONE);
					if (friendsPage < response.getTotal()) {
						friendsLoadMore.setLoadState(LoadState.LoadMore);
					} else {
						friendsLoadMore.setLoadState(LoadState.NoMore);
					}
				} else {
					noDataView.setVisibility(View.VISIBLE);
					friendsLoadMore.setLoadState(LoadState.Hide);
				}
			} else if (searchType == notFriendsSearchType) {
				// For the other-people tab, page 1 likewise replaces the map. The tab labels are
				// left alone here.
				if (notFriendsPage == 1) {
					notFriendsMap.clear();
				}
				for (BaseUser user : users) {
					notFriendsMap.put(user.getTargetId(), user);
				}
				notFriendsAdapter.setItems(new LinkedList<BaseUser>(
						notFriendsMap.values()));
				notFriendsAdapter.notifyDataSetChanged();
				if (notFriendsMap.size() > 0) {
					noDataView.setVisibility(View.GONE);
					if (notFriendsPage < response.getTotal()) {
						notFriendsLoadMore.setLoadState(LoadState.LoadMore);
					} else {
						notFriendsLoadMore.setLoadState(LoadState.NoMore);
					}
				} else {
					noDataView.setVisibility(View.VISIBLE);
					notFriendsLoadMore.setLoadState(LoadState.Hide);
				}
			}
		}
	}

	@Override
	public final void onTagSelected(Tag tag) {
		synchronized (this) {
			keyword = tag.tagContent;
			searchEdit.setText(keyword);
			friendsMap.clear();
			notFriendsMap.clear();
			friendsPage = 1;
			notFriendsPage = 1;
			leftTab.setText(R.string.search_friends_tab_left);
			rightTab.setText(R.string.search_friends_tab_right);
			friendsAdapter.setItems(new LinkedList<BaseUser>(friendsMap
					.values()));
			notFriendsAdapter.setItems(new LinkedList<BaseUser>(notFriendsMap
					.values()));
			friendsAdapter.notifyDataSetChanged();
			notFriendsAdapter.notifyDataSetChanged();
			UiUtil.hideKeyboard(this);
		}
		leftTab.performClick();
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.search_friends_lay, null);
		setContentView(rootView);
		noDataView = rootView.findViewById(R.id.friends_no_data);
		searchEdit = (WithClearerEditText) rootView
				.findViewById(R.id.search_friends_content_edit);
		cancelButton = (Button) rootView
				.findViewById(R.id.search_friends_cancel_btn);
		cancelButton.setOnClickListener(this);
		tagLayout = (LinearLayout) rootView
				.findViewById(R.id.search_friends_tag_layout);
		searchResultLayout = (RelativeLayout) rootView
				.findViewById(R.id.search_result_lay);
		tagsEditor = (TagsEditorView) rootView
				.findViewById(R.id.search_friends_tags_editor);
		EditorStyle config = new EditorStyle();
		config.visibleCount = 8;
		config.subTextSize = 12f;
		config.showFrame = false;
		config.showDivider = true;
		config.hasUnit = true;
		tagsEditor.setConfig(config);
		// Taps on hot tags arrive at onTagSelected.
		tagsEditor.setTagClickCallback(this);
		leftTab = (TextView) rootView.findViewById(R.id.search_result_tab_left);
		leftTab.setOnClickListener(this);
		leftTabLine = (TextView) rootView
				.findViewById(R.id.search_result_tab_left_line);
		rightTab = (TextView) rootView
				.findViewById(R.id.search_result_tab_right);
		rightTab.setOnClickListener(this);
		rightTabLine = (TextView) rootView
				.findViewById(R.id.search_result_tab_right_line);
		// userId comes from BaseActivity. UserDao and EducationDao fill in the rest, and the
		// profession list is replaced with an empty one when null, so it is never null after this
		// point.
		currentUser = new User();
		currentUser.setUserId(userId);
		currentUser.setTargetId(userId);
		currentUser.setUserType("1");
		UserDao.refreshUser(this, currentUser);
		currentUser.setEducationList(EducationDao.queryEducations(
				getApplicationContext(), userId));
		if (currentUser.getProfessionList() == null) {
			currentUser.setProfessionList(new LinkedList<>());
		}
		/* 好友列表初始化 */
		friendsList = (PullToRefreshListView) rootView
				.findViewById(R.id.search_friends_list);
		// Each adapter also serves as its list's item click listener. Both lists share this
		// activity as scroll and refresh listener, so onRefresh and onScrollStateChanged tell the
		// lists apart by which view calls them.
		friendsAdapter = new SearchFilterItemClickListener(this, this);
		friendsAdapter.setCurrentUser(currentUser);
		friendsList.setBaseAdapter(friendsAdapter);
		friendsList.setOnScrollListener(this);
		friendsList.setOnItemClickListener(friendsAdapter);
		friendsList.setRefreshListener(this);
		friendsLoadMore = new LoadMoreUtil(this, friendsList,
				new SearchFirstPageLoader(this));

		/* 非好友列表初始化 */
		notFriendsList = (PullToRefreshListView) rootView
				.findViewById(R.id.search_is_not_friends_list);
		notFriendsAdapter = new SearchFriendItemClickListener(this, this);
		notFriendsAdapter.setCurrentUser(currentUser);
		notFriendsList.setBaseAdapter(notFriendsAdapter);
		notFriendsList.setOnScrollListener(this);
		notFriendsList.setOnItemClickListener(notFriendsAdapter);
		notFriendsList.setRefreshListener(this);
		notFriendsLoadMore = new LoadMoreUtil(this, notFriendsList,
				new SearchNextPageLoader(this));

		friendsLoadMore.setLoadState(LoadState.Hide);
		notFriendsLoadMore.setLoadState(LoadState.Hide);
		// Gives the keyboard a search action, which the editor action listener set below handles.
		searchEdit.getEditText().setImeActionLabel(
				getString(android.R.string.search_go), EditorInfo.IME_ACTION_SEARCH);
		searchEdit.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setTextChangeListener(new SearchTextWatcher(this));
		searchButton = (View) findViewById(R.id.search_friends_btn);
		searchButton.setOnClickListener(this);
		searchEdit.getEditText().setOnEditorActionListener(
				new SearchEditorActionListener(this));
		// Asks once for hot words with type 0. HotTagCallback receives the reply.
		if (!searchInProgress) {
			searchInProgress = true;
			String userId = this.userId;
			HotTagCallback callback = new HotTagCallback(this, this, true);
			com.http.client.RequestParams params = new com.http.client.RequestParams();
			params.put("userId", userId);
			params.put("type", String.valueOf(0));
			ApiClient.get("http://api.example/app/hotword", params, callback);
		}
		// Posts ShowSearchErrorRunnable to run 500 ms later on the looper of the thread running
		// onCreate.
		ShowSearchErrorRunnable mFinish = new ShowSearchErrorRunnable(this);
		new Handler().postDelayed(mFinish, 500);
		searchCallback = new SearchFriendsCallback(this, (byte) 0);
	}

	@Override
	public final void onRefresh(PullToRefreshListView refreshView) {
		if (refreshView == friendsList) {
			search(false, friendsSearchType);
		} else {
			search(false, notFriendsSearchType);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with the last row visible, triggers the footer of the visible list,
		// checking friends first. For example, with 21 rows and last visible position 20, the
		// footer is clicked.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (friendsList.getVisibility() == View.VISIBLE) {
					friendsLoadMore.performFooterClick();
				} else if (notFriendsList.getVisibility() == View.VISIBLE) {
					notFriendsLoadMore.performFooterClick();
				}
			}
			break;
		}
	}

	/**
	 * Picks the page before sending: 1 when append is false, or the stored page plus one when it
	 * is true. For example, friendsPage 3 with append true requests page 4. The page is stored
	 * before the request so that showSearchResult compares the response against it. An empty
	 * keyword only shows a toast, and exceptions are printed and swallowed.
	 */
	void search(boolean append, int searchType) {
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.postToast((Context) this, getString(R.string.contentnotnull),
					Toast.LENGTH_SHORT);
		} else {
			try {
				// Only one search handle is kept, so the previous one is dropped before a new
				// request is sent.
				if (searchRequest != null) {
					searchRequest.isActive(true);
					searchRequest = null;
				}
				this.searchType = searchType;
				int page = 1;
				if (this.searchType == friendsSearchType) {
					if (append) {
						page = friendsPage + 1;
					}
					friendsPage = page;
				} else if (this.searchType == notFriendsSearchType) {
					if (append) {
						page = notFriendsPage + 1;
					}
					notFriendsPage = page;
				}
				String userId = this.userId;
				String keyword = this.keyword;
				BaseJsonHandler<PeopleSearchResponse> callback = searchCallback;
				com.http.client.RequestParams params = new com.http.client.RequestParams();
				params.put("userId", userId);
				params.put("key", keyword);
				params.put("stype", String.valueOf(searchType));
				params.put("page", String.valueOf(page));
				params.put("limit", String.valueOf(pageSize));
				// The handle is stored so that the next call to search can find it.
				searchRequest = ApiClient.get(
						"http://api.example/esearch/school/people/v2", params,
						callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
