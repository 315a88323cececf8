/*
 * Handles the server reply to an avatar upload from the basic-info editor. On success it shows the
 * new local photo in the header image, stores the returned middle-size URL for the current user,
 * marks the editor's result OK and broadcasts a refresh. A failing status only shows a
 * server-failure toast.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

final class BasicInfoAvatarUploadCallback extends BaseJsonHandler<UserInfoResponse> {

    final EditBasicInfoActivity activity;

    BasicInfoAvatarUploadCallback(EditBasicInfoActivity activity, Activity baseActivity,
            boolean disableTouch) {
        super(baseActivity, true);
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfoResponse mResponse) {
        // The local file is displayed rather than the returned URL, so the picture updates without
        // fetching it back from the server.
        ImageLoader.getInstance().displayImage(
                "file://" + activity.photoFile.getAbsolutePath(), activity.headPhoto, ImageOptions.avatarWithHandlerOptions);
        String url = mResponse.getMiddle();
        UserDao.updateAvatar(
                activity.getApplicationContext(),
                activity.userId, url);
        // RESULT_OK reaches whichever screen opened the editor, and any receiver registered for
        // the "refreshInfo" action gets the broadcast.
        activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshInfo");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onStatusFail2(UserInfoResponse response) {
        ToastUtil.showToast(
                activity.getApplicationContext(),
                activity.getString(R.string.server_fail));
    }

}
