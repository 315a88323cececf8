/*
 * Handles a user-info response for InputBasicInfoActivity: success goes on to the activity's
 * searchSelf step, and a failed status shows the generic server-failure toast before the base
 * handler's own handling.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class FailCallback extends BaseJsonHandler<UserInfoResponse>
{
    final InputBasicInfoActivity activity;

    FailCallback(InputBasicInfoActivity activity, Activity hostActivity, boolean showProgress)
    {
        // The progress flag passed to super is always true, whatever showProgress holds.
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
        ToastUtil.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.server_fail));
        super.onStatusFail2(userInfoResponse);
    }
}
