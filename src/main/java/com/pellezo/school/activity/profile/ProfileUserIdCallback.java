/*
 * Handles the reply to saving the profile in EditMyProfileActivity. On success the server's user
 * id is set on activity.profile, the profile is saved through UserDao, and finishWithResult closes
 * the screen.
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

final class ProfileUserIdCallback extends BaseJsonHandler<UserInfoResponse> {
    final EditMyProfileActivity activity;
    ProfileUserIdCallback(EditMyProfileActivity editMyProfileActivity)
    {
        activity = editMyProfileActivity;
    }
    @Override
    public final void onSuccess(UserInfoResponse response)
    {
        String s = response.getInfo().getUserId();
        activity.profile.setUserId(s);
        UserDao.saveUser(activity.context, (BaseUser)activity.profile);
        activity.finishWithResult();
    }
    @Override
    public final void onStatusFail2(UserInfoResponse response)
    {
        UiUtil.dismissDialogSafely(activity, activity.progressDialog);
        // Only status 1000 shows a toast. Other statuses only close the progress dialog, with no
        // message and no base handling.
        if(1000 == response.getStatus())
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
    }
    @Override
    public final void onFailure2(Throwable throwable, java.lang.String s)
    {
        // Transport failures close the dialog first and then go to the base handler.
        UiUtil.dismissDialogSafely(activity, activity.progressDialog);
        super.onFailure2(throwable, s);
    }
}
