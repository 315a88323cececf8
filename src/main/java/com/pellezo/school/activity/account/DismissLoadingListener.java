/*
 * Click handler that closes the activity's backDialog rather than the clicked dialog, and keeps
 * MobileBindVerifyActivity open. backDialog must already exist.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class DismissLoadingListener implements DialogInterface.OnClickListener {
    final MobileBindVerifyActivity activity;

    DismissLoadingListener(final MobileBindVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.backDialog.dismiss();
    }
}
