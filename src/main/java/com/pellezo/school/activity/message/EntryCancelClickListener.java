package com.pellezo.school.activity.message;

import android.content.DialogInterface;

/**
 * Does nothing on click, so the dialog simply closes.
 */
final class EntryCancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    EntryCancelClickListener(MessageEntryFragment messageentryfragment)
    {
        super();
        fragment = messageentryfragment;
    }

    final MessageEntryFragment fragment;
}
