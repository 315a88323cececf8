/*
 * Dialog button listener for FeedPublishActivity with an empty onClick, so the button runs no code
 * of its own.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final FeedPublishActivity activity;

	NoOpClickListener(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
