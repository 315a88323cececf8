/*
 * Handles the server reply to creating an education entry. On success it stores the id the server
 * assigned on the activity's education, inserts that entry into the local database and closes the
 * activity with its result. On a failing status it only shows a toast for status 1000.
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

final class EducationCreateCallback extends BaseJsonHandler<UserInfoResponse> {
    final EditEducationActivity activity;

    EducationCreateCallback(EditEducationActivity activity, Activity hostActivity, boolean showProgress) {
        super(hostActivity, true);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UserInfoResponse resp) {
        // The id must be set before insertEducation so the local row carries the same id the
        // server returned.
        String id = resp.getInfo().getId();
        this.activity.education.setId(id);
        EducationDao.insertEducation(this.activity.getApplicationContext(), this.activity.education);
        // vipChanged is set only for a new entry.
        if (this.activity.isNewEducation) {
        	this.activity.vipChanged = true;
        }
        EditEducationActivity.finishWithResult(this.activity);
    }

    @Override
    public final void onStatusFail2(UserInfoResponse resp) {
        // super is not called here, and any status other than 1000 shows nothing.
        if (1000 == resp.getStatus()) {
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        }
    }
}
