/*
 * Caches the three child views of a schoolmate row so they can be reused when the row is recycled.
 */
package com.pellezo.school.activity.profile;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class SchoolmateViewHolder {
    TextView nameView;
    ImageView headerView;
    CheckBox checkBox;
}
