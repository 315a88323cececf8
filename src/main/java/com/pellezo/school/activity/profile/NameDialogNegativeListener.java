package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * Pressing this button saves the name.
 */
final class NameDialogNegativeListener implements DialogInterface.OnClickListener {

    final EditNameActivity activity;
    NameDialogNegativeListener(EditNameActivity editnameactivity)
    {
        activity = editnameactivity;
    }
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.saveName();
    }
}
