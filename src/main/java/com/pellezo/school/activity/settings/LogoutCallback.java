/*
 * Handles the server reply to an operation started from MainSettingActivity. On success, and on a
 * failed reply with status 503, it resets the need-set-password flag, logs out through
 * AccountStore, opens NewLoginActivity and, unless the settings activity is already finishing,
 * dismisses its password dialog and finishes it. Any other failed status only shows the server's
 * message before the base handler runs.
 */
package com.pellezo.school.activity.settings;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.NewLoginActivity;
import com.pellezo.school.model.response.OperationResponse;
import com.pellezo.school.util.ToastUtil;

final class LogoutCallback extends BaseJsonHandler<OperationResponse> {
	
	final MainSettingActivity activity;

	LogoutCallback(MainSettingActivity activity, Activity hostActivity, boolean showProgress) {
		super(hostActivity, true);
		this.activity = activity;
	}

	@Override
	public final void onSuccess(OperationResponse response) {
		ToastUtil.showToast(activity.getApplicationContext(), "\u8bbe\u7f6e\u5b8c\u6210");
		AccountStore.setNeedSetPwd(0);
		AccountStore.logout();
		Intent intent = new Intent(activity, NewLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 32768);
		activity.startActivity(intent);
		// Skipped when the activity is already finishing; the login screen has been started either
		// way.
		if (!activity.isFinishing()) {
			this.activity.setPasswordDialog.dismiss();
			activity.finish();
		}
	}

	@Override
	public final void onStatusFail(OperationResponse operationResponse) {
		ToastUtil.showToast(activity.getApplicationContext(), operationResponse.getMessage());
		if (operationResponse.getStatus() == 503) {
			AccountStore.setNeedSetPwd(0);
			AccountStore.logout();
			Intent intent = new Intent(activity, NewLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 32768);
			activity.startActivity(intent);
			if (!activity.isFinishing()) {
				this.activity.setPasswordDialog.dismiss();
				activity.finish();
			}
		}
		super.onStatusFail(operationResponse);
	}
}
