/*
 * Positive-button handler for the untitled status-failure dialog built in BindAccountCallback. A
 * click only dismisses that dialog and leaves the verify screen open.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class BindErrorAlertListener implements DialogInterface.OnClickListener {
    final BindAccountCallback parent;

    BindErrorAlertListener(final BindAccountCallback bindAccountCallback) {
        parent = bindAccountCallback;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
