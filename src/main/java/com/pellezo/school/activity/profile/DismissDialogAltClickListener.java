/*
 * On click, dismisses the fragment's alertDialog, which need not be the dialog passed in. Nothing
 * else changes.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class DismissDialogAltClickListener implements DialogInterface.OnClickListener {
    final MyProfileFragment fragment;

    DismissDialogAltClickListener(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.alertDialog.dismiss();
    }
}
