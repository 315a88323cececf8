/*
 * Dismiss handler that cancels MobileForgetActivity's pending reset callback when the dialog
 * closes.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class MobileForgetDismissListener implements DialogInterface.OnDismissListener {
    final MobileForgetActivity activity;

    MobileForgetDismissListener(MobileForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The null check covers a dismissal that happens before any reset request has been
        // started.
        if (activity.resetCallback != null) {
            activity.resetCallback.cancel();
        }
    }
}
