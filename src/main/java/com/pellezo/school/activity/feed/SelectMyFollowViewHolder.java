/*
 * Caches the views of one follow-list row for SelectMyFollowAdapter, so a recycled row is rebound
 * without findViewById. groupSpView shows the letter on header rows, and copyToSpView is the
 * separator between user rows.
 */
package com.pellezo.school.activity.feed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SelectMyFollowViewHolder
{
    CheckBox checkBox;
    ImageView avatarView;
    TextView nameView;
    TextView positionView;
    TextView companyView;
    TextView copyToSpView;
    TextView groupSpView;
    RelativeLayout rootView;
    RelativeLayout infoRootView;
    final SelectMyFollowAdapter adapter;

    SelectMyFollowViewHolder(SelectMyFollowAdapter selectMyFollowAdapter)
    {
        super();
        adapter = selectMyFollowAdapter;
    }
}
