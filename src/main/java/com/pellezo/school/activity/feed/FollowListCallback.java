/*
 * Handles the server reply for the follow list. On success it stores the reply's timestamp in
 * preferences under a key built from the user id. A non-empty page of users is then handed to a
 * FollowSaveThread; an empty page reloads the local list at once through the activity's
 * followFetcher. Status failures and request failures also reload, so the screen falls back to
 * what is stored locally.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.PagedUserResponse;
import com.pellezo.school.util.PrefsUtil;

import java.util.List;

final class FollowListCallback extends BaseJsonHandler<PagedUserResponse> {
	final SelectMyFollowActivity activity;

	FollowListCallback(SelectMyFollowActivity selectMyFollowActivity) {
		super();
		activity = selectMyFollowActivity;
	}

	public void onSuccess(PagedUserResponse response) {
		// Key example: for userId 42 the key is "42_follow_timestamp".
		PrefsUtil.putString(new StringBuilder(String.valueOf(activity.userId))
				.append("_follow_timestamp").toString(),
				String.valueOf(response.getTimestamp()));
		PrefsUtil.commit();
		List<BaseUser> list = response.getUsers();
		if (list != null && list.size() > 0) {
			// Users are saved off this thread; the thread posts message 769 when done, and that
			// message triggers the local reload.
			new FollowSaveThread(this, list).start();
		} else if (!activity.followFetcher.isRunning()) {
			activity.followFetcher.setShowProgress(false);
			activity.followFetcher.run();
		}
	}

	public void onStatusFail2(PagedUserResponse response) {
		super.onStatusFail2(response);
		if (!activity.followFetcher.isRunning()) {
			activity.followFetcher.setShowProgress(false);
			activity.followFetcher.run();
		}
	}

	public void onFailure2(Throwable throwable, String s) {
		super.onFailure2(throwable, s);
		if (!activity.followFetcher.isRunning()) {
			activity.followFetcher.setShowProgress(false);
			activity.followFetcher.run();
		}
	}

	public void onFinish2() {
		super.onFinish2();
	}
}
