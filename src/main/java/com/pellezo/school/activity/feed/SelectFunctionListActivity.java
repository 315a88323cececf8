/*
 * Lets the user pick up to three feed functions and returns the choice to the caller. onCreate
 * builds allFunctions from a JSON array string resource, keyed by "code". It then fills
 * selectedFunctions from the "selectedList" extra, reusing the matching entries from allFunctions.
 * onLoadData finds the views and onReloadData wires them, so onLoadData must run first. Row clicks
 * and the delete icons in the selected strip both change selectedFunctions and call
 * refreshSelectedItems. OK returns the selection, in insertion order, as "selectedList".
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.FeedFunction;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFunctionListActivity extends BaseActivity implements OnClickListener {

	private Button backButton;
	private TextView foldView;
	private Button okButton;

	private TextView titleView;

	private TextView selectedCountView;
	private LinearLayout selectedItemsLayout;
	private LinearLayout selectedResourceLayout;

	SelectFunctionListAdapter adapter;

	/**
	 * Package-private so the row click handler can change it. Being a LinkedHashMap, it keeps the
	 * order of selection for both the strip and the result.
	 */
	LinkedHashMap<String, FeedFunction> selectedFunctions;

	private final int maxCount = 3;
	
	private LinkedHashMap<String, FeedFunction> allFunctions;
	private ListView resourceList;
	private String title;
	public static String intentKey;
	
	/**
	 * The caller's list is cast to ArrayList, so passing any other List type throws
	 * ClassCastException.
	 */
	public static void start(Activity activity,String title,
			List<FeedFunction> selectedList,int reqColde) {
		Logger.debug("selectedList="+selectedList);
		Intent intent = new Intent(activity,SelectFunctionListActivity.class);
		intent.putExtra(intentKey, title);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("selectedList", (ArrayList<? extends Parcelable>) selectedList);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, reqColde);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra(intentKey);
		setContentView(R.layout.activity_select_resource_list);

		allFunctions = new LinkedHashMap<String, FeedFunction>();
		try {
			// Parse errors are caught and printed, and entries parsed before the error stay in the
			// map. A repeated code replaces the earlier entry.
			JSONArray jsonArray = new JSONArray(getString(R.string.function_def_value));
			for (int i =0;i < jsonArray.length();i++) {
				FeedFunction function = new FeedFunction();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				function.id = jsonObject.optString("code");
				function.name = jsonObject.optString("name");
				function.parentId = jsonObject.optString("parent");
				allFunctions.put(function.id, function);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<FeedFunction> selectedList = getIntent().getExtras().getParcelableArrayList("selectedList");
		selectedFunctions = new LinkedHashMap<String, FeedFunction>();
		if(selectedList != null){
			for (FeedFunction function : selectedList) {
				// Each selected id is mapped to the object from allFunctions, not the passed-in
				// one. An id missing from the definitions is stored with a null value.
				selectedFunctions.put(function.id, allFunctions.get(function.id));
			}
		}

		// The order matters: onReloadData uses views that onLoadData looks up.
		onLoadData();
		onReloadData();
	}

	@Override
	public final void onLoadData() {

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
		backButton = (Button) findViewById(R.id.btn_back);
		foldView = (TextView) findViewById(R.id.tv_fold);
		okButton = (Button) findViewById(R.id.btn_ok);

		resourceList = (ListView) findViewById(R.id.resource_list);

		selectedCountView = (TextView) findViewById(R.id.tv_sel_count);
		selectedResourceLayout = (LinearLayout) findViewById(R.id.ll_selected_resource);
		selectedItemsLayout = (LinearLayout) findViewById(R.id.ll_selected_items);
	}

	@Override
	public final void onReloadData() {
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		foldView.setOnClickListener(this);
		
		// The adapter gets its own list of all functions, in definition order.
		adapter = new SelectFunctionListAdapter(this, this, new LinkedList<FeedFunction>(allFunctions.values()));
		resourceList.setAdapter(adapter);

		refreshSelectedItems();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ok:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The result holds a copy of the selected values in selection order.
			bundle.putParcelableArrayList("selectedList", new ArrayList<FeedFunction>(selectedFunctions.values()));
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_fold:
			// Each tap toggles the strip between shown and hidden and switches the label to match.
			if (selectedResourceLayout.getVisibility() == View.VISIBLE) {
				foldView.setText(getString(R.string.resource_unfold));
				selectedResourceLayout.setVisibility(View.GONE);
			} else {
				foldView.setText(getString(R.string.resource_fold));
				selectedResourceLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	final void refreshSelectedItems() {

		// The strip is rebuilt from scratch on each call, so it always mirrors selectedFunctions.
		selectedItemsLayout.removeAllViews();

		final SelectFunctionListActivity activity = this;
		// One listener serves every delete icon. It removes the tagged function, notifies the
		// adapter so the list checkboxes redraw, and rebuilds the strip.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedFunction function = (FeedFunction) v.getTag();
				activity.selectedFunctions.remove(function.id);
				activity.adapter.notifyDataSetChanged();
				activity.refreshSelectedItems();
			}
		};

		for (FeedFunction function : selectedFunctions.values()) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_resource_selected_item, null);
			TextView textView = (TextView) view.findViewById(R.id.item_reource);
			textView.setText(function.name);

			ImageView imageView = (ImageView) view.findViewById(R.id.item_del);
			imageView.setTag(function);
			imageView.setOnClickListener(listener);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			selectedItemsLayout.addView(view, lp);
		}

		// The selected count is formatted into the function_selected string.
		selectedCountView.setText(this.getString(R.string.function_selected,
				selectedFunctions.size()));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking: the same page name starts here and ends in onPause.
		com.umeng.analytics.MobclickAgent.onPageStart("select function");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("select function");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
