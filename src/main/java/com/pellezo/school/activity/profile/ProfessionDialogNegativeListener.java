/*
 * Dialog button listener for EditProfessionActivity. Like ProfessionDialogCancelListener, a click
 * calls save() and ignores the dialog and the index.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class ProfessionDialogNegativeListener implements DialogInterface.OnClickListener 
{
    final EditProfessionActivity activity;

    ProfessionDialogNegativeListener(EditProfessionActivity editProfessionActivity)
    {
        activity = editProfessionActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        activity.save();
    }
}
