package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog.
 */
final class DismissClickListener2 implements DialogInterface.OnClickListener {

	final FeedPublishActivity activity;

	DismissClickListener2(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
