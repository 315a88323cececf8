/*
 * Click handler with an empty body: pressing the button runs no code of its own.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final MyProfileFragment fragment;

    EmptyClickListener(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
