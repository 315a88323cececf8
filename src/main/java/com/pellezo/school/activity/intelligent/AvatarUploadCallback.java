/*
 * Applies the result of an avatar upload. On success the returned image URL becomes the current
 * user's avatar, both in memory and in the local user table, and the cards are rebuilt for the
 * head item. A failing status only shows a server-error toast.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class AvatarUploadCallback extends BaseJsonHandler<UserInfoResponse> {
    final IntelligentActivity activity;

    AvatarUploadCallback(final IntelligentActivity activity, Activity context, boolean showProgress) {
        super(context, true);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final UserInfoResponse baseResponse) {
        // getMiddle supplies the URL. The same string goes to both the user object and UserDao so
        // the two agree.
        final String avatarUrl = baseResponse.getMiddle();
        this.activity.currentUser.setAvatar(avatarUrl);
        UserDao.updateAvatar(this.activity.getApplicationContext(), this.activity.userId, avatarUrl);
        // Cards are refreshed only when a matched list exists.
        if (this.activity.matchedUsers != null) {
            this.activity.pagerAdapter.setCards(this.activity.matchedUsers, true, EditType.B_Head);
        }
        ToastUtil.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.photo_upload_succeed));
    }

    @Override
    public final void onStatusFail2(final UserInfoResponse baseResponse) {
        ToastUtil.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.server_fail));
    }
}
