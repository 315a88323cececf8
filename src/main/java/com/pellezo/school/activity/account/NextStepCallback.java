/*
 * Handles a user-info response from InputBasicInfoActivity's next step: success moves on to
 * searchSelf, and a failed status shows the server's own message as a toast before the base
 * handler runs.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class NextStepCallback extends BaseJsonHandler<UserInfoResponse>
{
    final InputBasicInfoActivity activity;

    NextStepCallback(InputBasicInfoActivity activity, Activity hostActivity, boolean showProgress)
    {
        // The progress flag given to super is true regardless of showProgress.
        super(hostActivity, true);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UserInfoResponse response)
    {
        this.activity.searchSelf();
    }

    @Override
    public final void onStatusFail2(UserInfoResponse userInfoResponse)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), userInfoResponse.getMessage());
        super.onStatusFail2(userInfoResponse);
    }
}
