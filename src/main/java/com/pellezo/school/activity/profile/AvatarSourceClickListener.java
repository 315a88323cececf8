/*
 * Handles the avatar source dialog: item 0 takes a photo with the camera, item 1 picks an image
 * from the gallery, and any other index does nothing.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.os.Environment;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class AvatarSourceClickListener implements DialogInterface.OnClickListener {
    final MyProfileFragment fragment;

    AvatarSourceClickListener(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0: // 拍照
            // The camera path needs external storage in the "mounted" state; otherwise a
            // no-SD-card toast is shown and no photo is taken. Request code 10004 tags the camera
            // result.
            if (Environment.getExternalStorageState().equals("mounted")) {
                MyProfileFragment.takeAvatarPhoto(
                    fragment, fragment.context, 10004);
            } else
                ToastUtil.postToast(fragment.context, fragment.getString(R.string.nosdcard), 0);
            break;
        case 1: // 选择图片
            MyProfileFragment.pickAvatarFromGallery(fragment);
            break;
        }
    }
}
