/*
 * Handles the server reply to saving the user's profile. Success stores the activity's profile
 * through UserDao.updateUserKeepAvatar and closes with the activity's result. Both failure hooks
 * reopen the keyboard on focusedEditText.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

@SuppressWarnings("rawtypes")
final class ProfileSaveCallback extends BaseJsonHandler<UserInfoResponse> {
    final EditMyProfileActivity activity;

    ProfileSaveCallback(EditMyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UserInfoResponse response) {
        UserDao.updateUserKeepAvatar(this.activity.context, this.activity.profile);
        this.activity.finishWithResult();
    }

    @Override
    public final void onStatusFail2(UserInfoResponse uresp) {
        // On any failure the keyboard reopens on focusedEditText so the user can edit again.
        UiUtil.showKeyboard(this.activity, this.activity.focusedEditText);
        // Only status 1000 adds a not-allowed toast, and super is not called for a failing status.
        if (1000 == uresp.getStatus()) {
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        }
    }

    @Override
    public final void onFailure2(Throwable t, String response) {
        UiUtil.showKeyboard(this.activity, this.activity.focusedEditText);
        // Here super runs after the keyboard is shown, so the base handler's failure handling
        // still applies.
        super.onFailure2(t, response);
    }
}
