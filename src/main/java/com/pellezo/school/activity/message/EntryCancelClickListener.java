/*
 * A dialog click listener whose onClick does nothing; the MessageEntryFragment it holds is never
 * read.
 */
package com.pellezo.school.activity.message;

import android.content.DialogInterface;

final class EntryCancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int i)
    {
    }

    EntryCancelClickListener(MessageEntryFragment messageEntryFragment)
    {
        super();
        fragment = messageEntryFragment;
    }

    final MessageEntryFragment fragment;
}
