/*
 * Dialog click listener that sets result code 1213 on the activity and then posts
 * FinishActivityRunnable with a 300 ms delay.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 转发分享
 *
 */
final class ForwardCancelListener implements DialogInterface.OnClickListener {

	final Activity activity;

	ForwardCancelListener(final Activity ownerActivity) {
		super();
		this.activity = ownerActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int n) {
		this.activity.setResult(1213);
		// The post goes through the currently focused view, so some view must hold focus when the
		// button is clicked.
		this.activity.getCurrentFocus().postDelayed(new FinishActivityRunnable(this), 300L);
	}
}
