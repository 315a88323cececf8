/*
 * Dialog button listener for EditNameActivity that saves the name whichever button or index it is
 * bound to.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class NameDialogCancelListener implements DialogInterface.OnClickListener {
    final EditNameActivity activity;

    NameDialogCancelListener(EditNameActivity editNameActivity)
    {
        activity = editNameActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        activity.saveName();
    }
}
