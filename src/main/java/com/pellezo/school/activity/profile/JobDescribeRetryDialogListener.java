/*
 * Dialog button handler that retries the save by calling saveDescribe again, the same action as
 * the confirm handler.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class JobDescribeRetryDialogListener implements DialogInterface.OnClickListener {
    final EditJobDescribeActivity activity;

    JobDescribeRetryDialogListener(EditJobDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    	this.activity.saveDescribe();
    }
}
