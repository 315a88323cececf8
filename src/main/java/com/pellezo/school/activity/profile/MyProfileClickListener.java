package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * Any button on this dialog opens the account binding screen.
 */
final class MyProfileClickListener implements DialogInterface.OnClickListener {
    final MyProfileFragment fragment;

    MyProfileClickListener(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyProfileFragment.openAccountBind(fragment);
    }
}
