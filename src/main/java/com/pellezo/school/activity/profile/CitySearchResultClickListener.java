/*
 * Click handler for one search-result row: it selects the city found at its stored position in the
 * activity's searchResults list.
 */
package com.pellezo.school.activity.profile;

import android.view.View;

class CitySearchResultClickListener implements View.OnClickListener {
	final CitySearchResultAdapter adapter;

	CitySearchResultClickListener(CitySearchResultAdapter csrAdapter, int position) {
		adapter = csrAdapter;
		this.position = position;
	}

	private final int position;
	
	@Override
	public void onClick(View v) {
		// The position is read against the current list on each tap; the name itself is not copied
		// into the listener.
		SelectCityActivity.chooseCity(adapter.activity, adapter.activity.searchResults.get(position));
	}
}
