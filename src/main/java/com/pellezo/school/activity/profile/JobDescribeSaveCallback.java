/*
 * Handles the reply to saving a job description. Success closes the activity. A failing status or
 * a transport failure first runs the base handler's handling, then shows a save_error toast and
 * leaves the editor open.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class JobDescribeSaveCallback extends BaseJsonHandler<BaseResponse> {
    final EditJobDescribeActivity activity;

    JobDescribeSaveCallback(EditJobDescribeActivity activity) {
        // Unlike the education callbacks, no host activity is passed to the base handler.
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        this.activity.finish();
    }

    @Override
    public final void onFailure2(Throwable t, String response) {
        super.onFailure2(t, response);
        ToastUtil.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.save_error));
    }

    @Override
    public final void onStatusFail2(BaseResponse response) {
        super.onStatusFail2(response);
        ToastUtil.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.save_error));
    }
}
