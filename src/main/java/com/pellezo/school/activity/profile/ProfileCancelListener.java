/*
 * Cancel listener for a dialog of EditProfileBaseActivity. When the dialog is cancelled, for
 * example with Back, it cancels the request held in activity.callback.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class ProfileCancelListener implements android.content.DialogInterface.OnCancelListener {

    final EditProfileBaseActivity activity;

    ProfileCancelListener(EditProfileBaseActivity editProfileBaseActivity)
    {
        activity = editProfileBaseActivity;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.callback.cancel();

    }
}
