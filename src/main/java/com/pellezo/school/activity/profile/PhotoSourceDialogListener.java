/*
 * Acts on the choice made in the photo-source dialog of the basic-info editor. Item 0 starts the
 * photo flow with preview, but only when external storage is mounted; otherwise it posts a
 * no-SD-card toast. Item 1 starts the upload photo flow, and any other index does nothing.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

    final EditBasicInfoActivity activity;

    PhotoSourceDialogListener(EditBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Only the MEDIA_MOUNTED state counts as available, so read-only or removed
                // storage both lead to the toast.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.postToast(
                            activity.context4,
                            activity.getString(R.string.nosdcard),
                            Toast.LENGTH_SHORT);
                } else {
                    activity.startPhotoWithPreview(
                            activity.context4,
                            1002);
                }
                break;

            case 1:
                activity.startPhotoForUpload();
                break;

            default:
                break;
        }
    }
}
