/*
 * Builds the school list for the current search text: non-empty text keeps the schools in
 * sortedSchools whose name contains the trimmed text, and empty text reloads every school from
 * UnVDao. Results go to activity.updateSchools with a flag saying whether they came from the
 * database.
 */
package com.pellezo.school.activity.account;

import android.text.TextUtils;

import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.entity.UnV;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步搜索学校任务
 * 
 * 
 */
final class SchoolSearchTask implements Runnable {

	final SelectSchoolActivity activity;

	SchoolSearchTask(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Run on SchoolSearchWatcher's one search thread, so searches finish in the order typed.
		boolean fromDb = false;
		List<UnV> results = new ArrayList<>();
		if (!TextUtils.isEmpty(activity.currentLetter)) {
			for (int i = 0; i < activity.sortedSchools.size(); i++) {
				if (((UnV) activity.sortedSchools.get(i)).getV().contains(activity.currentLetter.trim())) {
					results.add((UnV) activity.sortedSchools.get(i));
				}
			}
		} else {
			results = UnVDao.queryUnVs(activity.getApplicationContext());
			// On first load the database result also becomes sortedSchools, the list that later
			// searches filter.
			if (activity.firstLoad) {
				activity.sortedSchools = results;
				activity.refreshSchools(false);
			}
			fromDb = true;
		}

		activity.updateSchools(results, fromDb);
	}
}
