/*
 * Handles a tap on a top-level industry row: the index stored in the row's tag becomes
 * selectedTopIndex, and both industry adapters redraw.
 */
package com.pellezo.school.activity.profile;

import android.view.View;

class TopIndustryClickListener implements View.OnClickListener {
	final IndustryLeftAdapter adapter;

	TopIndustryClickListener(
			IndustryLeftAdapter ilAdapter) {
		adapter = ilAdapter;
	}

	@Override
	public void onClick(View v) {
		// The row view's tag must be an Integer; any other tag makes this cast throw.
		adapter.activity.selectedTopIndex = (Integer) v.getTag();
		adapter.activity.industryLeftAdapter.notifyDataSetChanged();
		adapter.activity.industryAdapter.notifyDataSetChanged();

	}
}
