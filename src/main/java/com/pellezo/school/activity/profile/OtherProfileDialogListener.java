package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * Any button of the dialog this listens on calls unfollow on the fragment.
 */
final class OtherProfileDialogListener implements
        android.content.DialogInterface.OnClickListener {

    final OtherPeopleProfileFragment fragment;

    OtherProfileDialogListener(OtherPeopleProfileFragment otherpeopleprofilefragment) {
        this.fragment = otherpeopleprofilefragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        fragment.unfollow();
    }
}
