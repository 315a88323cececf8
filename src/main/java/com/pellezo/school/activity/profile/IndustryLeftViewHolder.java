package com.pellezo.school.activity.profile;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one industry row so recycled rows skip findViewById. IndustryListAdapter
 * fills only nameView.
 */
final class IndustryLeftViewHolder {
    TextView barView;

    RelativeLayout rootLayout;

    TextView nameView;
}
