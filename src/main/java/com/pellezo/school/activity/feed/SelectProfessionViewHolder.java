/*
 * Holds the root layout and name text of one profession row, stored in the row view's tag by
 * SelectProfessionAdapter.
 */
package com.pellezo.school.activity.feed;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class SelectProfessionViewHolder
{
    RelativeLayout rootView;
    TextView nameView;
    final SelectProfessionListActivity activity;

    SelectProfessionViewHolder(SelectProfessionListActivity selectProfessionListActivity)
    {
        super();
        activity = selectProfessionListActivity;
    }
}
