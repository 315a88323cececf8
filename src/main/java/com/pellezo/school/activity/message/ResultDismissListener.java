/*
 * When its dialog is dismissed, sets MessageActivity's result code to 1213. The activity that
 * started MessageActivity for a result receives this code when it finishes.
 */
package com.pellezo.school.activity.message;

import android.content.DialogInterface;

final class ResultDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    public final void onDismiss(DialogInterface dialog)
    {
        activity.setResult(1213);
    }

    ResultDismissListener(MessageActivity messageActivity)
    {
        super();
        activity = messageActivity;
    }

    final MessageActivity activity;
}
