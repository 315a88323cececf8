/*
 * Handles the server's answer to an action on one user. The start, failure, finish and
 * status-failure hooks only defer to the base handler. On success the activity is told, by the
 * user's target id, to mark the hello as sent and to update its say-hello button. It then saves a
 * say-hello message for that user.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.response.BaseResponse;

final class UserActionCallback extends BaseJsonHandler<BaseResponse> {
	final IntelligentActivity activity;

	/**
	 * The user whose target id and record are passed to all three success steps.
	 */
	private BaseUser user;

	// The flag is ignored; the handler is always created with true.
	public UserActionCallback(IntelligentActivity intelligentActivity, BaseUser targetUser,
			Activity hostActivity, boolean showProgress) {
		super(hostActivity, true);
		this.activity = intelligentActivity;
		this.user = targetUser;
	}

	@Override
	public final void onStart2() {
		super.onStart2();
	}

	@Override
	public final void onFailure2(Throwable throwable, String message) {
		super.onFailure2(throwable, message);
	}

	@Override
	public final void onFinish2() {
		super.onFinish2();
	}

	@Override
	public final void onStatusFail2(BaseResponse response) {
		super.onStatusFail2(response);
	}

	@Override
	public final void onSuccess(BaseResponse response) {
		this.activity.markSayHelloSent(this.user.getTargetId());
		this.activity.updateSayHelloButton(this.user.getTargetId());
		this.activity.saveSayHelloMessage(this.user);
	}
}
