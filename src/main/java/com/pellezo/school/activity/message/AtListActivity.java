/*
 * Lists the @-mentions of the current user. onCreate sets up the list with an empty-view fallback
 * and asks the message API for the first page through AtListCallback. Tapping a row remembers its
 * index and opens that mention's feed detail for a result. When the detail returns result code
 * 1213 with extras, the remembered row is removed and its stored messages are deleted. Long
 * presses are consumed and do nothing. Dialog 1 is a three-item menu.
 */
package com.pellezo.school.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.MessageApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.model.entity.AtMention;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

import java.util.ArrayList;

public class AtListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static String initialMaxId = "0";

	private static String pageSize = "10";

	AtMentionAdapter adapter;

	private Context context;

	LayoutInflater inflater;

	private final int mode = 1;

	ArrayList<AtMention> mentions = new ArrayList();

	/**
	 * -1 means no row has been opened yet. onActivityResult ignores any result while this index is
	 * outside the list.
	 */
	private int openedIndex = -1;

	View progressView;

	private String maxId;

	private ListView listView;

	private TextView noDataView;

	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = LayoutInflater.from(this);
		// The user id comes from preferences, with "" as the default. If no id is stored, the
		// request is sent with an empty id.
		this.userId = PrefsUtil.getString("userId", "");
		this.context = this;
		setContentView(R.layout.activity_message_at_list);
		if (getIntent() != null)
			this.maxId = getIntent().getStringExtra("maxId");
		((TextView) findViewById(R.id.title)).setText(R.string.at_mention);
		findViewById(R.id.btn_back).setOnClickListener(this);
		this.listView = ((ListView) findViewById(R.id.list));
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		this.adapter = new AtMentionAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.progressView = findViewById(R.id.progress);
		this.noDataView = ((TextView) findViewById(R.id.nodata));
		this.listView.setEmptyView(this.noDataView);
		// The first request starts from "0" and asks for 20 mentions.
		MessageApi.getAtList(this.userId, "0", 20, new AtListCallback(this, this, true));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ((this.mentions == null) || (position >= this.mentions.size()))
			return;
		AtMention atMention = this.mentions.get(position);
		// A row without a mention or resource id can't be opened and leaves openedIndex as it was.
		if ((atMention.mention == null) || (atMention.mention.resourceId == null))
			return;
		this.openedIndex = position;
		// 101 is the request code that onActivityResult checks for.
		FeedDetailActivity.startWithFeedId(this, atMention.mention.resourceId, 101);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		JwAlertDialog dialog = null;
		switch (id) {
		// Only id 1 builds a dialog; any other id returns null.
		case 1:
			String[] menuItems = { getString(R.string.menu_look_original),
					getString(R.string.menu_reply_comment), getString(R.string.menu_dimiss) };
			dialog = new AlertDialogBuilder(this).setTitle(R.string.menu_title).setItems(menuItems,
					new EmptyDialogListener(this)).create();
		}
		return dialog;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, and nothing else is done with it.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, a missing or extras-less Intent, or any other request or result code leaves
		// the list untouched.
		if ((requestCode != 101) || (data == null) || (data.getExtras() == null)
				|| (resultCode != 1213))
			return;
		// The detail is opened by feed id and sends back no index of its own, so the row opened
		// last is the one the result is about.
		int mIndexForFeed = this.openedIndex;
		// For example, a result that arrives before any row was tapped finds -1 here and returns.
		if ((mIndexForFeed < 0) || (mIndexForFeed >= this.mentions.size()))
			return;
		// The index selects the mention in the list; stored messages for its resource are deleted
		// and the mention is removed before the list is redrawn.
		AtMention atMention = this.mentions.get(mIndexForFeed);
		if ((atMention.mention != null) && (atMention.mention.resourceId != null))
			NoticeDao.deleteMessagesByResource(this, String.valueOf(atMention.mention.resourceId),
					"10006");
		this.mentions.remove(mIndexForFeed);
		// The adapter is told of the removal so the list redraws. If no rows remain, the empty
		// view set in onCreate is shown.
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics hooks, paired with onPause under the same page name.
		com.umeng.analytics.MobclickAgent.onPageStart("about me-information");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("about me-information");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

}
