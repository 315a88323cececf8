/*
 * Dismiss listener for a FeedPublishActivity dialog whose callback body is empty, so closing the
 * dialog triggers no extra work.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class DialogDismissNoOp implements DialogInterface.OnDismissListener {

	final FeedPublishActivity activity;

	DialogDismissNoOp(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
	}
}
