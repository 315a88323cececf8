/*
 * Handles the reply to saving the profile from EditProfileBaseActivity. On success the server's
 * user id is copied onto activity.user, the user is saved through UserDao and onProfileSaved is
 * called. Both failure hooks dismiss the progress dialog, then show a toast or hand off to the
 * base handler.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

final class ProfileUpdateCallback extends BaseJsonHandler<UserInfoResponse>{
    final EditProfileBaseActivity activity;

    ProfileUpdateCallback(EditProfileBaseActivity editProfileBaseActivity)
    {
        super();
        activity = editProfileBaseActivity;
    }
    @Override
    public final void onSuccess(UserInfoResponse response)
    {
        // A cancelled request never gets here (BaseJsonHandler drops its reply), so the local
        // user and the screen stay untouched then.
        {
            String s = response.getInfo().getUserId();
            // The id is taken from the reply before saving, so the local record carries the id the
            // server returned.
            activity.user.setUserId(s);
            UserDao.saveUser(activity.context, (BaseUser)activity.user);
            EditProfileBaseActivity.onProfileSaved(activity);
        }
    }

    @Override
    public final void onStatusFail2(UserInfoResponse response)
    {
        // The progress dialog is always dismissed; status 1000 shows its own toast.
        UiUtil.dismissDialogSafely(activity, activity.progressDialog);
        if(1000 == response.getStatus())
        {
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        } else
        {
            // Any status other than 1000 goes to the base handler's failure handling.
            super.onStatusFail2(response);
        }
    }

    @Override
    public final void onFailure2(Throwable throwable, String s)
    {
        UiUtil.dismissDialogSafely(activity, activity.progressDialog);
        // As with status failures, the dialog is closed before the base handler reports the
        // transport error.
        super.onFailure2(throwable, s);
    }
}
