/*
 * Finishes an activity when run later, checking at run time that it is non-null and not already
 * finishing.
 */
package com.pellezo.school.util;

import android.app.Activity;

/**
 * {@link Runnable} to finish Activity.
 * 
 */
final class FinishActivityRunnable implements Runnable {

	private final Activity activity;

	FinishActivityRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
