/*
 * Dialog button handler that closes the job description editor without saving, hiding the soft
 * keyboard before calling finish.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.util.UiUtil;

final class JobDescribeExitDialogListener implements DialogInterface.OnClickListener {
    final EditJobDescribeActivity activity;

    JobDescribeExitDialogListener(EditJobDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    	UiUtil.hideKeyboard(this.activity.getActivity2());
        this.activity.finish();
    }
}
