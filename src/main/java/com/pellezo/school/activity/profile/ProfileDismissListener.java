/*
 * Dialog button listener that dismisses the fragment's alertDialog field, not the dialog passed
 * in. That field must therefore hold the showing dialog before the button is pressed.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class ProfileDismissListener implements DialogInterface.OnClickListener {

    final ProfileFragmentMain profileFragment;

    ProfileDismissListener(ProfileFragmentMain profileFragmentMain) {
        this.profileFragment = profileFragmentMain;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        profileFragment.alertDialog.dismiss();
    }
}
