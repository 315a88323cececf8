/*
 * Returns the clicked school's name to the calling screen under the "schoolName" extra with
 * RESULT_OK, then finishes SelectSchoolActivity.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellezo.school.model.entity.UnV;

/**
 * 学校列表点击事件监听器
 * 
 * 
 */
final class SchoolItemClickListener implements AdapterView.OnItemClickListener {

	final SelectSchoolActivity activity;

	SchoolItemClickListener(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The name is read from the adapter's current rows, so a click during a search returns the
		// school at that position in the filtered list.
		intent.putExtra("schoolName", ((UnV) activity.adapter.getItem(position)).getV());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
