/*
 * Friends adapter for SearchFriendsActivity whose item click opens the tapped user's profile,
 * keyed by the user's target id, and logs the user's display name and user id.
 */
package com.pellezo.school.activity.friends;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.adapter.FriendsAdapter;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.Logger;

/**
 * 搜索结果适配器，点击条目打开个人资料
 */
final class SearchFilterItemClickListener extends FriendsAdapter {

    /**
     * Construct a new instance of this listener
     * @param activity The activity that owns this
     */
    SearchFilterItemClickListener(final SearchFriendsActivity activity, final Activity hostActivity) {
        super(hostActivity);
        activity3 = activity;
    }

    /**
     * Owning Activity
     */
    final SearchFriendsActivity activity3;

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // List positions are offset by one from the adapter items, so position 1 opens the first
        // item.
        final BaseUser user = (BaseUser) items.get(position - 1);
        ProfileActivity.startProfile(activity3, user.getTargetId(), user, 0, 0);
        Logger.debug(user.getDisplayName() + "," + user.getUserId());
    }
}
