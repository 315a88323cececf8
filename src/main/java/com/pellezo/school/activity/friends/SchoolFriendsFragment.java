/*
 * Shows the signed-in user's schoolmates in a pull-to-refresh list that can be narrowed by one of
 * five filters. onCreate reads the cached first page and its counts from prefs, and onCreateView
 * parses that page into friendsMap. onResume then hands the map to the adapter and decides whether
 * to start a refresh. A pull-to-refresh or a load-more calls loadFriends, which picks the request
 * from filterType and passes the page number to SchoolFriendsCallback through its currentPage
 * field. The filter dialog changes filterType only after checkRequiredInfo passes, then clears
 * paging and restarts the refresh.
 */
package com.pellezo.school.activity.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.FriendApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseFragment;
import com.pellezo.school.activity.intelligent.IntelligentActivity;
import com.pellezo.school.adapter.FriendsAdapter;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.message.util.LoadMoreChecker;
import com.pellezo.school.message.util.LoadMoreUtil;
import com.pellezo.school.message.util.LoadState;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.CountResponse;
import com.pellezo.school.model.response.UserSearchResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class SchoolFriendsFragment extends BaseFragment implements View.OnClickListener,
AbsListView.OnScrollListener, LoadMoreChecker, PullToRefreshListener {
	/**
	 * Results keyed by target id, so a user returned twice keeps one entry. LinkedHashMap keeps
	 * insertion order, which is the order onResume hands to the adapter.
	 */
	LinkedHashMap<String, BaseUser> friendsMap = new LinkedHashMap<String, BaseUser>();

	private View rootView;
	PullToRefreshListView listView;
	FriendsAdapter adapter;
	/**
	 * Cached first-page JSON and its two counts, read in onCreate; onResume passes the counts to
	 * adapter.setFriendCounts.
	 */
	String cachedJson = null;
	int cachedTotal, cachedIncrement = 0;
	/**
	 * onResume compares these to choose the footer: currentPage 2 of totalPages 3 shows LoadMore,
	 * 3 of 3 shows NoMore.
	 */
	int totalPages = 1, currentPage = 1;
	LoadMoreUtil loadMoreUtil;

	View noDataView;
	private LinearLayout searchBtn;
	private ImageView filterBtn;
	private ImageView discoveryBtn;
	private BaseJsonHandler<CountResponse> countCallback;
	private SchoolFriendsCallback listCallback;
	Activity activity;

	ImageView discoveryDot;
	/**
	 * Built from the local database in onCreateView and reloaded each time the filter dialog
	 * opens; checkRequiredInfo reads its industry, city and education list.
	 */
	User user;// 用来查出行业和城市等信息，做查询和跳转条件

	AlertDialog filterDialog = null;
	/**
	 * Starts at All and is read by loadFriends on every refresh and load-more; only
	 * DialogClickListener changes it.
	 */
	FriendsFilter filterType = FriendsFilter.All;

	TextView allFilterText, companyFilterText, advancedFilterText;// 全部
	TextView industryFilterText, departmentFilterText, cityFilterText;// 城市和学院

	View guideView;// 指引布局；

	/**
	 * Emptying friendsMap also makes a later onResume start a refresh, because it refreshes
	 * whenever the map has no entries.
	 */
	public final void resetPaging() {
		totalPages = 1;// 每次过滤条件变化后，都需要将分页信息置为一；
		currentPage = 1;
		friendsMap.clear();
	}

	/**
	 * load paging data
	 * 
	 * @param isLoadMore
	 */
	private void loadFriends(boolean isLoadMore, FriendsFilter filter) {
		try {
			// The requested page is kept on the callback, not in currentPage; with currentPage 2 a
			// load-more asks for page 3 and a refresh always asks for page 1.
			if (isLoadMore)
				listCallback.currentPage = currentPage + 1;
			else
				listCallback.currentPage = 1;

			// All uses its own endpoint, and the other filters call FriendApi.getFriends with a
			// type code: COMPANY 1, INDUSTRY 2, DEPARTMENT 3, CITY 4. Every branch asks for 20
			// rows, and a filter outside these five sends nothing.
			if (filter == FriendsFilter.All) {
				com.http.client.RequestParams params = new com.http.client.RequestParams();
				params.put("userId", userId);
				params.put("page", String.valueOf(listCallback.currentPage));
				params.put("limit", String.valueOf(20));
				ApiClient.request("http://api.campus.example/resys/campus/schoolmates", params, listCallback);
			}
			else if (filter == FriendsFilter.COMPANY) {
				FriendApi.getFriends(userId, listCallback.currentPage, 20, 1, listCallback);
			}
			else if (filter == FriendsFilter.INDUSTRY) {
				FriendApi.getFriends(userId, listCallback.currentPage, 20, 2, listCallback);
			}
			else if (filter == FriendsFilter.DEPARTMENT) {
				FriendApi.getFriends(userId, listCallback.currentPage, 20, 3, listCallback);
			}else if(filter == FriendsFilter.CITY){
			    FriendApi.getFriends(userId, listCallback.currentPage, 20, 4, listCallback);
			}
		} catch (Exception e) {
			// Errors while building or sending the request are only printed, and no callback
			// method is invoked for them.
			e.printStackTrace();
		}
	}

	/**
	 * The reply goes to the SchoolFriendsCountCallback made in onCreate, so this must not run
	 * before onCreate.
	 */
	public final void loadRefreshCount() {
		try {
			com.http.client.RequestParams params = new com.http.client.RequestParams();
			params.put("userId", userId);
			ApiClient.request("http://api.campus.example/school2user/countrefresh", params, this.countCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Both callbacks are created once per fragment and cancelled in onDestroy. The EventBus
		// registration here is undone in onDestroy.
		listCallback = new SchoolFriendsCallback(this);
		countCallback = new SchoolFriendsCountCallback(this);
		cachedJson = PrefsUtil.loadCache("school_friends_cache", null);
		cachedIncrement = PrefsUtil
				.loadCache("school_friends_increment_cache_int", 0);
		cachedTotal = PrefsUtil.loadCache("school_friends_total_cache_int", 0);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_schoolfriends, null);
		discoveryBtn = (ImageView) rootView.findViewById(R.id.discovery);
		noDataView = rootView.findViewById(R.id.friends_no_data);
		discoveryBtn.setOnClickListener(this);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.friends_list);
		searchBtn = (LinearLayout) rootView.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		discoveryDot = (ImageView) rootView.findViewById(R.id.discovery_point);
		discoveryDot.setVisibility(View.GONE);
		// 过滤框组件；
		filterBtn = (ImageView) rootView.findViewById(R.id.filter_btn);
		filterBtn.setOnClickListener(this);

		// Profile of the signed-in user, with the same id as both user and target, filled from
		// UserDao and EducationDao; the adapter and the filter checks share this one object.
		user = new User();
		user.setUserId(getUserId());
		user.setTargetId(getUserId());
		user.setUserType("1");
		UserDao.refreshUser(this.getActivity(), user);
		user.setEducationList(EducationDao.queryEducations(getActivity().getApplicationContext(), userId));

		adapter = new FriendsAdapter(activity);
		adapter.setCurrentUser(user);
		adapter.setListView(listView);

		listView.setOnItemClickListener(adapter);
		listView.setOnScrollListener(this);
		listView.setRefreshListener(this);
		listView.finishRefresh();

		// Looked up in the host activity's layout, not in rootView; onResume shows or hides it.
		guideView = this.getActivity().findViewById(R.id.rl_school_guid);

		// The cached page only fills friendsMap here so the list has rows before the network
		// answers; the adapter receives them in onResume. A parse error leaves the map empty,
		// which makes onResume start a refresh.
		if (cachedJson != null) {
			try {
				JSONObject json = new JSONObject(cachedJson);
				UserSearchResponse response = new UserSearchResponse();
				response.parser(json);
				for (BaseUser user : response.getUsers())
					friendsMap.put(user.getTargetId(), user);

				adapter.setFriendCounts(cachedTotal, cachedIncrement);
				currentPage = 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		listView.setBaseAdapter(adapter);
		// Passing this as the LoadMoreChecker routes the footer's load-more to canLoadMore.
		loadMoreUtil = new LoadMoreUtil(getActivity(), listView, this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v == discoveryBtn) {
			discoveryDot.setVisibility(View.GONE);
			IntelligentActivity.start(activity, true);
		} else if (v == searchBtn) {
			Intent i = new Intent(activity, SearchFriendsActivity.class);
			startActivity(i);
		} else if (v == filterBtn) {// 显示Dialog
			// 弹出过滤选择框
			UserDao.refreshUser(this.getActivity(), user);
			user.setEducationList(EducationDao.queryEducations(getActivity().getApplicationContext(), userId));

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The content view is set after show(), and the filter TextView fields are rebound to
			// this new dialog's views on every open.
			filterDialog = builder.create();
			filterDialog.show();
			Window window = filterDialog.getWindow();
			window.setContentView(R.layout.dialog_filter_select);
			DialogClickListener listener = new DialogClickListener();
			// field init；
			Button cancelBtn = (Button) window.findViewById(R.id.dialog_filter_cancel);
			advancedFilterText = (TextView) window.findViewById(R.id.dialog_filter_advanced);
			allFilterText = (TextView) window.findViewById(R.id.dialog_filter_all);
			companyFilterText = (TextView) window.findViewById(R.id.dialog_filter_company);
			industryFilterText = (TextView) window.findViewById(R.id.dialog_filter_industry);
			departmentFilterText = (TextView) window.findViewById(R.id.dialog_filter_department);
	        cityFilterText = (TextView)window.findViewById(R.id.dialog_filter_city);
			
			cancelBtn.setOnClickListener(listener);
			advancedFilterText.setOnClickListener(listener);
			allFilterText.setOnClickListener(listener);
			companyFilterText.setOnClickListener(listener);
			industryFilterText.setOnClickListener(listener);
			departmentFilterText.setOnClickListener(listener);
			cityFilterText.setOnClickListener(listener);
			
			// 初始化字段的颜色；根据当前记录的Filter值；
			if (filterType == FriendsFilter.All) {
				allFilterText.setTextColor(getResources().getColor(R.color.blue_search_bg));
				companyFilterText.setTextColor(getResources().getColor(R.color.grey));
				industryFilterText.setTextColor(getResources().getColor(R.color.grey));
				departmentFilterText.setTextColor(getResources().getColor(R.color.grey));
				cityFilterText.setTextColor(getResources().getColor(R.color.grey));
			} else if (filterType == FriendsFilter.COMPANY) {
				allFilterText.setTextColor(getResources().getColor(R.color.grey));
				companyFilterText.setTextColor(getResources().getColor(R.color.blue_search_bg));
				industryFilterText.setTextColor(getResources().getColor(R.color.grey));
				departmentFilterText.setTextColor(getResources().getColor(R.color.grey));
				cityFilterText.setTextColor(getResources().getColor(R.color.grey));
			} else if (filterType == FriendsFilter.INDUSTRY) {
				allFilterText.setTextColor(getResources().getColor(R.color.grey));
				companyFilterText.setTextColor(getResources().getColor(R.color.grey));
				industryFilterText.setTextColor(getResources().getColor(R.color.blue_search_bg));
				departmentFilterText.setTextColor(getResources().getColor(R.color.grey));
				cityFilterText.setTextColor(getResources().getColor(R.color.grey));
			} else if (filterType == FriendsFilter.DEPARTMENT) {
				allFilterText.setTextColor(getResources().getColor(R.color.grey));
				companyFilterText.setTextColor(getResources().getColor(R.color.grey));
				industryFilterText.setTextColor(getResources().getColor(R.color.grey));
				departmentFilterText.setTextColor(getResources().getColor(R.color.blue_search_bg));
				cityFilterText.setTextColor(getResources().getColor(R.color.grey));
			}else if(filterType == FriendsFilter.CITY){
				allFilterText.setTextColor(getResources().getColor(R.color.grey));
				companyFilterText.setTextColor(getResources().getColor(R.color.grey));
				industryFilterText.setTextColor(getResources().getColor(R.color.grey));
				departmentFilterText.setTextColor(getResources().getColor(R.color.grey));
				cityFilterText.setTextColor(getResources().getColor(R.color.blue_search_bg));				
			}
		}
	};

	/** 校验Filter的必要信息，如果有缺失，提示补全信息 */
	static boolean checkRequiredInfo(SchoolFriendsFragment fragment, FriendsFilter filter) {
		// Returns true for All, or when the needed profile data exists. Otherwise it shows
		// infoDialog asking the user to complete the missing part and returns false. DEPARTMENT
		// counts a null education list as missing.
		boolean result = true;
		String missing = "";

		if (filter == FriendsFilter.COMPANY) {
			// COMPANY counts profession rows in the database, while the other filters read fields
			// of the cached user.
			int count = ProfessionDao.countProfessions(fragment.activity, fragment.userId);
			if (count <= 0) {
				missing = "公司";
				result = false;
			}
		} else if (filter == FriendsFilter.INDUSTRY) {
			if (fragment.user.getIndustry() == null || "".equals(fragment.user.getIndustry())) {
				missing = "行业";
				result = false;
			}
		} else if (filter == FriendsFilter.DEPARTMENT) {
			if (fragment.user.getEducationList() == null || fragment.user.getEducationList().size() <= 0) {// 有教育经历,必须保证有至少一个教育经历；为了排除空教育经历的情况；
				missing = "院系";
				result = false;
			}
		}else if (filter == FriendsFilter.CITY) {
			if (fragment.user.getCity() == null || "".equals(fragment.user.getCity())) {
				missing = "城市";
				result = false;
			}
		}

		// An empty missing string means All or a satisfied requirement, so no dialog is built.
		if ("".equals(missing))
			return true;

		// The dialog is stored on the fragment; its positive button gets a
		// ShowProfileClickListener and its negative button a DismissDialogListener, both
		// constructed with the fragment.
		fragment.infoDialog = new AlertDialogBuilder(fragment.getActivity()).setMessage(
				"请先完善" + missing + "信息").setPositiveButton(R.string.text_to_perfect,
				new ShowProfileClickListener(fragment)).setNegativeButton(R.string.text_do_next,
				new DismissDialogListener(fragment)).create();
		fragment.infoDialog.show();

		return result;
	}

	/**
	 * Set by checkRequiredInfo, and replaced each time a check fails.
	 */
	JwAlertDialog infoDialog;

	class DialogClickListener implements View.OnClickListener {// Filter Click
		@Override
		public void onClick(View view) {
			Intent i;
			// Every option first dismisses the filter dialog. Cancel does nothing more, and
			// Advanced opens FilterFriendsActivity without changing filterType. All is applied at
			// once; the other four are applied only when checkRequiredInfo passes and otherwise
			// leave filterType and the list as they were. Applying means setting filterType,
			// clearing paging, then starting a list refresh.
			switch (view.getId()) {
			case R.id.dialog_filter_cancel:
				if (filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				break;
			case R.id.dialog_filter_advanced:
				if (filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				i = new Intent(activity, FilterFriendsActivity.class);
				startActivity(i);
				break;
			case R.id.dialog_filter_all:
				if (filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				filterType = FriendsFilter.All;
				resetPaging();
				listView.startRefresh();
				break;
			case R.id.dialog_filter_company:
				if (filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				if (checkRequiredInfo(SchoolFriendsFragment.this, FriendsFilter.COMPANY)) {
					filterType = FriendsFilter.COMPANY;
					resetPaging();
					listView.startRefresh();
				}
				break;
			case R.id.dialog_filter_industry:
				if (filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				if (checkRequiredInfo(SchoolFriendsFragment.this, FriendsFilter.INDUSTRY)) {
					filterType = FriendsFilter.INDUSTRY;
					resetPaging();
					listView.startRefresh();
				}
				break;
			case R.id.dialog_filter_department:
				if (filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				if (checkRequiredInfo(SchoolFriendsFragment.this, FriendsFilter.DEPARTMENT)) {
					filterType = FriendsFilter.DEPARTMENT;
					resetPaging();
					listView.startRefresh();
				}
				break;
			case R.id.dialog_filter_city:
				if (filterDialog.isShowing()) {
					filterDialog.dismiss();
				}
				if (checkRequiredInfo(SchoolFriendsFragment.this, FriendsFilter.CITY)) {
					filterType = FriendsFilter.CITY;
					resetPaging();
					listView.startRefresh();
				}
				break;
			}
		}
	};

	@Override
	public final boolean canLoadMore() {
		// Always asks for the next page with the current filter and reports true; the page itself
		// arrives through the list callback.
		loadFriends(true, filterType);
		return true;
	};

	@Override
	public final void onRefresh(PullToRefreshListView listView) {
		// Hides the footer, scrolls to the top and asks for page 1 with the current filter.
		loadMoreUtil.setLoadState(LoadState.Hide);
		listView.setSelection(0);
		loadFriends(false, filterType);
	}

	@Override
	public void onResume() {
		// The discovery dot follows the saved flag on every resume; onEventMainThread can also
		// show it later.
		boolean hasIrp = PrefsUtil.loadCache("has_ir_p", false);
		if (hasIrp)
			discoveryDot.setVisibility(View.VISIBLE);
		else
			discoveryDot.setVisibility(View.GONE);

		super.onResume();
		// 隐藏feedfragment的指引页面；
		getActivity().findViewById(R.id.rl_feed_guid).setVisibility(View.GONE);

		// The guide shows until its button is tapped; the tap saves false and flushes at once, so
		// it stays hidden after that.
		if (PrefsUtil.loadCache("SCHOOLFRIEND_first_guid", true)) {
			guideView.setVisibility(View.VISIBLE);
			guideView.findViewById(R.id.iv_i_known).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PrefsUtil.saveCache("SCHOOLFRIEND_first_guid", false);
							PrefsUtil.flush();
							guideView.setVisibility(View.GONE);
						}
					});
		} else {
			guideView.setVisibility(View.GONE);
		}

		if (friendsMap.size() > 0) {
			// The adapter gets a new list copied from the map, in the map's order.
			adapter.setItems(new LinkedList<BaseUser>(friendsMap.values()));
			adapter.setFriendCounts(cachedTotal, cachedIncrement);
			adapter.notifyDataSetChanged();
		}

		// A refresh starts when there is nothing to show or when cached JSON was loaded, so cached
		// rows are shown first and then replaced by fresh data.
		if (friendsMap.size() == 0 || cachedJson != null) {
			listView.startRefresh();
			loadMoreUtil.setLoadState(LoadState.Hide);
		} else {
			if (currentPage < totalPages)
				loadMoreUtil.setLoadState(LoadState.LoadMore);
			else
				loadMoreUtil.setLoadState(LoadState.NoMore);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with the last row visible, the LoadMoreUtil footer is clicked in
		// code to load the next page.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1)
			loadMoreUtil.performFooterClick();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancelling both requests keeps their replies from reaching a fragment that has been
		// destroyed.
		if (countCallback != null)
			countCallback.cancel();
		if (listCallback != null)
			listCallback.cancel();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this on the main thread for String events. Only "has_dis_point" is acted on,
	 * and the dot is shown only when the saved flag is set and the view exists, which it does not
	 * before onCreateView.
	 */
	public void onEventMainThread(String s) {
		if ("has_dis_point".equals(s)) {
			boolean hasIrp = PrefsUtil.loadCache("has_ir_p", false);
			if (hasIrp && discoveryDot != null) {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						discoveryDot.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}
}
