/*
 * Handles the server reply to updating an existing education entry. On success it writes the
 * activity's edited education to the local database and closes with the activity's result. On a
 * failing status it only shows a toast for status 1000.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class EducationUpdateCallback extends BaseJsonHandler<UserInfoResponse> {
    final EditEducationActivity activity;

    EducationUpdateCallback(EditEducationActivity activity, Activity hostActivity, boolean showProgress) {
        super(hostActivity, true);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UserInfoResponse response) {
        // The local row is written from the activity's own copy; nothing from the response body is
        // read.
        EducationDao.updateEducation(this.activity.getApplicationContext(), this.activity.education);
        EditEducationActivity.finishWithResult(this.activity);
    }

    @Override
    public final void onStatusFail2(UserInfoResponse uresp) {
        if (1000 == uresp.getStatus()) {
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        }
    }
}
