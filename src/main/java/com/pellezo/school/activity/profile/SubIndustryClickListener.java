/*
 * Handles a tap on a sub-industry row. It finds the entry at its stored position in the sub-list
 * of the activity's selectedTopIndex, then either returns that entry's name and sub id to the
 * caller or saves the sub id to the profile.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class SubIndustryClickListener implements View.OnClickListener {
	final IndustryListAdapter adapter;

	private final int position;

	SubIndustryClickListener(IndustryListAdapter ilAdapter,
			int position) {
		adapter = ilAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// With flag 1, the name goes in "industry" and industrySubId in "industryId", and the
		// result is set before onBackPressed is called.
		if (adapter.activity.flag == 1) {
			Intent data = new Intent();
			data.putExtra("industry",
					adapter.activity.industries.get(adapter.activity.selectedTopIndex).mList
							.get(position).name);
			data.putExtra("industryId",
					adapter.activity.industries.get(adapter.activity.selectedTopIndex).mList
							.get(position).industrySubId);
			adapter.activity.setResult(Activity.RESULT_OK, data);
			adapter.activity.onBackPressed();
		} else {
			// Otherwise the chosen sub id and name are logged, then saved through saveIndustry.
			Log.d("position",
					"id+"
							+ adapter.activity.industries.get(adapter.activity.selectedTopIndex).mList
									.get(position).industrySubId
							+ ",name+"
							+ adapter.activity.industries.get(adapter.activity.selectedTopIndex).mList
									.get(position).name);
			SelectIndustryActivity.saveIndustry(adapter.activity,
					adapter.activity.industries.get(adapter.activity.selectedTopIndex).mList
							.get(position).industrySubId);
		}
	}
}
