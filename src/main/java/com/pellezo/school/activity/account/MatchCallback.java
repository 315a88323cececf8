/*
 * Decides where registration goes after looking for matching profiles. With at least one match,
 * RenRenMatchActivity opens with the four form fields and the total. Otherwise, and on any status
 * or network failure, MainActivity.restartMain runs.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ProfileListResponse;

/**
 supports:匹配回调
 */
final class MatchCallback extends BaseJsonHandler<ProfileListResponse>
{
    final InputBasicInfoActivity activity;

    MatchCallback(InputBasicInfoActivity activity, Activity hostActivity, boolean showProgress)
    {
        super(hostActivity, true);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ProfileListResponse profileListResponse)
    {
        // The branch rests on getCount, while the figure handed on is getTotal.
        if (profileListResponse.getCount() > 0)
        {
            RenRenMatchActivity.start(this.activity, this.activity.nameEdit.getText().toString(), this.activity.schoolEdit.getText().toString(), this.activity.majorEdit.getText().toString(), this.activity.timeEdit.getText().toString(), profileListResponse.getTotal());
            return;
        }
        MainActivity.restartMain(this.activity);
    }

    @Override
    public final void onStatusFail2(ProfileListResponse profileListResponse)
    {
        // Restarting before the base handler runs means the user still leaves the form when the
        // request fails.
        MainActivity.restartMain(this.activity);
        super.onStatusFail2(profileListResponse);
    }

    @Override
    public final void onFailure2(Throwable error, String content)
    {
        MainActivity.restartMain(this.activity);
        super.onFailure2(error, content);
    }
}
