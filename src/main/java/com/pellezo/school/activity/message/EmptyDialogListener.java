/*
 * Dialog click listener for AtListActivity whose onClick does nothing, whichever button or item
 * index it receives.
 */
package com.pellezo.school.activity.message;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final AtListActivity activity;

    EmptyDialogListener(AtListActivity atListActivity) {
        super();
        activity = atListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
