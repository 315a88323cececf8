/*
 * A dialog click listener whose onClick does nothing; the MessageActivity it holds is never read.
 */
package com.pellezo.school.activity.message;

import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int i)
    {
    }

    CancelClickListener(MessageActivity messageActivity)
    {
        super();
        activity = messageActivity;
    }

    final MessageActivity activity;
}
