/*
 * Holds the avatar and delete icon of one selected-user cell, kept in the view's tag for
 * SelectedUserAdapter.
 */
package com.pellezo.school.activity.feed;

import android.widget.ImageView;

final class SelectedUserViewHolder
{
    ImageView avatarView;
    ImageView deleteView;
    final SelectedUserAdapter adapter;

    SelectedUserViewHolder(SelectedUserAdapter selectedUserAdapter)
    {
        super();
        adapter = selectedUserAdapter;
    }
}
