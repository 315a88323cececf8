/*
 * Lists newly added friends in a pull-to-refresh list, fetched page by page from a server
 * endpoint. A refresh, which onCreate also starts, requests page 1. Scrolling to rest on the last
 * row triggers the footer's load-more, and canLoadMore then requests page loadedPage while
 * loadedPage does not exceed pageCount. Each request builds a new IncrementFriendsCallback that
 * holds the requested page number and receives the response.
 */
package com.pellezo.school.activity.friends;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.adapter.FriendsAdapter;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.message.util.LoadMoreChecker;
import com.pellezo.school.message.util.LoadMoreUtil;
import com.pellezo.school.message.util.LoadState;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import java.util.LinkedHashMap;

public class IncrementFriendsActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, LoadMoreChecker, PullToRefreshListener {
	/**
	 * LinkedHashMap keeps its entries in insertion order.
	 */
	final LinkedHashMap<String, BaseUser> friendMap = new LinkedHashMap<String, BaseUser>();
	FriendsAdapter friendsAdapter;
	PullToRefreshListView listView;
	View emptyView;
	private User currentUser;
	private ImageView backButton;
	/**
	 * Each request asks for this many users through the count parameter.
	 */
	private final int pageSize = 20;
	private IncrementFriendsCallback loader;
	LoadMoreUtil loadMoreUtil;
	
	/**
	 * Both start at 1, so canLoadMore's check loadedPage <= pageCount passes until one of them
	 * changes.
	 */
	int loadedPage=1;
	int pageCount=1;

	// 联网，获取朋友
	private void requestFriends(boolean isLoadMore) {
		try {
			// The offset carries a page number: a load-more uses loadedPage, while a refresh
			// always restarts at 1.
			int offset = loadedPage;
			if (!isLoadMore) {
				offset = 1;
			} else {
				// Only a load-more sets the footer to Loading.
				loadMoreUtil.setLoadState(LoadState.Loading);
			}
			// The page is recorded on a callback of its own before the request is sent.
			loader = new IncrementFriendsCallback(this, (byte) 0);
			loader.currentPage=offset;
			// httpPost reads the loader field, so the loader must be assigned before this call.
			httpPost(offset);
		} catch (Exception ex) {
			// An exception while building the request is only printed.
			ex.printStackTrace();
		}
	}

	private void httpPost(int offset) {
		String userId = this.userId;
		String url = "http://api.school.example/school2user/getincrementusers";
		// 参数
		com.http.client.RequestParams params = new com.http.client.RequestParams();
		params.put("userId", userId);
		// For example, a load-more with loadedPage 3 sends offset=3 and count=20.
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(pageSize));
		// 开始请求
		ApiClient.get(url, params, loader);
	}

	@Override
	public void onClick(View v) {
		if(v==backButton){
			finish();
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated without a parent, which is why the InflateParams lint check is
		// suppressed.
		View contentView = LayoutInflater.from(this).inflate(R.layout.increment_schoolfriends, null);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.increment_friends_list);
		emptyView = contentView.findViewById(R.id.increment_friends_no_data);
		friendsAdapter = new FriendsAdapter(this);
		currentUser = new User();
		// User id and target id both take the signed-in userId, and user type is "1".
		currentUser.setUserId(userId);
		currentUser.setTargetId(userId);
		currentUser.setUserType("1");
		UserDao.refreshUser(this, currentUser);
		currentUser.setEducationList(EducationDao.queryEducations(getApplicationContext(),userId));
		friendsAdapter.setCurrentUser(currentUser);
		listView.setBaseAdapter(friendsAdapter);
		listView.setOnItemClickListener(friendsAdapter);
		listView.setOnScrollListener(this);
		listView.setRefreshListener(this);

		// This activity is passed as the LoadMoreChecker, so its canLoadMore both decides on and
		// starts each next-page request.
		loadMoreUtil = new LoadMoreUtil(this, listView, this);

		setContentView(contentView);
		backButton = (ImageView) contentView.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		// Starts the list's refresh; the refresh listener set above is this activity's onRefresh.
		listView.startRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastItemIndex = view.getLastVisiblePosition();
		int itemCount = view.getCount();
		// Load-more fires only when scrolling stops with the last item visible; for example, with
		// 21 items the last visible position must be 20.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (lastItemIndex == itemCount - 1) {
				loadMoreUtil.performFooterClick();
			}
		}
	}
	
	@Override
	public final void onRefresh(PullToRefreshListView listView) {
		requestFriends(false);
	}

	@Override
	public final boolean canLoadMore() {
		// canLoadMore starts the request itself and returns true; once loadedPage passes pageCount
		// (for example page 4 of 3) it returns false without requesting.
		if(loadedPage<=pageCount){
			requestFriends(true);
		}else{
			return false;
		}

		return true;
	}
}
