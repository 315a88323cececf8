/*
 * When a dialog is dismissed, cancels whichever of the bind-check and send-code requests exist. A
 * null request field is skipped, so either or both may be absent.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class MobileBindDismissListener implements DialogInterface.OnDismissListener {
    final MobileBindActivity activity;

    MobileBindDismissListener(MobileBindActivity parent) {
        activity = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (activity.checkBindRequest != null)
            activity.checkBindRequest.cancel();
        if (activity.sendCodeRequest != null)
            activity.sendCodeRequest.cancel();
    }
}
