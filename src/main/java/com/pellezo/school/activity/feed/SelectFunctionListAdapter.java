/*
 * List adapter over FeedFunction items that draws two kinds of row from one layout. Items whose
 * parentId is "0" show only a section title. Other items show a name row with a checkbox. The
 * checkbox is checked when the activity's selectedFunctions map has the item's id as a key. For
 * child rows, the row's tag carries the FeedFunction and clicks go to a
 * SelectFunctionListActivity$onCheckBoxClick listener.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.FeedFunction;

import java.util.List;

final class SelectFunctionListAdapter extends BaseAdapter {
	private List<FeedFunction> functions;
	private Activity context;
	final SelectFunctionListActivity activity;

	public SelectFunctionListAdapter(SelectFunctionListActivity selectFunctionListActivity, Activity hostActivity, List functionList) {
		super();
		activity = selectFunctionListActivity;
		context = hostActivity;
		functions = functionList;
	}

	public int getCount() {
		return functions.size();
	}

	public Object getItem(int position) {
		return functions.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SelectFunctionViewHolder holder;
		// Rows are recycled through convertView's tag, so every bind below resets the check state,
		// visibility and text of the reused views.
		if (convertView == null) {
			holder = new SelectFunctionViewHolder(activity);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_resource, null);
			holder.resourceTypeName = (TextView) convertView.findViewById(R.id.resource_type__name);
			holder.nameView = (TextView) convertView.findViewById(R.id.resource_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check);
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.item_root);
			convertView.setTag(holder);
		} else {
			holder = (SelectFunctionViewHolder) convertView.getTag();
		}
		FeedFunction feedResource = functions.get(position);
		boolean isSelect = false;
		// Selection is looked up by item id, not by position, so it follows the item when rows are
		// recycled.
		if (this.activity.selectedFunctions.containsKey(feedResource.id)) {
			isSelect = true;
		}
		holder.checkBox.setChecked(isSelect);
		// parentId is compared with equals on the item's own field, so a null parentId throws
		// here.
		if (feedResource.parentId.equals("0")) {
			holder.resourceTypeName.setVisibility(View.VISIBLE);
			holder.rootView.setVisibility(View.GONE);

			holder.resourceTypeName.setText(feedResource.name);

		} else {
			holder.resourceTypeName.setVisibility(View.GONE);
			holder.rootView.setVisibility(View.VISIBLE);
			holder.rootView.setTag(feedResource);
			// A new listener is made on each bind so that it holds the checkbox of the view now
			// showing this item.
			holder.rootView.setOnClickListener(new SelectFunctionListActivity$onCheckBoxClick(this.activity, holder.checkBox));
			holder.nameView.setText(feedResource.name);
		}

		return convertView;
	}

}
