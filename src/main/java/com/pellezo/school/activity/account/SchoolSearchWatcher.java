/*
 * Reacts to SelectSchoolActivity's search box. Clearing the keyword, or an edit that leaves it
 * empty, re-sorts sortedSchools and posts it as message 0 when it holds any schools; any other
 * edit runs the activity's loadTask on a background thread shared by all instances. The other
 * callbacks do nothing, and onSearchCancelled returns false.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.pellezo.school.view.LetterOverlayListener;

/**
 * 学校搜索监听器
 * 
 * 
 */
final class SchoolSearchWatcher implements LetterOverlayListener {

	final SelectSchoolActivity activity;

	/**
	 * Static, so every watcher shares one worker thread and queued searches run one at a time.
	 */
	private static final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();

	SchoolSearchWatcher(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart() {

	}

	@Override
	public void onSearchInputShown() {

	}

	@Override
	public void onSearchSubmit() {

	}

	@Override
	public void onKeywordCleared() {
		activity.currentLetter = "";
		if (activity.sortedSchools != null && activity.sortedSchools.size() > 0) {
			activity.sortSchools();

			activity.postMessage(0, activity.sortedSchools);
		}
	}

	@Override
	public void onFocusChanged(boolean isShown) {

	}

	@Override
	public boolean onSearchCancelled() {
		// Cancel needs nothing more: the keyword clear that follows restores the list.
		return false;
	}

	@Override
	public void onInputChanged(Editable s) {
		activity.currentLetter = s.toString();
		// An empty keyword with no cached schools is not handled here; it falls through to
		// loadTask.
		if (TextUtils.isEmpty(activity.currentLetter) && activity.sortedSchools != null
				&& activity.sortedSchools.size() > 0) {
			activity.sortSchools();

			activity.postMessage(0, activity.sortedSchools);
		} else {
			searchExecutor.execute(activity.loadTask);
		}
	}
}
