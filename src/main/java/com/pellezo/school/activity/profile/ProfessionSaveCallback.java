/*
 * Handles the reply to creating a profession in EditProfessionActivity. A successful reply is
 * applied only while the activity's modified flag is false. The server's id, page id and name are
 * copied onto activity.profession, it is inserted through ProfessionDao, and the screen closes. A
 * status failure shows either the not-allowed toast or the server's message.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ResourceResponse;
import com.pellezo.school.util.ToastUtil;

final class ProfessionSaveCallback extends BaseJsonHandler<ResourceResponse> {
    final EditProfessionActivity activity;

    ProfessionSaveCallback(EditProfessionActivity editProfessionActivity, Activity hostActivity, boolean flag)
    {
        super(hostActivity, true);
        activity = editProfessionActivity;
    }
    @Override
    public final void onStart2()
    {
        super.onStart2();
    }
    @Override
    public final void onSuccess(ResourceResponse response)
    {
        com.pellezo.school.model.response.ResourceResponse result = response;
        // When modified is already true, the reply is ignored: nothing is stored and the screen
        // stays open.
        if(!activity.modified){
            if(result != null)
            {
                long id = result.getId();
                long count = result.getCount();
                activity.profession.setProfessionId(String.valueOf(id));
                activity.profession.setPageId(String.valueOf(result.getPageId()));
                activity.profession.setFatherCompanyName(result.getName());
                // A count of 0 leaves the colleague count and the notice flag as they were. A
                // count of 5 stores "5" and sets the notice to "1".
                if(count != 0L)
                {
                    activity.profession.setColleagueCount(String.valueOf(count));
                    activity.profession.setHasColNotice("1");
                }
                ProfessionDao.insertProfession(activity.context, activity.profession);
                activity.setResult(Activity.RESULT_OK);
            }
            // markModified and finish also run when the result is null, in which case no row is
            // inserted and no result is set.
            EditProfessionActivity.markModified(activity, true);
            activity.finish();
        }
    }

    @Override
    public final void onFailure2(Throwable throwable, String s)
    {
        super.onFailure2(throwable, s);
    }

    @Override
    public final void onStatusFail2(ResourceResponse response)
    {
        com.pellezo.school.model.response.ResourceResponse result = response;
        // Status 1000 shows the fixed not-allowed string; any other status shows the message text
        // the server sent.
        if(1000 == result.getStatus())
        {
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        }
        else
        {
            ToastUtil.postToast(JwApplication.getInstance(), result.getMessage(), 1);
        }
    }
}
