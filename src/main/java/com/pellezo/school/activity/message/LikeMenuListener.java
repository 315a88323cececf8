/*
 * Routes a choice from LikeListActivity's menu dialog by item index. Index 0 calls access$1800,
 * and index 1 calls access$1700 with the user id and the mention's resource id as a decimal
 * string. Any other index does nothing.
 */
package com.pellezo.school.activity.message;

import android.content.DialogInterface;

final class LikeMenuListener implements DialogInterface.OnClickListener {
    final LikeListActivity activity;

    LikeMenuListener(LikeListActivity likeListActivity) {
         super();
        activity = likeListActivity;

    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch(i)
        {
        case 0:
            LikeListActivity.access$1800(activity);
            break;

        case 1:
            LikeListActivity.access$1700(activity, activity.userId, Long.toString(activity.mention.getResourceId()));
            break;
        }
    }
}
