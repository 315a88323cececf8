/*
 * Lists people who match the city, industry, company and major values passed in the Intent extras,
 * with pull-to-refresh and paging. onCreate builds the signed-in user's profile from the database,
 * wires the adapter and LoadMoreUtil, and starts the first refresh. Both refresh and load-more go
 * through loadSearchPage, which sends one search request at a time with a new
 * SearchFilterCallback. results, page and totalPages hold the paging state, and onLoadFailed uses
 * them to restore the footer or show the empty view.
 */
package com.pellezo.school.activity.friends;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import com.pellezo.net.ApiClient;
import com.pellezo.net.RequestHandle;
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
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchFilterFriendsActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, LoadMoreChecker, PullToRefreshListener {
	// ui
	private ImageView backBtn; // 返回按钮
	PullToRefreshListView listView;
	ImageView emptyView;
	private Button cancelBtn; // 取消搜索

	// 过滤的属性，通过Intent传进来；
	private String cityFilter;
	private String industryFilter;
	private String companyFilter;
	private String majorFilter;

	// 其他
	FriendsAdapter adapter;
	LoadMoreUtil loadMoreUtil;
	private RequestHandle searchRequest;
	private User user;// used for filter user with current user's info

	// 分页数据
	private final int pageSize = 20;
	int totalPages;
	/**
	 * Rows loaded so far, emptied in onDestroy; page is the last page loaded and starts at 1.
	 */
	final List<BaseUser> results = new ArrayList<BaseUser>();
	int page = 1;

	private void loadSearchPage(boolean loadMore) {
		try {
			// A new request goes out only when there is no earlier handle or the earlier one
			// reports cancelled; otherwise the call does nothing.
			if (searchRequest == null || searchRequest.isCancelled()) {
				// With page 2 a load-more asks for page 3; a refresh always asks for page 1.
				int searchPage = loadMore ? page + 1 : 1;
				// The field itself is shortened, so later pages send the same value: "1234"
				// becomes "12" on the first call and stays "12".
				if (!"".equals(industryFilter)) {//如果过滤的行业信息不为空，截取前两位进行过滤；
					industryFilter = industryFilter.substring(0, 2);
				}
				SearchFilterCallback callback = new SearchFilterCallback(this);
				com.http.client.RequestParams params = new com.http.client.RequestParams();
				params.put("userId", userId);
				params.put("city", cityFilter);
				params.put("industry", industryFilter);
				params.put("company", companyFilter);
				params.put("major", majorFilter);
				params.put("page", String.valueOf(searchPage));
				params.put("limit", String.valueOf(this.pageSize));
				searchRequest = ApiClient.request("http://api.campus.example/esearch/campus/people/v2", params, callback);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any error while sending is reported through onLoadFailed rather than a callback.
			onLoadFailed();
		}
	}

	@Override
	public void onClick(View v) {// 单机事件
		switch (v.getId()) {

		case R.id.tx_certification_back:// 返回键；
			finish();
			break;
		case R.id.search_friends_cancel_btn:
			// Cancel returns RESULT_OK to the caller, while the back button finishes without
			// setting a result.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search_filter);
		
		Bundle b = this.getIntent().getExtras();
		// A key that is absent from the extras is read as null.
		this.cityFilter = b.getString("city");
		this.industryFilter = b.getString("industry");
		this.companyFilter = b.getString("company");
		this.majorFilter = b.getString("major");

		this.backBtn = (ImageView) findViewById(R.id.tx_certification_back);
		this.listView = (PullToRefreshListView) findViewById(R.id.filter_listview);
		this.emptyView = (ImageView) findViewById(R.id.acitivity_empty);
		this.cancelBtn = (Button) findViewById(R.id.search_friends_cancel_btn);

		user = new User();
		user.setUserId(this.userId);
		user.setTargetId(this.userId);
		user.setUserType("1");
		UserDao.refreshUser(this, user);
		user.setEducationList(EducationDao.queryEducations(getApplicationContext(), userId));

		// A null profession list is replaced by an empty one, so code reading it later gets a
		// list.
		if (user.getProfessionList() == null)
			user.setProfessionList(new LinkedList<>());

		adapter = new FriendsAdapter(this);
		adapter.setCurrentUser(user);
		adapter.hideHeader(false);
		adapter.setListView(listView);

		listView.setBaseAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnScrollListener(this);

		loadMoreUtil = new LoadMoreUtil(this, listView, this);
		// The footer stays hidden until results arrive; startRefresh below begins the first
		// search.
		loadMoreUtil.setLoadState(LoadState.Hide);

		backBtn.setOnClickListener(this);
		listView.setRefreshListener(this);
		cancelBtn.setOnClickListener(this);
		listView.startRefresh();
	}

	@Override
	protected void onDestroy() {
		results.clear();
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1)
			loadMoreUtil.performFooterClick();
	}

	final void onLoadFailed() {
		// page was not advanced for the failed request, so it is left as it is.

		if (results.size() != 0) {
			if (page < totalPages)
				loadMoreUtil.setLoadState(LoadState.LoadMore);
			else
				loadMoreUtil.setLoadState(LoadState.NoMore);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		ToastUtil.showToast(this, R.string.tip_network_error);
	}

	@Override
	public final void onRefresh(PullToRefreshListView listView) {
		loadSearchPage(false);
	};

	@Override
	public final boolean canLoadMore() {
		// Reports true even when loadSearchPage skips the call because a request is still pending.
		loadSearchPage(true);
		return true;
	}
}
