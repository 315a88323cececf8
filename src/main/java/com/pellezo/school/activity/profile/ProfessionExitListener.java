package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.util.UiUtil;

/**
 * Leaves without saving, hiding the keyboard first.
 */
final class ProfessionExitListener implements DialogInterface.OnClickListener {
    final EditProfessionActivity activity;

    ProfessionExitListener(EditProfessionActivity editprofessionactivity)
    {
        activity = editprofessionactivity;
    }
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        UiUtil.hideKeyboard(activity.getActivity2());
        activity.finish();
    }
}
