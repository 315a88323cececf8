/*
 * Retries saving the basic info when any button of the dialog it is set on is pressed.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class ReloadDialogListener implements DialogInterface.OnClickListener {
    final EditBasicInfoActivity activity;

    ReloadDialogListener(EditBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveBasicInfo();
    }
}
