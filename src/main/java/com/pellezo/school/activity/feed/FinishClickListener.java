/*
 * Dialog click listener that finishes FeedForwardActivity on any click, ignoring which button
 * index was pressed.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

/**
 * 转发分享
 *
 */
final class FinishClickListener implements DialogInterface.OnClickListener {

	final FeedForwardActivity activity;

	FinishClickListener(final FeedForwardActivity feedForwardActivity) {
		super();
		this.activity = feedForwardActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int n) {
		this.activity.finish();
	}
}
