/*
 * Caches the six child views of one msg_item_like row. LikeListAdapter looks them up once per
 * inflated row and reuses them when the row is recycled.
 */
package com.pellezo.school.activity.message;

import android.widget.ImageView;
import android.widget.TextView;

final class LikeItemHolder
{

    final LikeListActivity activity;
    public ImageView avatar;
    public TextView company;
    public TextView content;
    public TextView name;
    public TextView time;
    public TextView title;

    LikeItemHolder(LikeListActivity likeListActivity)
    {
        super();
        activity = likeListActivity;
    }
}
