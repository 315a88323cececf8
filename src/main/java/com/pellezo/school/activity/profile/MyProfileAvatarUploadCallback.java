/*
 * Handles the avatar upload result. On success the new picture is displayed straight from the
 * local photo file, and the returned middle-size avatar is stored on the in-memory user and in the
 * local database under fragment.userId. The upload hint is then hidden. A status failure shows a
 * server-failure toast, and transport failures are left to the base handler.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class MyProfileAvatarUploadCallback extends BaseJsonHandler<UserInfoResponse> {
    final MyProfileFragment fragment;

    MyProfileAvatarUploadCallback(MyProfileFragment owner, Activity activity, boolean deleteFile) {
        super(activity, true);
        fragment = owner;
    }

    @Override
    public final void onSuccess(UserInfoResponse response) {
        // photoFile must still point at the uploaded file when this runs, because the image shown
        // comes from that local path rather than from the server.
        ImageLoader.getInstance().displayImage(
            "file://" + fragment.photoFile.getAbsolutePath(), fragment.avatarImage,
            ImageOptions.avatarWithHandlerOptions);
        String middleAvatar = response.getMiddle();
        fragment.user.setAvatar(middleAvatar);
        // 更新本地用户头像
        UserDao.updateAvatar(
            fragment.getActivity().getApplicationContext(), fragment.userId, middleAvatar);
        // 上传成功，隐藏提示信息
        fragment.photoTipText.setVisibility(View.GONE);

        ToastUtil.showToast(fragment.getActivity().getApplicationContext(),
            fragment.getString(R.string.photo_upload_succeed));
    }

    @Override
    public final void onStatusFail2(UserInfoResponse result) {
        ToastUtil.showToast(fragment.getActivity().getApplicationContext(),
            fragment.getString(R.string.server_fail));
    }
}
