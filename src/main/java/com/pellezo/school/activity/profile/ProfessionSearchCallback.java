/*
 * Handles the reply to a suggestion lookup for EditProfessionActivity. suggestRequest is set to
 * null on success, on status failure and on transport failure alike. The option pairs reach
 * showSuggestions, with the type given at construction, only if the activity is not finishing.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.OptionListResponse;

final class ProfessionSearchCallback extends BaseJsonHandler<OptionListResponse>{
    final EditProfessionActivity activity;
    private final int type;

    ProfessionSearchCallback(EditProfessionActivity editProfessionActivity, int i)
    {
        super();
        activity = editProfessionActivity;
        type = i;
    }

    @Override
    public final void onSuccess(OptionListResponse result)
    {
        if(!activity.isFinishing())
            EditProfessionActivity.showSuggestions(activity, result.getPairs(), type);
        activity.suggestRequest = null;
    }

    @Override
    public final void onStatusFail2(OptionListResponse response)
    {
        activity.suggestRequest = null;
    }

    @Override
    public final void onFailure2(Throwable throwable, String s)
    {
        activity.suggestRequest = null;
    }

}
