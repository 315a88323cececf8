package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.os.Environment;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

/**
 * Option 0 takes a photo and option 1 opens the gallery. Any other option does nothing.
 */
final class ProfilePhotoPickerListener implements DialogInterface.OnClickListener {
    final EditMyProfileActivity activity;

    ProfilePhotoPickerListener(EditMyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dlg, int opt) {
        switch (opt) {
            case 0:
                EditMyProfileActivity.takePhoto(this.activity);
                return;
            case 1:
                // "mounted" is the value of Environment.MEDIA_MOUNTED. The gallery opens only with
                // external storage available, and a toast shows otherwise.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    // 1002 is the request code handed to openGallery.
                    EditMyProfileActivity.openGallery(this.activity, this.activity.activityContext, 1002);
                    return;
                } else {
                    ToastUtil.postToast(this.activity.activityContext, this.activity.getString(R.string.nosdcard), 0);
                    return;
                }
            default:
                return;
        }
    }
}
