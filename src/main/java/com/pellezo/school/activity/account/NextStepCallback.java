package com.pellezo.school.activity.account;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class NextStepCallback extends BaseJsonHandler
{
    final InputBasicInfoActivity activity;

    NextStepCallback(InputBasicInfoActivity paramInputBasicInfoActivity, Activity paramActivity, boolean paramBoolean)
    {
        super(paramActivity, true);
        this.activity = paramInputBasicInfoActivity;
    }

    @Override
    public final void onSuccess(BaseResponse paramUserInfoResponse)
    {
        // Success goes straight to the next step with no further checks.
        InputBasicInfoActivity.goToNextStep(this.activity);
    }

    @Override
    public final void onStatusFail2(BaseResponse paramUserInfoResponse)
    {
        UserInfoResponse userInfoResponse = (UserInfoResponse)paramUserInfoResponse;
        // The server's own message is toasted here before base handling, unlike in FailCallback.
        ToastUtil.showToast(this.activity.getApplicationContext(), userInfoResponse.getMessage());
        super.onStatusFail2(userInfoResponse);
    }
}
