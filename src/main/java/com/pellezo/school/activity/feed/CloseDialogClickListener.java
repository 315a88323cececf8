/*
 * Dialog button listener that dismisses the dialog it was clicked in and has no other effect on
 * the FeedPublishActivity it holds.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {
	final FeedPublishActivity activity;

	CloseDialogClickListener(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
