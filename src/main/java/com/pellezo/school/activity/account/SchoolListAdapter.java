/*
 * Shows the school names from a list of UnV in SelectSchoolActivity, one text row per school;
 * SchoolListHandler pushes new lists in through updateSchools.
 */
package com.pellezo.school.activity.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.UnV;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校列表数据Adapter
 * 
 * 
 */
final class SchoolListAdapter extends BaseAdapter {

	final SelectSchoolActivity activity;

	private List<UnV> schools;

	public SchoolListAdapter(SelectSchoolActivity activity, List<UnV> schools) {
		this.activity = activity;
		// Null input becomes an empty list; a given list is kept, not copied, and later updates
		// clear and refill it in place.
		this.schools = schools == null ? new ArrayList<UnV>() : schools;
	}

	public void updateSchools(List<UnV> schools) {
		// A null list is ignored with no refresh, but an empty list clears every row.
		if (schools != null) {
			this.schools.clear();
			this.schools.addAll(schools);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.schools.size();
	}

	@Override
	public Object getItem(int position) {
		return this.schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolViewHolder holder;
		// New rows are inflated once and tagged with a holder; recycled rows reuse the cached name
		// view.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.item_school,
					null);
			holder = new SchoolViewHolder(this.activity);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvSchool);
			convertView.setTag(holder);
		} else {
			holder = (SchoolViewHolder) convertView.getTag();
		}

		holder.nameView.setText(this.schools.get(position).getV());

		return convertView;
	}
}
