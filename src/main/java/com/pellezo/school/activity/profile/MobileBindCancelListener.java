/*
 * Cancel button that closes only the clicked dialog. The binding screen stays open and the
 * activity reference is unused.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class MobileBindCancelListener implements DialogInterface.OnClickListener {
    final MobileBindActivity activity;

    MobileBindCancelListener(MobileBindActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
