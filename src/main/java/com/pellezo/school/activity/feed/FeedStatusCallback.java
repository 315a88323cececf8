/*
 * Handles a user status request for FeedPresenter. Success hides the listener's progress when a
 * listener is present, and status 131 calls onNeedLogin. Transport failures are ignored.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;

final class FeedStatusCallback extends BaseJsonHandler<UserInfoResponse>
{
	final FeedPresenter controller;

	FeedStatusCallback(FeedPresenter feedPresenter, final Activity activity,
			final boolean b) {
		super(activity, true);
		this.controller = feedPresenter;
	}

	@Override
	public final void onSuccess(final UserInfoResponse userInfoResponse) {
		if (controller.hasListener()) {
			this.controller.listener.hideProgress();
		}
	}

	@Override
	public final void onStatusFail2(final UserInfoResponse userInfoResponse) {
		// Failed statuses other than 131 do nothing here beyond being received.
		if (userInfoResponse.getStatus() == 131) {
			this.controller.onNeedLogin();
		}
	}

	@Override
	public final void onFailure2(final Throwable t, final String s) {
	}
}
