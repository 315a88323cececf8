/*
 * Handles the server reply to deleting an education entry. On success it sets the activity result,
 * removes the entry from the local database by user id and entry id, and finishes. On a failing
 * status it shows a delete_fail toast and the activity stays open.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class EducationDeleteCallback extends BaseJsonHandler {
    final EditEducationActivity activity;

    EducationDeleteCallback(EditEducationActivity activity, Activity hostActivity, boolean showProgress) {
        super(hostActivity, true);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse responseObject) {
        // The result is set before finish so the caller receives RESULT_OK (-1), with an intent,
        // which the caller needs before it reloads the list.
        this.activity.setResult(Activity.RESULT_OK, new Intent());
        // The local row is removed only after the server has confirmed the delete.
        EducationDao.deleteEducation(this.activity.getApplicationContext(), this.activity.userId,
                this.activity.education.getId());
        this.activity.finish();
    }

    @Override
    public final void onStatusFail2(BaseResponse responseObject) {
        ToastUtil.showToast(this.activity.getApplication(), this.activity.getString(R.string.delete_fail));
    }
}
