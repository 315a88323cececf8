/*
 * Closes whichever dialog was clicked and does nothing else. The stored activity reference is not
 * read here.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final MobileBindActivity activity;

    DialogDismissClickListener(MobileBindActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
