/*
 * Handles the reply to saving an industry in SelectIndustryActivity. On success it shows a toast
 * and finishes the activity. On a transport failure or a failed status the base handling runs and
 * an error toast appears, but the activity stays open.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class SaveIndustryCallback extends BaseJsonHandler<BaseResponse> {

    final SelectIndustryActivity activity;

    SaveIndustryCallback(final SelectIndustryActivity selectIndustryActivity) {
        activity = selectIndustryActivity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.save_success));
        activity.finish();
    }

    @Override
    public final void onFailure2(Throwable throwable, String errors) {
        super.onFailure2(throwable, errors);
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.save_error));
    }

    @Override
    public final void onStatusFail2(BaseResponse response) {
        super.onStatusFail2(response);
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.save_error));
    }

}
