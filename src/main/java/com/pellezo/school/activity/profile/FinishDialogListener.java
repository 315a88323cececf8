/*
 * Finishes the given activity when any button of the dialog is clicked; the button index is not
 * checked.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final android.app.Activity activity;

    FinishDialogListener(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
