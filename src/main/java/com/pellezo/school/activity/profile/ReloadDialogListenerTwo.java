/*
 * Behaves like ReloadDialogListener: any button of its dialog calls saveBasicInfo again, and the
 * button index is ignored.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class ReloadDialogListenerTwo implements DialogInterface.OnClickListener {
    final EditBasicInfoActivity activity;

    ReloadDialogListenerTwo(EditBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveBasicInfo();
    }
}
