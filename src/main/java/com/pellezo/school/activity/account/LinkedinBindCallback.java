/*
 * Handles the server's reply to binding LinkedIn (slot 3) from LinkedinActivity. Every outcome
 * dismisses the loading dialog and finishes the activity. Only success stores the token and expiry
 * from activity.linkedinUser and sets RESULT_OK. Both failure paths run the base handler's failure
 * handling first.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.LoadingDialogUtil;

/**
 * 领英账号绑定结果回调：成功时保存 token 与有效期（id 和姓名已由 saveProfile 存入），无论结果都关闭页面。
 */
final class LinkedinBindCallback extends BaseJsonHandler<BaseResponse> {
	final LinkedinActivity activity;

	LinkedinBindCallback(LinkedinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		LoadingDialogUtil.dismiss(activity.getActivity2());
		AccountStore.setThirdToken(3, activity.linkedinUser.accessToken);
		AccountStore.setThirdExpire(3, activity.linkedinUser.expiresIn);
		activity.setResult(android.app.Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onStatusFail2(BaseResponse response) {
		super.onStatusFail2(response);
		LoadingDialogUtil.dismiss(activity.getActivity2());
		activity.finish();
	}

	@Override
	public void onFailure2(Throwable error, String content) {
		super.onFailure2(error, content);
		LoadingDialogUtil.dismiss(activity.getActivity2());
		activity.finish();
	}
}
