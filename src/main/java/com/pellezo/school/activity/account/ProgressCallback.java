package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.UnivchangeResponse;

/**
 * The reply content is ignored. Success, status failure and network failure all just clear the
 * activity's loading state.
 */
final class ProgressCallback extends BaseJsonHandler<UnivchangeResponse>
{
    final InputBasicInfoActivity activity;

    ProgressCallback(InputBasicInfoActivity paramInputBasicInfoActivity)
    {
        this.activity = paramInputBasicInfoActivity;
    }

    @Override
    public final void onSuccess(UnivchangeResponse paramEmptyResponse)
    {
        this.activity.isLoadingUniv = false;
    }

    @Override
    public final void onStatusFail2(UnivchangeResponse paramEmptyResponse)
    {
        this.activity.isLoadingUniv = false;
    }

    @Override
    public final void onFailure2(Throwable paramThrowable, String paramString)
    {
        this.activity.isLoadingUniv = false;
    }
}
