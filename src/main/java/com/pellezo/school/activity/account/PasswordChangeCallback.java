/*
 * Handles the password-change request result for SetPasswordActivity; each outcome first dismisses
 * the progress dialog if it is showing. Success toasts and finishes the activity unless it is
 * already finishing, while a status failure or network failure shows a message dialog and keeps
 * the screen open.
 */
package com.pellezo.school.activity.account;

import android.text.TextUtils;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.BasicResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * 密码修改结果回调
 * 
 */
final class PasswordChangeCallback extends BaseJsonHandler<BasicResponse> {

	final SetPasswordActivity activity;

	PasswordChangeCallback(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BasicResponse response) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		ToastUtil.showToast(activity.getActivity2(), "修改完成");
		if (!activity.getActivity2().isFinishing()) {
			activity.finish();
		}
	}

	@Override
	public void onStatusFail2(BasicResponse responseObj) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if (responseObj != null) {
			switch (responseObj.getStatus()) {
			// Status 103 gets the localized old-password message; any other status shows the
			// server's message, and a null message appears as the text "null" through
			// String.valueOf.
			case 103:
				activity.showMessageDialog(activity.getString(R.string.old_password_error));
				break;

			default:
				activity.showMessageDialog(String.valueOf(responseObj
						.getMessage()));
				break;
			}
		}
	}

	@Override
	public void onFailure2(Throwable error, String content) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// Non-empty content is shown as is unless it contains the server_error string; empty
		// content, or content with that string, falls back to the generic network error text.
		if (!TextUtils.isEmpty(content)
				&& !content.contains(activity.getString(R.string.server_error))) {
			activity.showMessageDialog(String.valueOf(content));
		} else {
			activity.showMessageDialog(activity.getString(R.string.networkerror));
		}
	}
}
