/*
 * Dialog button listener that closes EditProfessionActivity without saving. It hides the soft
 * keyboard through getActivity2() before finish() so the keyboard does not stay on screen.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.util.UiUtil;

final class ProfessionExitListener implements DialogInterface.OnClickListener {
    final EditProfessionActivity activity;

    ProfessionExitListener(EditProfessionActivity editProfessionActivity)
    {
        activity = editProfessionActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        UiUtil.hideKeyboard(activity.getActivity2());
        activity.finish();
    }
}
