/*
 * Dialog click listener that closes the owning fragment's infoDialog on any button, ignoring both
 * the button index and the dialog passed in.
 */
package com.pellezo.school.activity.friends;

import android.content.DialogInterface;

/**
 * 解释对话框按钮监听
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * Construct a new instance of this listener
     */
    DismissDialogListener(final SchoolFriendsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 所属 Fragment
     */
    final SchoolFriendsFragment fragment;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.infoDialog.dismiss();
    }

}
