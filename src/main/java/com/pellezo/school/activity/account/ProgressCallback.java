/*
 * Clears InputBasicInfoActivity's isLoadingUniv flag once a university-change request ends,
 * whether it succeeds, fails by status or fails on the network; the response content itself is not
 * read.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.UnivchangeResponse;

final class ProgressCallback extends BaseJsonHandler<UnivchangeResponse>
{
    final InputBasicInfoActivity activity;

    ProgressCallback(InputBasicInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UnivchangeResponse response)
    {
        this.activity.isLoadingUniv = false;
    }

    @Override
    public final void onStatusFail2(UnivchangeResponse response)
    {
        this.activity.isLoadingUniv = false;
    }

    @Override
    public final void onFailure2(Throwable error, String content)
    {
        this.activity.isLoadingUniv = false;
    }
}
