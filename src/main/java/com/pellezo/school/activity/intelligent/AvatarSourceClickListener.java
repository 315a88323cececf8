/*
 * Reacts to the choice made in an avatar-source dialog by passing the item index to one of two
 * pick routines on the activity.
 */
package com.pellezo.school.activity.intelligent;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class AvatarSourceClickListener implements DialogInterface.OnClickListener {
    final IntelligentActivity activity;

    AvatarSourceClickListener(final IntelligentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Item 0 needs mounted external storage and otherwise only shows a toast. Item 1 has no
        // such check, and any other index does nothing.
        switch (n) {
            case 0: {
                if (!Environment.getExternalStorageState().equals("mounted")) {
                    ToastUtil.postToast((Context)this.activity, this.activity.getString(R.string.nosdcard), 0);
                    return;
                }
                this.activity.pickAvatarForPreview(this.activity, 10004);
                return;
            }
            case 1: {
                this.activity.pickAvatarForUpload();
                return;
            }
        }
    }
}
