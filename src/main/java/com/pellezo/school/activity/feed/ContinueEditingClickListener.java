/*
 * Dialog button handler tied to a FeedPublishActivity; the click reads neither that activity nor
 * the button index.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog.
 */
final class ContinueEditingClickListener implements DialogInterface.OnClickListener {

	final FeedPublishActivity activity;

	ContinueEditingClickListener(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Dismissing the dialog is the whole action.
		dialogInterface.dismiss();
	}
}
