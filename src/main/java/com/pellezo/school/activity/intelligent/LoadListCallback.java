/*
 * On success, replaces the activity's matched list with the returned users and refreshes the
 * cards. A network failure closes the activity, and a failing status shows the empty state.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserListResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * Handles loading the recommended users into activity.matchedUsers.
 */
final class LoadListCallback extends BaseJsonHandler<UserListResponse> {
	final IntelligentActivity activity;

	LoadListCallback(final IntelligentActivity activity, final Activity context, final boolean b) {
		super(context, true);
		this.activity = activity;
	}

	/**
	 * Start and finish only defer to the base handler.
	 */
	@Override
	public void onStart2() {
		super.onStart2();
	}

	@Override
	public void onFailure2(Throwable error, String content) {
		super.onFailure2(error, content);
		this.activity.finish();
	}

	@Override
	public void onFinish2() {
		super.onFinish2();
	}

	@Override
	public void onSuccess(UserListResponse response) {
		// Clearing before addAll replaces the list rather than appending to it, so repeated loads
		// do not duplicate users.
		this.activity.matchedUsers.clear();
	    this.activity.matchedUsers.addAll(response.getUsers());
	    this.activity.refreshCards();
	}

	@Override
	public void onStatusFail2(final UserListResponse baseResponse) {
	    super.onStatusFail2(baseResponse);
	    this.activity.showEmptyState();
	}
}
