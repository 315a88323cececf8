/*
 * Ends a university-list refresh for CompleteNameActivity: on success the activity and its schools
 * list are passed to UnVDao.loadNames, and every outcome clears the loading flag.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.response.UnivchangeResponse;

/**
 supports:实现类
 */
final class SaveUnivCallback extends BaseJsonHandler<UnivchangeResponse>
{
    final CompleteNameActivity activity;

    SaveUnivCallback(CompleteNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UnivchangeResponse response)
    {
        // loadNames runs before loading is cleared, so the flag stays set until that call returns.
        UnVDao.loadNames(this.activity, this.activity.schools);
        this.activity.loading = false;
    }

    @Override
    public final void onStatusFail2(UnivchangeResponse response)
    {
        this.activity.loading = false;
    }

    @Override
    public final void onFailure2(Throwable error, String content)
    {
        this.activity.loading = false;
    }
}
