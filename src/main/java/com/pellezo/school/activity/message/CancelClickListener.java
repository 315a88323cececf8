package com.pellezo.school.activity.message;

import android.content.DialogInterface;

/**
 * Does nothing on click, so the dialog simply closes.
 */
final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    CancelClickListener(MessageActivity messageactivity)
    {
        super();
        activity = messageactivity;
    }

    final MessageActivity activity;
}
