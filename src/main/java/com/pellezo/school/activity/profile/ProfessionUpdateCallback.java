/*
 * Handles the reply to editing an existing profession. It follows ProfessionSaveCallback, but it
 * keeps the current profession id and writes with updateProfession instead of inserting. Work is
 * done only while the activity's modified flag is false.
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

final class ProfessionUpdateCallback extends BaseJsonHandler<ResourceResponse> {
    final EditProfessionActivity activity;

    ProfessionUpdateCallback(EditProfessionActivity editProfessionActivity, Activity hostActivity, boolean flag)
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
    public final void onFailure2(Throwable throwable, String s)
    {
        super.onFailure2(throwable, s);
    }

    @Override
    public final void onStatusFail2(ResourceResponse response)
    {
        com.pellezo.school.model.response.ResourceResponse result = response;
        // Only status 1000 gives feedback. Other statuses produce no toast, and the base
        // onStatusFail2 is not called.
        if(1000 == result.getStatus())
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
    }

    @Override
    public final void onSuccess(ResourceResponse response)
    {
        com.pellezo.school.model.response.ResourceResponse result = response;
        if(!activity.modified)
        {
            if(result != null)
            {
                // The existing id is set again as a string; the id in the reply is not used here.
                String s = String.valueOf(activity.profession.getProfessionId());
                activity.profession.setProfessionId(s);
                long count = result.getCount();
                activity.profession.setPageId(String.valueOf(result.getPageId()));
                activity.profession.setFatherCompanyName(result.getName());
                // Unlike the save path, a count of 0 resets the colleague count and the notice to
                // "0", so values left from before are overwritten. A count of 3 stores "3" with
                // notice "1".
                if(count != 0L)
                {
                    activity.profession.setColleagueCount(String.valueOf(count));
                    activity.profession.setHasColNotice("1");
                } else{
                    activity.profession.setColleagueCount("0");
                    activity.profession.setHasColNotice("0");
                }
                ProfessionDao.updateProfession(activity.context, activity.profession);
                activity.setResult(Activity.RESULT_OK);
            }
            // As in ProfessionSaveCallback, markModified and finish also run when the result is
            // null.
            EditProfessionActivity.markModified(activity, true);
            activity.finish();
        }
    }

}
