/*
 * Dialog button handler that saves the education entry through the activity's saveEducation,
 * whichever button index it receives.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class EducationConfirmDialogListener implements DialogInterface.OnClickListener {
    final EditEducationActivity activity;

    EducationConfirmDialogListener(EditEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    	this.activity.saveEducation();
    }
}
