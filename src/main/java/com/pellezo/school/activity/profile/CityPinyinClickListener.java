/*
 * Click handler for one row of the grouped city list: it keeps the row's group and child position
 * and, on a tap, passes that city to SelectCityActivity.chooseCity.
 */
package com.pellezo.school.activity.profile;

import android.view.View;

class CityPinyinClickListener implements View.OnClickListener {
	final CityPinyinAdapter adapter;

	CityPinyinClickListener(CityPinyinAdapter cpAdapter,
			int groupPosition, int childPosition) {
		adapter = cpAdapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	private final int groupPosition;
	private final int childPosition;

	@Override
	public void onClick(View v) {
		// The city is looked up in the adapter's cache when the tap happens, so it reflects
		// whatever the cache holds at that moment.
		String city = adapter.cityData.getCache().getValue(
				groupPosition, childPosition);
		SelectCityActivity.chooseCity(adapter.activity, city);
	}
}
