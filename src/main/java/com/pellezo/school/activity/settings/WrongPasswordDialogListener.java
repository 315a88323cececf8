/*
 * Button listener for MainSettingActivity's wrong-current-password dialog; a click only dismisses
 * wrongPasswordDialog and leaves the password-check dialog and its typed text in place.
 */
package com.pellezo.school.activity.settings;

import android.content.DialogInterface;

final class WrongPasswordDialogListener implements DialogInterface.OnClickListener {
    final MainSettingActivity owner;

    WrongPasswordDialogListener(MainSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.wrongPasswordDialog.dismiss();
    }
}
