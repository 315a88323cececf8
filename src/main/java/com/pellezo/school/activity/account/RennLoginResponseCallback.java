/*
 * Handles the server's reply to a Renren login request, and every path ends by setting a result
 * code and finishing RennLoginActivity. On success it saves renrenClient's login values into
 * AccountStore under type 2, hands renrenClient once to the static RennLoginActivity.callback,
 * clears it and returns 10003. Both failure paths clear the callback without calling it and return
 * 10004.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;
import com.renn.rennsdk.a_2;

/**
 * 人人登录请求结果回调
 * 
 */
final class RennLoginResponseCallback extends BaseJsonHandler<BaseResponse> {

	final RennLoginActivity activity;

	RennLoginResponseCallback(RennLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure2(Throwable error, String content) {
		super.onFailure2(error, content);
		if (activity.renrenClient != null) {
			activity.renrenClient.d();
		}
		if (RennLoginActivity.callback != null) {
			ValueCallback callbackCopy = RennLoginActivity.callback;
			RennLoginActivity.setCallback(null);
		}
		activity.setResult(10004);
		activity.finish();
	}

	@Override
	public void onStatusFail2(BaseResponse errorResponse) {
		super.onStatusFail2(errorResponse);
		// A status failure blanks the stored type-2 third token, while a network failure leaves it
		// as it was.
		AccountStore.setThirdToken(2, "");
		ToastUtil.showToast(JwApplication.getInstance(), errorResponse.getMessage());
		if (activity.renrenClient != null) {
			activity.renrenClient.d();
		}
		if (RennLoginActivity.callback != null) {
			ValueCallback callbackCopy = RennLoginActivity.callback;
			RennLoginActivity.setCallback(null);
		}
		activity.setResult(10004);
		activity.finish();

	}

	@Override
	public void onSuccess(BaseResponse response) {
		if (activity.renrenClient.a() != null) {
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
		}

		// 用户ID
		AccountStore.setThirdId(2, Long.toString((activity.renrenClient.b())));

		// The third id is saved even when a() returned null; after that, renrenClient.d() is
		// called only when activity.logoutFirst is set.
		if (activity.renrenClient != null && activity.logoutFirst) {
			activity.renrenClient.d();
		}
		// The static callback is cleared right after use so a later response does not call it
		// again.
		if (RennLoginActivity.callback != null) {
			RennLoginActivity.callback.onResult(activity.renrenClient);
			RennLoginActivity.setCallback(null);
		}
		activity.setResult(10003);
		activity.finish();
	}

};
