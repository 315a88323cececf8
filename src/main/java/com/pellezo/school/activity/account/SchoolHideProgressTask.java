/*
 * Runnable that hides SelectSchoolActivity's overlay text when run, skipping the step if the
 * overlay view has not been set.
 */
package com.pellezo.school.activity.account;

import android.view.View;

/**
 * 隐藏浮层提示任务
 * 
 * 
 */
final class SchoolHideProgressTask implements Runnable {

	final SelectSchoolActivity activity;

	private SchoolHideProgressTask(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	SchoolHideProgressTask(SelectSchoolActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public void run() {
		if (activity.overlayText != null) {
			activity.overlayText.setVisibility(View.GONE);
		}
	}
}
