package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * Any button of the dialog this listens on calls unfollow on the fragment.
 */
final class OtherProfileDialogListener implements
        android.content.DialogInterface.OnClickListener {

    final OtherPeopleProfileFragment fragment;

    OtherProfileDialogListener(OtherPeopleProfileFragment otherPeopleProfileFragment) {
        this.fragment = otherPeopleProfileFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        fragment.unfollow();
    }
}
