package com.pellezo.school.activity.account;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class NextStepCallback extends BaseJsonHandler<UserInfoResponse>
{
    final InputBasicInfoActivity activity;

    NextStepCallback(InputBasicInfoActivity paramInputBasicInfoActivity, Activity paramActivity, boolean paramBoolean)
    {
        super(paramActivity, true);
        this.activity = paramInputBasicInfoActivity;
    }

    @Override
    public final void onSuccess(UserInfoResponse paramUserInfoResponse)
    {
        // Success goes straight to the next step with no further checks.
        this.activity.searchSelf();
    }

    @Override
    public final void onStatusFail2(UserInfoResponse paramUserInfoResponse)
    {
        UserInfoResponse userInfoResponse = (UserInfoResponse)paramUserInfoResponse;
        // The server's own message is toasted here before base handling, unlike in FailCallback.
        ToastUtil.showToast(this.activity.getApplicationContext(), userInfoResponse.getMessage());
        super.onStatusFail2(userInfoResponse);
    }
}
