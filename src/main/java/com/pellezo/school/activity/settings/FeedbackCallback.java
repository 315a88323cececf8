/*
 * Handles the server reply after FeedBackActivity submits feedback: success shows a confirmation
 * toast and closes the screen, while an error shows a toast only when the status is 1000.
 */
package com.pellezo.school.activity.settings;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class FeedbackCallback extends BaseJsonHandler<UserInfoResponse> {
    final FeedBackActivity owner;

    FeedbackCallback(FeedBackActivity owner, Activity activity, boolean showLoading) {
        // The superclass always gets true here, whatever showLoading holds.
        super(activity, true);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(UserInfoResponse baseResponse) {
        ToastUtil.showToast(this.owner.getApplicationContext(), R.string.pref_feedback_success_toast, 0);
        this.owner.finish();
    }

    @Override
    public final void onError(UserInfoResponse baseResponse) {
        // Only status 1000 shows a toast; other errors pass silently.
        if (1000 == baseResponse.getStatus()) {
            ToastUtil.showToast(this.owner.getApplicationContext(), R.string.tip_not_allowed, 0);
        }
    }
}
