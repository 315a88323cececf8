/*
 * Dialog button handler that leaves the education editor without saving, hiding the soft keyboard
 * first and then finishing.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.util.UiUtil;

final class EducationExitDialogListener implements DialogInterface.OnClickListener {
    final EditEducationActivity activity;

    EducationExitDialogListener(EditEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    	UiUtil.hideKeyboard(this.activity.getActivity2());
        this.activity.finish();
    }
}
