/*
 * On click, closes the activity's backDialog, whatever dialog was clicked, and keeps the binding
 * screen open. The exit listener does the same but also finishes.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class MobileBindDismissClickListener implements DialogInterface.OnClickListener {

    final MobileBindActivity activity;

    MobileBindDismissClickListener(MobileBindActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.backDialog.dismiss();
    }
}
