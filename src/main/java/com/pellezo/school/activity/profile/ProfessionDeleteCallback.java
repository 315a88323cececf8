/*
 * Handles the reply to deleting a profession from EditProfessionActivity. On success it returns
 * the deleted id to the caller under "deleted_professionid", removes that profession from
 * ProfessionDao for the current user and closes the screen. A status failure shows the
 * delete-failed toast and leaves the screen open.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class ProfessionDeleteCallback extends BaseJsonHandler {
    final EditProfessionActivity activity;

    ProfessionDeleteCallback(EditProfessionActivity editProfessionActivity, Activity hostActivity, boolean flag)
    {
        super(hostActivity, true);
        activity = editProfessionActivity;
    }
    @Override
    public final void onSuccess(BaseResponse response)
    {
        Intent intent = new Intent();
        intent.putExtra("deleted_professionid", activity.profession.getProfessionId());
        // setResult comes before finish so that the caller receives the intent carrying the id.
        activity.setResult(Activity.RESULT_OK, intent);
        ProfessionDao.deleteProfessionById(activity.getApplicationContext(), activity.userId, activity.profession.getProfessionId());
        activity.finish();
    }

    @Override
    public final void onStatusFail2(BaseResponse response)
    {
        ToastUtil.showToast(activity.getApplication(), activity.getString(R.string.delete_fail));
    }
}
