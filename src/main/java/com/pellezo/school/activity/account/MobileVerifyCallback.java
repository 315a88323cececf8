package com.pellezo.school.activity.account;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.PlainResponse;

/**
 * Reply to the bind code request of InputMobileActivity: on success the code screen opens in
 * "input_mobile" mode. Failures show the server message or the network error.
 */
final class MobileVerifyCallback extends BaseJsonHandler<PlainResponse> {
	final InputMobileActivity activity;

	MobileVerifyCallback(InputMobileActivity activity, Activity owner, boolean showProgress) {
		super(owner, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(PlainResponse response) {
		MobileBindVerifyActivity.start(activity, activity.mobileEdit.getText().toString().trim(), "input_mobile",
				activity.getIntent().getBooleanExtra("isThirdRegistered", false), 0);
	}
}
