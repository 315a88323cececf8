/*
 * Holds the avatar, name, company and title views of one user row, so recycled rows skip
 * findViewById.
 */
package com.pellezo.school.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class UserViewHolder {
    ImageView avatar;
    TextView name;
    TextView company;
    TextView title;
}
