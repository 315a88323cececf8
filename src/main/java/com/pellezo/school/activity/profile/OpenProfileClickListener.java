/*
 * Any dialog button dismisses the fragment's alertDialog, then opens the fragment user's profile
 * through ProfileActivity.startProfile, passing both the user id and the user object.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * @exclude
 */

final class OpenProfileClickListener implements DialogInterface.OnClickListener {

    final ProfileFragmentMain fragment;

    OpenProfileClickListener(ProfileFragmentMain profileFragmentMain) {
        this.fragment = profileFragmentMain;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.alertDialog.dismiss();
        ProfileActivity.startProfile(fragment.getActivity(), fragment.user.getUserId(), fragment.user, 0, 0);
    }

}
