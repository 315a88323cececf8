/*
 * Dialog button handler that calls the profile activity's save, so this button saves the edits
 * rather than discarding them.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class ProfileCancelDialogListener implements DialogInterface.OnClickListener {
    final EditMyProfileActivity activity;

    ProfileCancelDialogListener(EditMyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.save();
    }
}
