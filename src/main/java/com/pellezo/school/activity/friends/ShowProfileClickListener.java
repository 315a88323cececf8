/*
 * Dialog click listener that, on any button, closes the fragment's info dialog and then opens the
 * profile of the fragment's current user.
 */
package com.pellezo.school.activity.friends;

import android.content.DialogInterface;

import com.pellezo.school.activity.profile.ProfileActivity;

/**
 * 查看信息点击监听
 */
final class ShowProfileClickListener implements DialogInterface.OnClickListener {

    /**
     * Construct a new instance of this listener
     */
    ShowProfileClickListener(final SchoolFriendsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 所属Fragment
     */
    final SchoolFriendsFragment fragment;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.infoDialog.dismiss();
        // Unlike the search adapters, this opens the profile keyed by the user's own user id, not
        // its target id.
        ProfileActivity.startProfile(fragment.getActivity(), fragment.user.getUserId(), fragment.user, 0, 0);

    }

}
