/*
 * Dialog button listener that closes the publish screen: it dismisses the dialog first, then
 * finishes the activity returned by getActivity2().
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class ExitPublishClickListener implements DialogInterface.OnClickListener {
	final FeedPublishActivity activity;

	ExitPublishClickListener(FeedPublishActivity feedPublishActivity) {
		activity = feedPublishActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		activity.getActivity2().finish();
	}
}
