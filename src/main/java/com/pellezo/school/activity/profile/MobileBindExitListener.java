/*
 * Exit choice of the back dialog: it closes that dialog first, then finishes the binding screen
 * without binding.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class MobileBindExitListener implements DialogInterface.OnClickListener {
    final MobileBindActivity activity;

    MobileBindExitListener(MobileBindActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.backDialog.dismiss();
        activity.finish();
    }
}
