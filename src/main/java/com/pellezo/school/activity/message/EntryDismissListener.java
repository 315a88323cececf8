/*
 * A dismiss listener whose onDismiss does nothing; the MessageEntryFragment it holds is never
 * read.
 */
package com.pellezo.school.activity.message;

import android.content.DialogInterface;

final class EntryDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    public final void onDismiss(DialogInterface dialog)
    {
    }

    EntryDismissListener(MessageEntryFragment messageEntryFragment)
    {
        super();
        fragment = messageEntryFragment;
    }

    final MessageEntryFragment fragment;
}
