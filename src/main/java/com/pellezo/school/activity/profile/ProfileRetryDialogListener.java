/*
 * Dialog button handler that retries saving the profile by calling save again, whichever button
 * index it receives.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class ProfileRetryDialogListener implements DialogInterface.OnClickListener {
    final EditMyProfileActivity activity;

    ProfileRetryDialogListener(EditMyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.save();
    }
}
