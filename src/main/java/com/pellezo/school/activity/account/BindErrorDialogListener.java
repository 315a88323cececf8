/*
 * Positive-button handler for the titled 511/506 message dialog built in BindAccountCallback. A
 * click dismisses that dialog and leaves the verify activity running.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class BindErrorDialogListener implements DialogInterface.OnClickListener {
    final BindAccountCallback parent;

    BindErrorDialogListener(final BindAccountCallback bindAccountCallback) {
        parent = bindAccountCallback;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
