/*
 * Closes MainSettingActivity's about dialog when its item at index 0 is chosen, and does nothing
 * for any other index; that dialog has a single item, so choosing it dismisses the dialog.
 */
package com.pellezo.school.activity.settings;

import android.content.DialogInterface;

final class SingleButtonListener implements DialogInterface.OnClickListener {
    final MainSettingActivity owner;

    SingleButtonListener(MainSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                return;
        }
    }
}
