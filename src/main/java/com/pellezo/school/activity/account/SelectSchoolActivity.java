package com.pellezo.school.activity.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.UnV;
import com.pellezo.school.view.SlideSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a school from the local school table, sorted by pinyin initial, with a search box. The
 * chosen name goes back as "schoolName" with RESULT_OK (SchoolItemClickListener). While the list
 * scrolls, the overlay shows the initial of the first row.
 */
public class SelectSchoolActivity extends BaseActivity implements AbsListView.OnScrollListener {
	SchoolListAdapter adapter;
	TextView overlayText;
	String currentLetter = "";
	List sortedSchools = new ArrayList();
	boolean firstLoad = true;
	Runnable loadTask = new SchoolSearchTask(this);
	private final Handler handler = new SchoolListHandler(this);
	private final Runnable hideOverlayTask = new SchoolHideProgressTask(this, (byte) 0);
	private ProgressDialog progressDialog;
	private boolean scrolling;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_school_list);
		overlayText = (TextView) findViewById(R.id.tv_overlay);
		ListView listView = (ListView) findViewById(R.id.school_list);
		adapter = new SchoolListAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SchoolItemClickListener(this));
		listView.setOnScrollListener(this);
		((SlideSearchBar) findViewById(R.id.search_school_bar)).setListener(new SchoolSearchWatcher(this));
		progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, true,
				new SchoolCancelListener(this));
		// an empty currentLetter reads the table; the first read also fills sortedSchools
		new Thread(loadTask).start();
	}

	/**
	 * Sorts the cached schools (null while the table is empty); firstLoad keeps whether the next
	 * table read refills them.
	 */
	void refreshSchools(boolean reload) {
		firstLoad = reload;
		if (sortedSchools != null) {
			Collections.sort(sortedSchools, new SchoolSortKeyComparator(this));
		}
	}

	void sortSchools() {
		if (sortedSchools != null) {
			Collections.sort(sortedSchools, new SchoolSortComparator(this));
		}
	}

	/** From any thread: shows the schools; a table read also ends the progress dialog. */
	void updateSchools(List<UnV> schools, boolean fromDb) {
		postMessage(0, schools);
		if (fromDb) {
			progressDialog.dismiss();
		}
	}

	void postMessage(int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrolling = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrolling && firstVisibleItem < adapter.getCount()) {
			overlayText.setText(((UnV) adapter.getItem(firstVisibleItem)).getSortKey());
			overlayText.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1000);
		}
	}
}
