/*
 * Handles the reply to saving a name. Success closes EditNameActivity, while a transport failure
 * or a failed status keeps the screen open and shows the save-error toast.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class NameSaveCallback extends BaseJsonHandler<BaseResponse> {
    final EditNameActivity activity;

    NameSaveCallback(EditNameActivity editNameActivity)
    {
        super();
        activity = editNameActivity;
    }

    @Override
    public final void onSuccess(BaseResponse response)
    {
        activity.finish();
    }

    @Override
    public final void onFailure2(Throwable throwable, String s)
    {
        // In both failure hooks the base handler runs first, and the toast is added after it.
        super.onFailure2(throwable, s);
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.save_error));
    }

    @Override
    public final void onStatusFail2(BaseResponse response)
    {
        super.onStatusFail2(response);
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.save_error));
    }
}
