package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;

/**
 * The reply content is ignored. Success, status failure and network failure all just clear the
 * activity's loading state.
 */
final class ProgressCallback extends BaseJsonHandler
{
    final InputBasicInfoActivity activity;

    ProgressCallback(InputBasicInfoActivity paramInputBasicInfoActivity)
    {
        this.activity = paramInputBasicInfoActivity;
    }

    @Override
    public final void onSuccess(BaseResponse paramEmptyResponse)
    {
        InputBasicInfoActivity.setLoading(this.activity, false);
    }

    @Override
    public final void onStatusFail2(BaseResponse paramEmptyResponse)
    {
        InputBasicInfoActivity.setLoading(this.activity, false);
    }

    @Override
    public final void onFailure2(Throwable paramThrowable, String paramString)
    {
        InputBasicInfoActivity.setLoading(this.activity, false);
    }
}
