/*
 * Dismiss handler that cancels MobileCreateActivity's pending request callback when the dialog
 * closes.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

final class MobileCreateDismissListener implements DialogInterface.OnDismissListener {
    final MobileCreateActivity activity;

    MobileCreateDismissListener(MobileCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The null check covers a dismissal that happens before any request callback has been set.
        if (activity.requestCallback != null) {
            activity.requestCallback.cancel();
        }
    }
}
