package com.pellezo.school.activity.message;

import android.content.DialogInterface;

/**
 * Dismissing sets no result here, unlike ResultDismissListener.
 */
final class EntryDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    public final void onDismiss(DialogInterface dialoginterface)
    {
    }

    EntryDismissListener(MessageEntryFragment messageentryfragment)
    {
        super();
        fragment = messageentryfragment;
    }

    final MessageEntryFragment fragment;
}
