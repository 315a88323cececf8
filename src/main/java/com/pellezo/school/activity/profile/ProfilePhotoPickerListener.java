package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.os.Environment;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

/**
 * Option 0 picks from the gallery and option 1 takes a photo, as the dialog lists them. Any other
 * option does nothing.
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
                this.activity.startPhotoDirect();
                return;
            case 1:
                // "mounted" is the value of Environment.MEDIA_MOUNTED. The camera opens only with
                // external storage available, and a toast shows otherwise.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    // 1002 is the request code handed to startPhotoWithPreview.
                    this.activity.startPhotoWithPreview(this.activity.context, 1002);
                    return;
                } else {
                    ToastUtil.postToast(this.activity.context, this.activity.getString(R.string.nosdcard), 0);
                    return;
                }
            default:
                return;
        }
    }
}
