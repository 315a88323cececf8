/*
 * Lists alumni profiles matching the name, school, major and time that start() packs into the
 * intent. A ViewPager holds one MatchFragment per page, and each fragment asks searchSelf for its
 * page of 4 unless pageUsers already holds it. The fragment is a static nested class, so it shares
 * state with the activity only through the static fields, which onCreate resets. "Next" posts
 * claimProfile with targetUserId and opens the main screen only on success; "skip" opens it at
 * once.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.PassportApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the alumni profiles that match the new user's name and school, 4 to a page. The user may
 * claim one as his own ("next") or skip; both go on to the main screen.
 */
public class RenRenMatchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static because MatchFragment and its helpers have no reference to the activity instance;
	 * onCreate clears these fields, since static values survive from an earlier visit.
	 */
	static String targetUserId = "";
	static User currentUser;
	static Button nextButton;
	static int totalPage;
	/**
	 * Keyed by the 1-based page number that getItem puts in the fragment arguments.
	 */
	static Map<Integer, List<User>> pageUsers = new HashMap<Integer, List<User>>();

	/**
	 * total is the number of pages, not of profiles.
	 */
	public static void start(Activity activity, String name, String school, String major, String time, int total) {
		Intent intent = new Intent(activity, RenRenMatchActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("school", school);
		intent.putExtra("major", major);
		intent.putExtra("time", time);
		intent.putExtra("total", total);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renren_match);
		targetUserId = "";
		currentUser = null;
		pageUsers.clear();
		// Defaults to 1 when the extra is missing.
		totalPage = getIntent().getIntExtra("total", 1);
		nextButton = (Button) findViewById(R.id.btn_next);
		// Starts disabled so claimProfile is not sent with the empty targetUserId set just above;
		// nothing in this class enables it.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		findViewById(R.id.btn_skip).setOnClickListener(this);
		((ViewPager) findViewById(R.id.vp_match)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// Keeps at least one page; for example a total of 0 still gives one fragment,
				// which requests page 1.
				return Math.max(totalPage, 1);
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = new MatchFragment();
				Bundle args = new Bundle();
				// Pager position 0 becomes page 1, matching the pageUsers keys and the page sent
				// to searchSelf.
				args.putInt("page", position + 1);
				fragment.setArguments(args);
				return fragment;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_next) {
			// Only a successful claim moves on; on failure the user stays on this screen.
			PassportApi.claimProfile(userId, targetUserId, new BaseJsonHandler<BaseResponse>(this, true) {
				@Override
				public void onSuccess(BaseResponse response) {
					MainActivity.restartMain(RenRenMatchActivity.this);
				}
			});
		} else {
			MainActivity.restartMain(this);
		}
	}

	/** One page of matches; a page already loaded is taken from pageUsers. */
	public static class MatchFragment extends Fragment {
		/**
		 * The adapter gets this empty list first; a cached page replaces it through updateUsers.
		 */
		List users = new ArrayList();
		MatchListAdapter adapter;
		View progressBar;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_renren_match, container, false);
			progressBar = view.findViewById(R.id.progress);
			ListView listView = (ListView) view.findViewById(R.id.list);
			adapter = new MatchListAdapter(this, getActivity(), users);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MatchItemClickListener(this));
			int page = getArguments().getInt("page");
			// FragmentPagerAdapter recreates a page's view when it comes back into range, so the
			// cache keeps a revisited page from being requested again.
			if (pageUsers.containsKey(page)) {
				users = pageUsers.get(page);
				adapter.updateUsers(users);
				progressBar.setVisibility(View.GONE);
			} else {
				Intent intent = getActivity().getIntent();
				// Sends the page as a string with a page size of "4"; the progress bar stays
				// visible on this path.
				PassportApi.searchSelf(((BaseActivity) getActivity()).userId, intent.getStringExtra("name"),
						intent.getStringExtra("school"), intent.getStringExtra("major"), intent.getStringExtra("time"),
						String.valueOf(page), "4", new MatchRequestCallback(this, page));
			}
			return view;
		}
	}
}
