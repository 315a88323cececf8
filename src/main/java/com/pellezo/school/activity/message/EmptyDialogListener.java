package com.pellezo.school.activity.message;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final AtListActivity activity;

    EmptyDialogListener(AtListActivity atlistactivity) {
        super();
        activity = atlistactivity;
    }

    /**
     * A click here does nothing.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
