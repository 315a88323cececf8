package com.pellezo.school.activity.account;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class FailCallback extends BaseJsonHandler
{
    final InputBasicInfoActivity activity;

    FailCallback(InputBasicInfoActivity paramInputBasicInfoActivity, Activity paramActivity, boolean paramBoolean)
    {
        super(paramActivity, true);
        this.activity = paramInputBasicInfoActivity;
    }

    @Override
    public final void onSuccess(BaseResponse paramUserInfoResponse)
    {
        // Success continues the flow after the save.
        InputBasicInfoActivity.continueAfterSave(this.activity);
    }

    @Override
    public final void onStatusFail2(BaseResponse paramUserInfoResponse)
    {
        UserInfoResponse userInfoResponse = (UserInfoResponse)paramUserInfoResponse;
        // Shows the fixed server_fail text, not the server's message. Network failures are left
        // entirely to the base handler.
        ToastUtil.showToast(this.activity.getActivity().getApplicationContext(), this.activity.getString(R.string.server_fail));
        super.onStatusFail2(userInfoResponse);
    }
}
