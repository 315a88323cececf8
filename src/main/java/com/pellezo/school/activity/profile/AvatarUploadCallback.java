/*
 * Handles the reply to an avatar upload from EditMyProfileActivity. On success it shows the local
 * image file in the head photo view, stores the server's middle value as the user's avatar, sets
 * RESULT_OK and sends a "refreshInfo" broadcast. A status failure shows the server-fail toast.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class AvatarUploadCallback extends BaseJsonHandler<UserInfoResponse> {
    final EditMyProfileActivity activity;
    AvatarUploadCallback(EditMyProfileActivity editMyProfileActivity, Activity hostActivity, boolean flag)
    {
        // The flag argument is not read; the base handler always gets the host activity and true.
        super(hostActivity, true);
        activity = editMyProfileActivity;
    }
    @Override
    public final void onSuccess(UserInfoResponse response)
    {
        ImageLoader imageLoader = ImageLoader.getInstance();
        StringBuilder uriBuilder = (new StringBuilder("file://")).append(activity.imageFile.getAbsolutePath());
        ImageView imageView = activity.headPhotoView;
        imageLoader.displayImage(uriBuilder.toString(), imageView, ImageOptions.avatarWithHandlerOptions);
        String s = response.getMiddle();
        UserDao.updateAvatar(activity.getApplicationContext(), activity.userId, s);
        activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshInfo");
        activity.sendBroadcast(intent);
    }
    @Override
    public final void onStatusFail2(UserInfoResponse response)
    {
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.server_fail));
    }
}
