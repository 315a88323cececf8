/*
 * Handles the basic-info submit response. On success the account is marked through
 * AccountStore.markLoginV2; then a pre-registered user gets dialog 1002 and everyone else goes on
 * to searchSelf. A failed status shows the server's message as a toast.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class SubmitCallback extends BaseJsonHandler<UserInfoResponse>
{
    final InputBasicInfoActivity activity;

    SubmitCallback(InputBasicInfoActivity activity, Activity hostActivity, boolean showProgress)
    {
        super(hostActivity, true);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UserInfoResponse response)
    {
        // The mark is set first, so both branches below run with it already in place.
        AccountStore.markLoginV2();
        if (AccountStore.isUserPreReg())
        {
            this.activity.showDialogWithBundle(1002, null);
            return;
        }
        this.activity.searchSelf();
    }

    @Override
    public final void onStatusFail2(UserInfoResponse userInfoResponse)
    {
        ToastUtil.showToast(this.activity.getApplicationContext(), userInfoResponse.getMessage());
        super.onStatusFail2(userInfoResponse);
    }

    @Override
    public final void onFailure2(Throwable error, String content)
    {
        super.onFailure2(error, content);
    }
}
