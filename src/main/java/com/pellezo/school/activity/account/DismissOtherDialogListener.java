/*
 * Dialog click handler for MobileBindVerifyActivity that dismisses only the dialog it was attached
 * to. It does not finish the activity.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class DismissOtherDialogListener implements DialogInterface.OnClickListener {
    final MobileBindVerifyActivity activity;

    DismissOtherDialogListener(final MobileBindVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
