/*
 * Dialog button listener for EditNameActivity. Its click calls saveName, as
 * NameDialogCancelListener does, and it ignores the dialog and the index.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class NameDialogNegativeListener implements DialogInterface.OnClickListener {

    final EditNameActivity activity;
    NameDialogNegativeListener(EditNameActivity editNameActivity)
    {
        activity = editNameActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        activity.saveName();
    }
}
