package com.pellezo.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.SchoolBaseInfo;

import java.util.ArrayList;

/**
 * School names found by the search of SelectSchoolActivity. It shows the caller's list itself, so
 * the caller changes that list in place and then notifies.
 */
public final class SchoolSearchAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<SchoolBaseInfo> schools;

	public SchoolSearchAdapter(Context context, ArrayList<SchoolBaseInfo> schools) {
		this.context = context;
		this.schools = schools;
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return schools.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_school, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvSchool)).setText(schools.get(position).getName());
		return convertView;
	}
}
