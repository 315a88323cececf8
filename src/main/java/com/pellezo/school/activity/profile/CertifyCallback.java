/*
 * Handles the reply to the final certification submission from page two. Success closes the page
 * after a delay and shows the submitted toast. On a failing status, codes 11 and 12 get that same
 * handling plus opening the main screen on tab "3"; every other code is only logged.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.BaseResponse;

final class CertifyCallback extends BaseJsonHandler<BaseResponse> {
	final CommitCertificationActivityTwo activity;

	CertifyCallback(CommitCertificationActivityTwo activity,
			Activity baseActivity, boolean disableTouch) {
		super(baseActivity, false);
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		activity.closeWithDelay();
		Toast.makeText(activity.context, "提交成功，我们会尽快为您认证",
				Toast.LENGTH_SHORT).show();
		Log.d("position", response.getMessage());
	}

	@Override
	public void onStatusFail2(BaseResponse response) {
		if (response.getStatus() == 11 || response.getStatus() == 12) {
			activity.closeWithDelay();
			Toast.makeText(activity.context, "提交成功，我们会尽快为您认证",
					Toast.LENGTH_SHORT).show();
			MainActivity.startWithTab(activity.context,
					String.valueOf(3));
		}
		// This log runs for every failing status, including 11 and 12.
		Log.d("position",
				response.getMessage() + response.getStatus());
	}
}
