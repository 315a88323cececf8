/*
 * Dialog button listener that leaves EditNameActivity without saving: it hides the soft keyboard
 * first and then finishes the activity.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.util.UiUtil;

final class NameExitListener implements DialogInterface.OnClickListener {
    final EditNameActivity activity;

    NameExitListener(EditNameActivity editNameActivity)
    {
        activity = editNameActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        UiUtil.hideKeyboard(activity.getActivity2());
        activity.finish();
    }
}
