/*
 * Dialog button handler that saves the job description through the activity's saveDescribe,
 * whichever button index was pressed.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class JobDescribeConfirmDialogListener implements DialogInterface.OnClickListener {
    final EditJobDescribeActivity activity;

    JobDescribeConfirmDialogListener(EditJobDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    	this.activity.saveDescribe();
    }
}
