/*
 * Handles the account-status check made after a Renren login in RennLoginActivity. On success it
 * copies the login values from renrenClient into AccountStore under type 2, stores the user id and
 * token, and sets the ApiClient token. It then routes by profile state: no mobile number goes to
 * InputMobileActivity, an incomplete profile goes to InputBasicInfoActivity in a fresh task, and
 * otherwise the login is marked and the main screen restarted. Both failure paths toast a message
 * and finish the activity.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.AccountStatusResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;
import com.renn.rennsdk.a_2;

/**
 * 第三方用户账号检测回调
 * 
 */
final class ProfileCheckCallback extends BaseJsonHandler<AccountStatusResponse> {

	final RennLoginActivity activity;

	ProfileCheckCallback(RennLoginActivity activity, Activity activityCopy, boolean showLoading) {
		super(activityCopy, false);
		this.activity = activity;
	}

	@Override
	public void onSuccess(AccountStatusResponse checkObject) {
		// When renrenClient.a() returns null, nothing is stored or launched and the activity stays
		// open.
		if (activity.renrenClient.a() != null) {
			// 用户ID
			AccountStore.setThirdId(2, Long.toString((activity.renrenClient.b())));
			AccountStore.setThirdType(2);
			a_2 currentUserInfo = activity.renrenClient.a();
			AccountStore.setThirdToken(2, currentUserInfo.b);
			AccountStore.setThirdExpire(2, currentUserInfo.g);

			// 人人网相关信息存储
			// 算法
			AccountStore.setThirdMacAlgorithm(currentUserInfo.e);
			// 密钥
			AccountStore.setThirdMacKey(currentUserInfo.d);
			AccountStore.setThirdRefreshToken(currentUserInfo.c);
			// 时间
			AccountStore.setThirdRequestTime(currentUserInfo.h);

			// 应用权力范围
			AccountStore.setThirdAccessScope(currentUserInfo.f);

			activity.userId = checkObject.getUserId();
			AccountStore.setUserId(activity.userId);
			AccountStore.setToken(checkObject.getToken());
			// The API client token is read back from AccountStore after saving, so later requests
			// use the value just stored.
			ApiClient.setToken(AccountStore.getToken());

			AccountStore.setComplete(checkObject.isComplete());
			AccountStore.setNeedSetPwd(checkObject.getMainType());
			// The mobile check comes first: a user without a mobile number goes to
			// InputMobileActivity even if the profile is marked complete.
			if (checkObject.hasMobile()) {
				if (!AccountStore.isComplete()) {
					if (activity.renrenClient != null) {
						activity.renrenClient.d();
					}

					Intent completeProfileIntent = new Intent(activity.getApplicationContext(),
							InputBasicInfoActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the existing task, so back
					// navigation cannot return to the login screens.
					completeProfileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(completeProfileIntent);
				} else {
					AccountStore.markLoginV2();
					MainActivity.restartMain(activity);
				}
			} else {
				if (activity.renrenClient != null) {
					activity.renrenClient.d();
				}
				InputMobileActivity.launch(activity, true);
			}

			// Reached on all three routes, after the next screen has been started.
			activity.finish();
		}
	}

	@Override
	public void onStatusFail2(AccountStatusResponse result) {
		ToastUtil.showToast(activity.getApplication(), result.getMessage());
		if (activity.renrenClient != null) {
			activity.renrenClient.d();
		}
		activity.finish();
	}

	@Override
	public void onFailure2(Throwable error, String content) {
		ToastUtil.showToast(activity.getApplicationContext(), R.string.tip_request_failed, Toast.LENGTH_LONG);
		if (activity.renrenClient != null) {
			activity.renrenClient.d();
		}
		activity.finish();

		super.onFailure2(error, content);
	}
}
