/*
 * Background thread that passes a downloaded page of users to the activity's syncFollowStatus. It
 * then posts message 769, and the handler answers by reloading the local follow list.
 */
package com.pellezo.school.activity.feed;

import java.util.List;

final class FollowSaveThread extends Thread {
	final FollowListCallback callback;
	private final List users;

	FollowSaveThread(FollowListCallback followListCallback, List list) {
		super();
		callback = followListCallback;
		users = list;
	}

	public void run() {
		SelectMyFollowActivity.syncFollowStatus(callback.activity, users);
		callback.activity.messageHandler.sendEmptyMessage(769);
	}
}
