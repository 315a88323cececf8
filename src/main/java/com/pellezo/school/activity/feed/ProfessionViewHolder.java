/*
 * Caches the views of one profession row, covering both the header title and the entry views, so a
 * recycled row needs no new lookups.
 */
package com.pellezo.school.activity.feed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ProfessionViewHolder {

    final SelectProfessionSubListActivity activity;
    TextView titleView;
    TextView nameView;
    RelativeLayout rootView;
    ImageView arrowView;

    ProfessionViewHolder(SelectProfessionSubListActivity activity) {
        this.activity = activity;
    }

}
