/*
 * When the attached dialog is dismissed, calls cancel on whichever of the activity's bind and
 * send-code callbacks exist. Either one may be null, and a null callback is skipped.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class VerifyDialogDismissListener implements DialogInterface.OnDismissListener {
    final MobileBindVerifyActivity activity;

    VerifyDialogDismissListener(final MobileBindVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        if (this.activity.bindCallback != null) {
            this.activity.bindCallback.cancel();
        }
        if (this.activity.sendCodeCallback != null) {
            this.activity.sendCodeCallback.cancel();
        }
    }
}
