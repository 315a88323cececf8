/*
 * Caches the title, name, check box and root views of one industry row, so recycled rows skip new
 * lookups.
 */
package com.pellezo.school.activity.feed;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ResourceListViewHolder {

    final SelectResourceListActivity activity;
    TextView titleView;
    TextView nameView;
    CheckBox checkBox;
    RelativeLayout rootView;

    ResourceListViewHolder(SelectResourceListActivity activity) {
        this.activity = activity;
    }

}
