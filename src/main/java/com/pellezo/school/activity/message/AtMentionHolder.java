/*
 * Caches the six views of an at-mention row so AtMentionAdapter looks them up once per inflated
 * row instead of on every bind.
 */
package com.pellezo.school.activity.message;

import android.widget.ImageView;
import android.widget.TextView;

public final class AtMentionHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView titleView;
    public TextView companyView;
    public TextView contentView;

    public AtMentionHolder() {
        super();
    }
}
