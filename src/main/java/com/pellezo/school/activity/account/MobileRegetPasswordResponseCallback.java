/*
 * Handles the password-reset reply. It passes the host activity and true to the BaseJsonHandler
 * constructor, and after its own failure messages it calls the superclass handlers, so the
 * base-class handling also runs. Success writes the same account fields as a login does and saves
 * activity.mobileNumber under "user_mobile". Failures are reported through activity.showMessage
 * rather than toasts.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ResetPasswordResponse;
import com.pellezo.school.util.KeyboardUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;

/**
 * Handles the ResetPasswordResponse reply for MobileRegetPasswordActivity. On success it stores the login
 * data and leaves for the main screen or InputBasicInfoActivity.
 */
final class MobileRegetPasswordResponseCallback extends BaseJsonHandler<ResetPasswordResponse> {
    
	final MobileRegetPasswordActivity activity;
	
	MobileRegetPasswordResponseCallback(MobileRegetPasswordActivity activity,
			Activity hostActivity, boolean flag) {
		super(hostActivity, true);
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ResetPasswordResponse response) {
		// Null data only shows a fixed toast: nothing is stored and the activity stays open.
		if (response.getLoginEntity().getData() == null) {
			ToastUtil.showToast(activity.getActivity2(), String.valueOf("账号异常，请重试"));
		} else {
			if (response.getLoginEntity().getData().getMyAccounts() != null) {
				AccountStore
						.setNeedSetPwd(response.getLoginEntity()
								.getData().getMyAccounts().getNeedSetPwd());
			}
			// isComplete values other than 0 and 1 leave the earlier complete flag in place, and
			// that flag then decides the route below.
			switch (response.getLoginEntity().getData().getIsComplete()) {
			default:
				break;
			case 0:
				AccountStore.setComplete(false);
				break;
			case 1:
				AccountStore.setComplete(true);
				break;
			}

			AccountStore.setToken(response.getLoginEntity().getData()
					.getToken());
			// A missing accounts block, a null mobile, or a mobile whose text is "null" all store
			// ""; for example, null becomes "null" through String.valueOf, and that becomes "".
			AccountStore.setUserMobile(response.getLoginEntity().getData()
					.getMyAccounts() == null || String
					.valueOf(
							response.getLoginEntity().getData()
									.getMyAccounts().getMobile())
					.equalsIgnoreCase("null") ? ""
					: String.valueOf(response.getLoginEntity().getData()
							.getMyAccounts().getMobile()));
			// ApiClient reads the token back from AccountStore, so this call must follow setToken.
			ApiClient.setToken(AccountStore.getToken());
			AccountStore.setUserId(response.getLoginEntity().getData()
					.getUserId());
			AccountStore.setUserPreReg((new StringBuilder()).append(
					response.getLoginEntity().getData().getPreReg())
					.toString());
			// This saves the number held by the activity, not the field text that the login
			// callback stores.
			PrefsUtil.putString("user_mobile", activity.mobileNumber);
			PrefsUtil.commit();
			// The route depends only on the complete flag. An incomplete profile opens
			// InputBasicInfoActivity in a new task; a complete one records the login and restarts
			// the main screen.
			if (!AccountStore.isComplete()) {
				Intent intent = new Intent(activity.getApplicationContext(),
						InputBasicInfoActivity.class);
				// FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
				intent.setFlags(0x10008000);
				activity.startActivity(intent);
			} else {
				AccountStore.markLoginV2();
				MainActivity.restartMain(activity);
			}
			// The keyboard is hidden and the screen finished after either route has started.
			KeyboardUtil.hideKeyboard(activity.getActivity2());
			activity.finish();
		}
	}

	@Override
	public final void onStatusFail2(ResetPasswordResponse response) {
		if (response != null) {
			// A null message is shown as "null". The superclass handler runs afterwards whether or
			// not the response is null.
			activity.showMessage((new StringBuilder()).append(
					response.getMessage()).toString());
		}
		super.onStatusFail2(response);
	}

	@Override
	public final void onFailure2(Throwable throwable, String rawJsonData) {
		// An empty body, or one that contains server_error, shows the networkerror text; any other
		// body is shown raw. Either way the superclass handler runs after.
		if (TextUtils.isEmpty(rawJsonData)
				|| rawJsonData.contains(activity
						.getString(R.string.server_error)))
			activity.showMessage(activity
					.getString(R.string.networkerror));
		else
			activity.showMessage((new StringBuilder())
					.append(rawJsonData).toString());
		super.onFailure2(throwable, rawJsonData);
	}

}
