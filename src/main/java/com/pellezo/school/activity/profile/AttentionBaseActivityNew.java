package com.pellezo.school.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.adapter.FriendsAdapter;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's follow lists: "type" 1 the users they follow (AttentionListCallback), 2 their
 * followers (AttentionLoadCallback). Pages of 20 come by offset; a pull reloads from the start and
 * scrolling to the end loads the next page. The "targetId" extra is ignored: callers pass int 1.
 */
public class AttentionBaseActivityNew extends BaseActivity implements PullToRefreshListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

	int type;
	/** The next offset to request, and the page count the server reported. */
	int page, maxPage;
	boolean refreshing, loading;
	List<BaseUser> userList = new ArrayList<BaseUser>();
	FriendsAdapter adapter;
	PullToRefreshListView listView;
	ImageView emptyView;
	View footerView;
	TextView footerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_list);
		type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.attention_title)).setText(type == 1 ? R.string.attention_list_following
				: R.string.attention_list_followers);
		findViewById(R.id.attention_back).setOnClickListener(this);
		emptyView = (ImageView) findViewById(R.id.attention_empty);
		listView = (PullToRefreshListView) findViewById(R.id.attention_list);
		View footer = LayoutInflater.from(this).inflate(R.layout.feed_list_foot, null);
		footerView = footer.findViewById(R.id.feed_list_foot);
		footerText = (TextView) footer.findViewById(R.id.feed_list_foot_text);
		footerText.setText(R.string.loading);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
		// The rows show the school shared with the signed-in user, so the adapter gets their
		// educations.
		User me = new User();
		me.setUserId(userId);
		me.setEducationList(EducationDao.queryEducations(this, userId));
		adapter = new FriendsAdapter(this);
		adapter.setCurrentUser(me);
		listView.setBaseAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setRefreshListener(this);
		load(true);
	}

	/** Ignored while a page is loading; a refresh starts again at offset 0. */
	final void load(boolean refresh) {
		if (loading) {
			return;
		}
		setLoading(true);
		refreshing = refresh;
		if (refresh) {
			page = 0;
			emptyView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("offset", String.valueOf(page));
		params.put("count", "20");
		if (type == 1) {
			ApiClient.get("http://api.campus.example/follow/followings", params, new AttentionListCallback(this));
		} else {
			ApiClient.get("http://api.campus.example/follow/followers", params, new AttentionLoadCallback(this));
		}
	}

	final void setLoading(boolean loading) {
		this.loading = loading;
	}

	static void setLoading(AttentionBaseActivityNew activity, boolean loading) {
		activity.setLoading(loading);
	}

	/** A failed load leaves the list as it was; with nothing to show, the placeholder appears. */
	final void showLoadError() {
		if (userList.isEmpty()) {
			emptyView.setImageResource(type == 1 ? R.drawable.perch_no_attented : R.drawable.perch_no_attent);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	static void showEmptyState(AttentionBaseActivityNew activity) {
		activity.showLoadError();
	}

	/** Ends the request on every path; the footer goes once the last page is in. */
	final void hideLoadMore() {
		loading = false;
		if (page >= maxPage) {
			footerView.setVisibility(View.GONE);
		}
	}

	static void resetListState(AttentionBaseActivityNew activity) {
		activity.hideLoadMore();
	}

	@Override
	public void onRefresh(PullToRefreshListView listView) {
		load(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount >= totalItemCount && page < maxPage && !userList.isEmpty()) {
			load(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's header and footer give no BaseUser; the rows carry the listed user's id as userId.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof BaseUser) {
			ProfileActivity.startProfile(this, ((BaseUser) item).getUserId(), (BaseUser) item, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
