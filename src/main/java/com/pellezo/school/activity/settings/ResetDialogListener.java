/*
 * Button listener for MainSettingActivity's too-short-password dialog; a click only dismisses
 * resetPasswordDialog and leaves the set-password dialog open for another try.
 */
package com.pellezo.school.activity.settings;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    final MainSettingActivity owner;

    ResetDialogListener(MainSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.resetPasswordDialog.dismiss();
    }
}
