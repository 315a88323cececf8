/*
 * Every outcome (success, failing status or transport failure) clears the activity's loading state
 * through setLoadingState(false). On success, names from UnVDao are loaded into itemPairs first.
 * Neither failure hook calls super.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.response.BaseResponse;

/**
 * Handles a sync request whose result fills itemPairs.
 */
final class EducationSyncCallback extends BaseJsonHandler {
    final EditEducationActivity activity;

    EducationSyncCallback(EditEducationActivity activity) {
        // Uses the base handler's no-argument constructor, unlike the create, update and delete
        // callbacks, which pass a host activity.
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse responseObject) {
        // Names are loaded into itemPairs only on success.
        UnVDao.loadNames(this.activity.getActivity2(), this.activity.itemPairs);
        EditEducationActivity.setLoadingState(this.activity, false);
    }

    @Override
    public final void onStatusFail2(BaseResponse response) {
        EditEducationActivity.setLoadingState(this.activity, false);
    }

    @Override
    public final void onFailure2(Throwable t, String response) {
        EditEducationActivity.setLoadingState(this.activity, false);
    }
}
