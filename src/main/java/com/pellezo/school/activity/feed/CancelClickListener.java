/*
 * Dialog button listener for a FeedPublishActivity whose onClick body is empty, so clicking the
 * button runs no code of its own.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final FeedPublishActivity activity;

	CancelClickListener(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
