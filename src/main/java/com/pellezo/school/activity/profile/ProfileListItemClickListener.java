/*
 * Routes taps on a profile list by the fragment's displayMode. In mode 0 the tap goes to the feed
 * handler and the fragment is marked to refresh. In mode 2 the position is shifted past one
 * leading row and the tapped user's profile opens, unless the item is null or the fragment is not
 * added. Other modes do nothing.
 */
package com.pellezo.school.activity.profile;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.pellezo.school.feed.FeedItemClickListener;
import com.pellezo.school.model.entity.BaseUser;

public final class ProfileListItemClickListener extends FeedItemClickListener {

    final BaseProfileFragment fragment2;

    public ProfileListItemClickListener(BaseProfileFragment baseProfileFragment, Fragment fragment) {
        super(fragment);
        this.fragment2 = baseProfileFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long size) {

        // For example, in mode 2 a tap at position 3 reads adapter item 2, while position 0 stays
        // 0.
        if (position > 0 && fragment2.displayMode == 2) {
            position -= 1;
        }

        if (fragment2.displayMode == 0) {
            super.onItemClick(parent, view, position, size);
            fragment2.markNeedRefresh();
        } else if (fragment2.displayMode == 2) {
            if (fragment2.adapter.getItem(position) == null) {
                return;
            }
            if (!fragment2.isAdded())
                return;

            ProfileActivity.startProfile(getActivity(), ((BaseUser) fragment2.adapter
                    .getItem(position)).getTargetId(), (BaseUser) fragment2.adapter
                    .getItem(position), 1211, 0);
        }
    }
}
