package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * This dialog button saves the name; it does not discard it.
 */
final class NameDialogCancelListener implements DialogInterface.OnClickListener {
    final EditNameActivity activity;

    NameDialogCancelListener(EditNameActivity editnameactivity)
    {
        activity = editnameactivity;
    }
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.saveName();
    }
}
